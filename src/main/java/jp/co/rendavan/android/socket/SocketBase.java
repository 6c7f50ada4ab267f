/*
 * Static helpers that wrap java.net and Android Bluetooth socket calls. Exceptions are turned into
 * null or false results with a log line, so callers check return values instead of catching.
 * Sockets are created or connected through getServerSocket, getSocket, connect and accept. Reads
 * and writes fetch the socket's stream with getInputStream or getOutputStream and hand it to
 * StreamUtil, and the shutdown and close methods end a connection. Calls written as SocketUtil.x
 * here reach this class's own statics, because SocketUtil sits at the bottom of the subclass chain
 * above it. Port strings are turned into ints by MathUtil.parseInt before reaching the int
 * overloads.
 */
package jp.co.rendavan.android.socket;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.io.StreamUtil;
import jp.co.rendavan.android.math.MathUtil;

/**
 * SocketEX基本クラス
 *
 */
@TargetApi(5)
public class SocketBase {

	
	/**
	 * @param port
	 * @param backlog
	 * @return
	 * @see java.net.ServerSocket#ServerSocket(int, int)
	 */
	public static ServerSocket getServerSocket(int port, int backlog){
		// Stays null when the port is in use, out of range or refused, so callers must null-check.
		// Per ServerSocket, port 0 binds any free port, and a backlog of 0 or less uses the
		// default queue length.
		ServerSocket serverSocket = null;
		try {
			serverSocket = new ServerSocket(port,backlog);
		
		} catch(Exception e) {
			Logger.error(SocketBase.class, "ServerSocket", "failed to create server socket.");
			
		}
		return serverSocket;
	}
	
	
	/**
	 * @param ia
	 * @return
	 * @see java.net.InetAddress#getHostAddress()
	 */
	public static String getHostAddress(InetAddress ia){
		// There is no null check here: a null address throws NullPointerException, which the
		// InetSocketAddress overload below catches.
		return ia.getHostAddress();
	}
	
	/**
	 * @param isa
	 * @return
	 * @see java.net.InetSocketAddress#getAddress()
	 * @see #getHostAddress(InetAddress)
	 */
	public static String getHostAddress(InetSocketAddress isa){
		
		// The result is null when isa is null or holds no resolved address. In that case
		// getAddress yields null, getHostAddress(InetAddress) throws, and the catch turns this
		// into a notice log and a null return.
		String result = null;
		try{
			
			InetAddress ia = isa.getAddress();
			result = getHostAddress(ia);
			
		} catch(Exception e){
			e.printStackTrace();
			Logger.notice(SocketBase.class, "getHostAddress", "socket is already closed?");
			
		}
		return result;
	}
	
	
	
	/**
	 * @return {@link #getHostAddress(InetSocketAddress)}
	 * @see java.net.ServerSocket#getLocalSocketAddress()
	 */
	public static String getLocalAddress(ServerSocket serverSocket){
		if(serverSocket == null){
			Logger.error(SocketBase.class, "getLocalAddress", "socket is null.");
			return null;
		}
		
		// getLocalSocketAddress is null for an unbound server socket. Casting null is allowed, and
		// getHostAddress(InetSocketAddress) then returns null.
		return getHostAddress((InetSocketAddress)serverSocket.getLocalSocketAddress());
	}
	
