package jp.co.rendavan.android.socket;

import java.net.Socket;

import jp.co.rendavan.android.io.StreamListenerSupport;
import jp.co.rendavan.android.io.StreamTimeoutSupport;
import jp.co.rendavan.android.io.StreamUtil;

/**
 * Timeout Listener 対応ユーティリティー
 * 
 * 
 */
public class SocketTimeoutSupport extends SocketListenerSupport {
	
	
	/**
	 * @param input
	 * @param output
	 * @param timeoutMillis
	 * @return
	 * @see #copy(Socket, Socket, int, StreamListenerSupport.CopyListener)
	 */
	public static long copy(Socket input, Socket output, int timeoutMillis) {
		// Same as the four-argument copy below, with no listener.
		return SocketUtil.copy(input, output, timeoutMillis, null);
	}
	
	
	/**
	 * @param input
	 * @param output
	 * @param timeoutMillis
	 * @param listener
	 * @return
	 */
	public static long copy(Socket input, Socket output, int timeoutMillis, StreamListenerSupport.CopyListener listener) {
		// The timeout applies to the copy loop inside StreamUtil, not to the socket's SO_TIMEOUT.
		return StreamUtil.copy(
				SocketUtil.getInputStream(input), 
				SocketUtil.getOutputStream(output), 
				timeoutMillis, 
				listener);
	}
	
	
	/**
	 * ソケットから読み取る。
	 * @param socket
	 * @param timeoutMillis
	 * @return
	 * @see #read(Socket, long, StreamListenerSupport.ReadListener)
	 */
	public static byte[] read(Socket socket, long timeoutMillis) {
		// Same as the listener overload below, with a null listener.
		return SocketUtil.read(socket, timeoutMillis, null);
	}
	
	
	/**
	 * ソケットから読み取る。
	 * @param socket
	 * @param timeoutMillis
	 * @param listener ReadListener
	 * @return
	 */
	public static byte[] read(Socket socket, long timeoutMillis, StreamListenerSupport.ReadListener listener) {
		// A null or closed socket gives a null stream here, and StreamUtil.read decides the
		// result.
		return StreamUtil.read(SocketUtil.getInputStream(socket), timeoutMillis, listener);
	}
	
	
	/**
	 * 双方向通信を行う。
	 * @param client
	 * @param server
	 * @param timeoutMillis
	 * @return
	 * @see #sync(Socket, Socket, long, StreamListenerSupport.SyncListener)
	 */
	public static boolean sync(Socket client, Socket server, long timeoutMillis) {
		// This chains to the four-argument sync, with no SyncListener.
		return SocketUtil.sync(client, server, timeoutMillis, null);
	}
	
	
	/**
	 * 双方向通信を行う。
	 * @param client
	 * @param server
	 * @param timeoutMillis
	 * @param syncListener SyncListener
	 * @return
	 * @see #sync(Socket, Socket, long, StreamListenerSupport.SyncListener, StreamTimeoutSupport.TimeoutListener)
	 */
	public static boolean sync(Socket client, 
			Socket server, 
			long timeoutMillis, 
			StreamListenerSupport.SyncListener syncListener) {
		// Passes a null TimeoutListener to the full overload.
		return SocketUtil.sync(client, server, timeoutMillis, syncListener, null);
	}
	
	
	/**
	 * 双方向通信を行う。
	 * @param client
	 * @param server
	 * @param timeoutMillis
	 * @param syncListener SyncListener
	 * @param timeoutListener TimeoutListener
	 * @return
	 */
	public static boolean sync(Socket client, 
			Socket server, 
			long timeoutMillis, 
			StreamListenerSupport.SyncListener syncListener, 
			StreamTimeoutSupport.TimeoutListener timeoutListener) {
		// The stream order matters: client input, client output, server input, server output.
		return StreamUtil.sync(SocketUtil.getInputStream(client), SocketUtil.getOutputStream(client), 
				SocketUtil.getInputStream(server), SocketUtil.getOutputStream(server), 
				timeoutMillis, syncListener, timeoutListener);
	}
	
	
}