	/**
	 * @param socket
	 * @return {@link #getHostAddress(InetAddress)}
	 * @see java.net.Socket#getLocalAddress()
	 */
	public static String getLocalAddress(Socket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "getLocalAddress", "socket is null.");
			return null;
		}
		
		return getHostAddress(socket.getLocalAddress());
	}
	
	
	/**
	 * @param socket
	 * @param bytes バイト配列
	 * @return false：バイト配列がnull
	 */
	public static boolean write(BluetoothSocket socket, byte[] bytes){
		// This must be checked here, because bytes.length in the next call would otherwise throw
		// before any stream is touched.
		if(bytes == null){
			Logger.error(SocketBase.class, "write", "buffer is null.");
			return false;
		}
		return write(socket, bytes, bytes.length);
	}
	
	
	/**
	 * @param socket
	 * @param buffer
	 * @param length
	 * @return
	 */
	public static boolean write(BluetoothSocket socket, byte[] buffer, int length){
		// Writes bytes 0 to length-1 of buffer. The stream comes from
		// getOutputStream(BluetoothSocket), which gives null for a null socket or a stream
		// failure, and that null is passed on to StreamUtil.write unchanged.
		return StreamUtil.write(SocketUtil.getOutputStream(socket), buffer, 0, length);
	}
	
	
	/**
	 * @param socket
	 * @param bytes バイト配列
	 * @return false：バイト配列がnull
	 */
	public static boolean write(Socket socket, byte[] bytes){
		if(bytes == null){
			Logger.error(SocketBase.class, "write", "buffer is null.");
			return false;
		}
		return write(socket, bytes, bytes.length);
	}
	
	
	/**
	 * @param socket
	 * @param buffer
	 * @param length
	 * @return
	 */
	public static boolean write(Socket socket, byte[] buffer, int length){
		// Works the same way as the Bluetooth version, with the stream taken from
		// getOutputStream(Socket).
		return StreamUtil.write(SocketUtil.getOutputStream(socket), buffer, 0, length);
	}
	
	
	/**
	 * @param socket
	 * @param string
	 * @return
	 */
	public static boolean write(BluetoothSocket socket, String string){
		// Unlike the byte-array overloads, a null string returns false without logging.
		if(string == null){
			return false;
		}
		// getBytes() encodes with the platform default charset, so the receiving end must decode
		// with the same one.
		return write(socket, string.getBytes());
	}
	
	
	/**
	 * @param socket
	 * @param string
	 * @return
	 */
	public static boolean write(Socket socket, String string){
		if(string == null){
			return false;
		}
		return write(socket, string.getBytes());
	}
	
	
	/**
	 * @param socket
	 * @return
	 */
	public static byte[] read(BluetoothSocket socket){
		// getInputStream(BluetoothSocket) has no explicit null check. A null socket's
		// NullPointerException is caught there, and a null stream is then passed to
		// StreamUtil.read.
		return StreamUtil.read(getInputStream(socket));
	}
	
	
	/**
	 * @param socket
	 * @return
	 */
	public static byte[] read(Socket socket){
		return StreamUtil.read(getInputStream(socket));
	}
	
	
	
	
	/**
	 * @param socket
	 * @param dstName
	 * @param dstPort
	 * @return
	 */
	public static boolean connect(Socket socket, String dstName, String dstPort) {
		// The port string is parsed by MathUtil.parseInt. The int overload then turns an
		// out-of-range result into false by catching the InetSocketAddress exception.
		return connect(socket,dstName,MathUtil.parseInt(dstPort));
	}
	
	
	/**
	 * @param socket
	 * @param dstName
	 * @param dstPort
	 * @return
	 * @see java.net.Socket#connect(SocketAddress)
	 * @see java.net.InetSocketAddress#InetSocketAddress(String, int)
	 */
	public static boolean connect(Socket socket, String dstName, int dstPort) {
		// connected stays false unless socket.connect returns normally, so every failure path
		// returns false.
		boolean connected = false;
		
		if(socket == null){
			Logger.error(SocketBase.class, "connect", "socket is null.");
			return connected;
		}
		try {
			// A port outside 0–65535 or a null dstName throws IllegalArgumentException here, which
			// is caught and returns false. The constructor also resolves the host name now; an
			// unresolved host makes connect throw, which is caught as well.
			InetSocketAddress isa = new InetSocketAddress(dstName, dstPort);
			// This call has no timeout of its own; use the timeoutMillis overload to bound the
			// wait.
			socket.connect(isa);
			connected = true;
		
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(SocketBase.class, "connect", "failed to connect.");
		
		}
		
		return connected;
	}
	
	
	/**
	 * @param socket
	 * @param dstName
	 * @param dstPort
	 * @param timeoutMillis
	 * @return
	 */
	public static boolean connect(Socket socket, String dstName, String dstPort, int timeoutMillis) {
		return connect(socket,dstName,MathUtil.parseInt(dstPort),timeoutMillis);
	}
	
	
	/**
	 * @param socket
	 * @param dstName
	 * @param dstPort
	 * @param timeoutMillis
	 * @return
	 * @see java.net.Socket#connect(SocketAddress,int)
	 */
	public static boolean connect(Socket socket, String dstName, int dstPort, int timeoutMillis) {
		boolean connected = false;
		
		if(socket == null){
			Logger.error(SocketBase.class, "connect", "socket is null.");
			return connected;
		}
		// A null host is checked separately so it gets its own log message. Without this check,
		// the try below would catch the resulting exception as a generic connect failure.
		if(dstName == null){
			Logger.error(SocketBase.class, "connect", "dstName is null.");
			return connected;
		}
		try {
			// A port outside 0–65535 throws here, which is caught and returns false.
			InetSocketAddress isa = new InetSocketAddress(dstName, dstPort);
			// Per Socket.connect, a timeoutMillis of 0 waits indefinitely, and a negative value
			// throws IllegalArgumentException, which is caught here as a failure. A socket that is
			// already connected or closed also throws.
			socket.connect(isa, timeoutMillis);
			connected = true;
		
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(SocketBase.class, "connect", "failed to connect.");
		
		}
		
		return connected;
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see android.bluetooth.BluetoothSocket#connect()
	 */
	public static boolean connect(BluetoothSocket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "connect", "socket is null.");
			return false;
		}
		
		try {
			// Blocks until the Bluetooth connection succeeds or fails; any failure is logged and
			// returns false.
			socket.connect();
		} catch(Exception e) {
			Logger.error(SocketBase.class, "connect", "failed to connect.");
			return false;
		}
		Logger.trace(SocketBase.class, "connect", "socket is connected.");
		
		return true;
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see android.bluetooth.BluetoothServerSocket#close()
	 */
	public static boolean close(BluetoothServerSocket socket){
		// Returns false for a null socket or a failed close, and true once close returns; the
		// other close overloads for server sockets follow the same pattern.
		if(socket == null){
			Logger.error(SocketBase.class, "close", "socket is null.");
			return false;
		}
		
		try {
			socket.close();
			
		} catch(Exception e) {
			Logger.error(SocketBase.class, "close", "failed to close socket.");
			return false;
		}
		Logger.trace(SocketBase.class, "close", "socket is closed.");
		
		return true;
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see android.bluetooth.BluetoothSocket#close()
	 */
	public static boolean close(BluetoothSocket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "close", "socket is null.");
			return false;
		}
		
		try {
			socket.close();
			
		} catch(Exception e) {
			Logger.error(SocketBase.class, "close", "failed to close socket.");
			return false;
		}
		Logger.trace(SocketBase.class, "close", "socket is closed.");
		
		return true;
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see java.net.ServerSocket#close()
	 */
	public static boolean close(ServerSocket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "close", "socket is null.");
			return false;
		}
		
		try {
			socket.close();
			
		} catch(Exception e) {
			Logger.error(SocketBase.class, "close", "failed to close socket.");
			return false;
		}
		Logger.trace(SocketBase.class, "close", "socket is closed.");
		
		return true;
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see java.net.Socket#shutdownInput()
	 */
	public static boolean shutdownInput(Socket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "shutdownInput", "socket is null.");
			return false;
		}
		
		// Returns true when input is already shut down, so repeated calls succeed instead of
		// hitting the exception that a second shutdownInput would throw.
		if(socket.isInputShutdown()){
			return true;
		}
		
		try {
			// A failure is logged and returns false.
			socket.shutdownInput();
		
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(SocketBase.class, "shutdownInput", "failed to shutdownInput.");
			return false;
		}
		Logger.trace(SocketBase.class, "shutdownInput", "socket is shutdownInput.");
		
		return true;
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see java.net.Socket#shutdownOutput()
	 */
	public static boolean shutdownOutput(Socket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "shutdownOutput", "socket is null.");
			return false;
		}
		
		// This is the same repeat-safe check as in shutdownInput, applied to the output side.
		if(socket.isOutputShutdown()){
			return true;
		}
		
		try {
			socket.shutdownOutput();
		
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(SocketBase.class, "shutdownOutput", "failed to shutdownOutput.");
			return false;
		}
		Logger.trace(SocketBase.class, "shutdownOutput", "socket is shutdownOutput.");
		
		return true;
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see java.net.Socket#close()
	 */
	public static boolean close(Socket socket){
		boolean closed = false;
		if(socket == null){
			Logger.error(SocketBase.class, "close", "socket is null.");
			return closed;
		}
		
		// An already closed socket returns false rather than true, unlike the shutdown methods,
		// which report success when already done.
		if(SocketUtil.isClosed(socket)){
			Logger.trace(SocketBase.class, "close", "socket is already closed.");
			return closed;
		}
		
		// The output stream is fetched and flushed while the socket is still open. If output was
		// shut down, getOutputStream fails and logs, and null reaches StreamUtil.flush.
		OutputStream out = SocketUtil.getOutputStream(socket);
		StreamUtil.flush(out);
		
		try {
			socket.close();
			closed = true;
			
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error(SocketBase.class, "close", "failed to close socket.");
			
		}
		
		return closed;
	}
	
	
	/**
	 * @return
	 * @see java.net.ServerSocket#accept()
	 */
	public static Socket accept(ServerSocket serverSocket){
		Socket socket = null;
		if(serverSocket == null){
			Logger.error(SocketBase.class, "accept", "socket is null.");
			return socket;
		}
		
		try {
			// Blocks until a client connects. Closing the server socket from another thread makes
			// accept throw, and the method then returns null.
			socket = serverSocket.accept();
		
		} catch(Exception e) {
			Logger.error(SocketBase.class, "accept", "failed to accept.");
			
		}
		
		return socket;
	}
	
	
	/**
	 * @return
	 * @see android.bluetooth.BluetoothServerSocket#accept()
	 */
	public static BluetoothSocket accept(BluetoothServerSocket serverSocket){
		BluetoothSocket socket = null;
		if(serverSocket == null){
			Logger.error(SocketBase.class, "accept", "socket is null.");
			return socket;
		}
		
		try {
			// Blocks until a device connects or the server socket fails or is closed; in the
			// failure cases the result is null.
			socket = serverSocket.accept();
		
		} catch(Exception e) {
			Logger.error(SocketBase.class, "accept", "failed to accept.");
			
		}
		
		return socket;
	}
	
	
	/**
	 * @return
	 * @see android.bluetooth.BluetoothSocket#getInputStream()
	 */
	public static InputStream getInputStream(BluetoothSocket socket){
		InputStream inputStream = null;
		
		try {
			// There is no null check before this call. A null socket's NullPointerException is
			// caught by the Exception handler, giving the same null result as the Socket
			// overload's explicit check.
			inputStream = socket.getInputStream();
		
		} catch(Exception e) {
			Logger.error(SocketBase.class, "getInputStream", "failed to get input stream.");
			
		}
		return inputStream;
	}
	
	
	/**
	 * @return
	 * @see java.net.Socket#getInputStream()
	 */
	public static InputStream getInputStream(Socket socket){
		InputStream inputStream = null;
		
		if(socket != null){
			try {
				inputStream = socket.getInputStream();
				
			} catch(Exception e) {
				Logger.error(SocketBase.class, "getInputStream", "failed to get input stream.");
				
			}
		}
		
		return inputStream;
	}
	
	/**
	 * @return
	 * @see android.bluetooth.BluetoothSocket#getOutputStream()
	 */
	public static OutputStream getOutputStream(BluetoothSocket socket){
		OutputStream outputStream = null;
		
		if(socket != null){
			try {
				outputStream = socket.getOutputStream();
		
			} catch(Exception e) {
				Logger.error(SocketBase.class, "getOutputStream", "failed to get output stream.");
			
			}
		}
		
		return outputStream;
	}
	
	
	/**
	 * @return
	 * @see java.net.Socket#getOutputStream()
	 */
	public static OutputStream getOutputStream(Socket socket){
		OutputStream outputStream = null;
		
		if(socket != null){
			try {
				outputStream = socket.getOutputStream();
		
			} catch(Exception e) {
				Logger.error(SocketBase.class, "getOutputStream", "failed to get output stream.");
			
			}
		}
		
		return outputStream;
	}
	
	
	/**
	 * @param dstName
	 * @param dstPort
	 * @return
	 */
	public static Socket getSocket(String dstName, String dstPort) {
		return getSocket(dstName,MathUtil.parseInt(dstPort));
	}
	
	
	/**
	 * @param dstName
	 * @param dstPort
	 * @return
	 * @see java.net.Socket#Socket(String, int)
	 */
	public static Socket getSocket(String dstName, int dstPort) {
		Socket socket = null;
		
		try {
			// This constructor resolves the host and connects at once, with no timeout of its own.
			// Any failure, including an unknown host, gives null.
			socket = new Socket(dstName, dstPort);
		
		} catch(Exception e) {
			Logger.error(SocketBase.class, "getSocket", "failed to create socket.");
			
		}
		
		return socket;
	}
	
	
	/**
	 * @param dstName
	 * @param dstPort
	 * @param timeoutMillis
	 * @return
	 */
	public static Socket getSocket(String dstName, String dstPort, int timeoutMillis) {
		return getSocket(dstName,MathUtil.parseInt(dstPort),timeoutMillis);
	}
	
	
	/**
	 * @param dstName
	 * @param dstPort
	 * @param timeoutMillis
	 * @return
	 * @see java.net.Socket#connect(SocketAddress,int)
	 * @see java.net.Socket#Socket()
	 */
	public static Socket getSocket(String dstName, int dstPort, int timeoutMillis) {
		Socket socket = null;
		
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(dstName,dstPort),timeoutMillis);
		
		} catch(Exception e) {
			Logger.error(SocketBase.class, "getSocket", "failed to create socket.");
			// Resetting to null here means a Socket that was created but failed to connect is
			// never returned.
			socket = null;
			
		}
		
		return socket;
	}

	
	/**
	 * @param socket
	 * @return
	 * @see StreamUtil#isAvailable(InputStream)
	 * @see #getInputStream(Socket)
	 */
	public static boolean isAvailable(Socket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "isAvailable", "socket is null.");
			return false;
		}
		if(SocketUtil.isClosed(socket)){
			Logger.error(SocketBase.class, "isAvailable", "socket is closed.");
			return false;
		}
		
		// The closed check comes first, because getInputStream on a closed socket would throw and
		// only log inside getInputStream.
		return StreamUtil.isAvailable(getInputStream(socket));
	}
	
	
	
	/**
	 * @param socket
	 * @return
	 * @see java.net.Socket#isClosed()
	 */
	public static boolean isClosed(Socket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "isClosed", "socket is null.");
			// A null socket counts as closed, so callers testing isClosed skip it.
			return true;
		}
		return socket.isClosed();
	}
	
	
	
	
	/**
	 * @param socket
	 * @return
	 * @see java.net.Socket#isConnected()
	 */
	public static boolean isConnected(Socket socket){
		if(socket == null){
			return false;
		}
		// Per java.net.Socket, this stays true after close once the socket has connected, so pair
		// it with isClosed to test for a live connection.
		return socket.isConnected();
	}
	
	
	
	
	/**
	 * @return 接続できていなければnull
	 * @see java.net.Socket#getRemoteSocketAddress()
	 */
	public static String getRemoteHostAddress(Socket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "getRemoteHostAddress", "socket is null.");
			return null;
		}
		
		// getRemoteSocketAddress is null before connect, and getHostAddress(InetSocketAddress)
		// turns that into the documented null result.
		return getHostAddress((InetSocketAddress)socket.getRemoteSocketAddress());
	}
	
	
	/**
	 * @param socket
	 * @return
	 * @see #getHostAddress(InetSocketAddress)
	 * @see java.net.Socket#getLocalSocketAddress()
	 */
	public static String getLocalHostAddress(Socket socket){
		if(socket == null){
			Logger.error(SocketBase.class, "getLocalHostAddress", "socket is null.");
			return null;
		}
		
		return getHostAddress((InetSocketAddress)socket.getLocalSocketAddress());
	}
	
	
	/**
	 * @param dstName
	 * @param dstPort
	 * @param timeout
	 * @param maxRetry
	 * @return
	 */
	public static Socket getSocket(String dstName, int dstPort, int timeout, int maxRetry) {
		// Each pass calls the timed getSocket, and attempts follow each other without delay. For
		// example, with timeout 1000 and maxRetry 3, a host that never answers costs up to three
		// timed waits of 1000 ms each. A maxRetry of 0 or less makes no attempt and returns null.
		for(int i=0;i<maxRetry;i++){
			Socket socket = SocketUtil.getSocket(dstName, dstPort, timeout);
			if(socket != null) {
				return socket;
			}
			// This warning is also logged after the final failed attempt, just before null is
			// returned.
			Logger.warn(SocketUtil.class, "getSocket", "try to reconnect.");
		}
		return null;
	}
	
	
	/**
	 * @param dstName
	 * @param dstPort
	 * @param timeout
	 * @param maxRetry
	 * @return
	 */
	public static Socket getSocket(String dstName, String dstPort, int timeout, int maxRetry) {
		// Parses the port string, then runs the retry loop of the int overload.
		return SocketUtil.getSocket(dstName, MathUtil.parseInt(dstPort), timeout, maxRetry);
	}
	
	
	/**
	 * @param socket
	 * @param timeout
	 * @return
	 * @see java.net.Socket#setSoTimeout(int)
	 */
	public static boolean setSoTimeout(Socket socket, int timeout){
		boolean result = false;
		if(socket == null){
			Logger.error(SocketBase.class, "setSoTimeout", "socket is null.");
			return result;
		}
		
		try {
			// Per Socket, 0 makes reads block indefinitely, and a negative value throws
			// IllegalArgumentException. Every exception is swallowed without a log, so a false
			// result is the only sign of failure.
			socket.setSoTimeout(timeout);
			result = true;
			
		} catch(Exception e) {
			
			
		}
		
		return result;
	}
	
	
	/**
	 * @param socket
	 * @param on
	 * @return
	 * @see java.net.Socket#setTcpNoDelay(boolean)
	 */
	public static boolean setTcpNoDelay(Socket socket, boolean on){
		boolean result = false;
		if(socket == null){
			Logger.error(SocketBase.class, "setTcpNoDelay", "socket is null.");
			return result;
		}
		
		try {
			// As in setSoTimeout, failures are swallowed without logging, so a false result is the
			// only sign.
			socket.setTcpNoDelay(on);
			result = true;
			
		} catch(Exception e) {
			
			
		}
		
		return result;
	}
	
	
	
	
	
}
