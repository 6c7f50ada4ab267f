/*
 * Socket-level front ends for StreamUtil's HTTP calls. Each method null-checks its sockets and
 * fetches their streams through the getInputStream and getOutputStream that SocketUtil inherits.
 * It then passes those streams and the timeout to the matching StreamUtil method. A null socket is
 * logged and yields null or false without reaching StreamUtil.
 */
package jp.co.rendavan.android.socket;

import java.net.Socket;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.io.StreamHTTPSupport;
import jp.co.rendavan.android.io.StreamUtil;

/**
 * HTTP 通信対応 Socket ユーティリティー
 * 
 * 
 */
public class SocketHTTPSupport extends SocketTimeoutSupport {


	/**
	 * @param socket
	 * @param timeoutMillis
	 * @return
	 */
	public static byte[] readHTTPRequest(Socket socket, long timeoutMillis) {
		// result stays null when socket is null. Otherwise it is whatever
		// StreamUtil.readHTTPRequest returns, including in the case where getInputStream could not
		// get a stream and passed null.
		byte[] result = null;
		if(socket == null){
			Logger.error(SocketHTTPSupport.class, "readHTTPRequest", "socket is null.");
			
		} else {
			result = StreamUtil.readHTTPRequest(SocketUtil.getInputStream(socket), timeoutMillis);
			
		}
		return result;
	}


	/**
	 * @param socket
	 * @param timeoutMillis
	 * @return
	 */
	public static byte[] readHTTPResponse(Socket socket, long timeoutMillis) {
		byte[] result = null;
		if(socket == null){
			Logger.error(SocketHTTPSupport.class, "readHTTPResponse", "socket is null.");
			
		} else {
			result = StreamUtil.readHTTPResponse(SocketUtil.getInputStream(socket), timeoutMillis);
			
		}
		return result;
	}


	/**
	 * @param client
	 * @param server
	 * @param timeoutMillis
	 * @param httpListener
	 * @return
	 * @see #syncHTTP(Socket, Socket, long, StreamHTTPSupport.SyncHTTPListener, byte[])
	 */
	public static boolean syncHTTP(Socket client, Socket server, long timeoutMillis,
			StreamHTTPSupport.SyncHTTPListener httpListener) {
		// This overload passes a null buffer to the five-argument overload.
		return syncHTTP(client, server, timeoutMillis, httpListener, null);
	}


	/**
	 * @param client
	 * @param server
	 * @param timeoutMillis
	 * @param httpListener
	 * @param buffer
	 * @return
	 */
	public static boolean syncHTTP(Socket client, Socket server, long timeoutMillis,
			StreamHTTPSupport.SyncHTTPListener httpListener, byte[] buffer) {
		boolean result = false;
		// If either socket is null, the method stops before any stream is fetched, so neither side
		// is touched.
		if(client == null || server == null){
			Logger.error(SocketHTTPSupport.class, "syncHTTP", "socket is null.");
			
		} else {
			// The streams are passed in the order client input, client output, server input,
			// server output.
			result = StreamUtil.syncHTTP(
					SocketUtil.getInputStream(client), SocketUtil.getOutputStream(client), 
					SocketUtil.getInputStream(server), SocketUtil.getOutputStream(server), 
					timeoutMillis, httpListener, buffer);
			
		}
		return result;
	}


	/**
	 * @param client
	 * @param server
	 * @param timeoutMillis
	 * @param httpsListener
	 * @return
	 */
	public static boolean syncHTTPS(Socket client, Socket server, long timeoutMillis,
			StreamHTTPSupport.SyncHTTPSListener httpsListener) {
		boolean result = false;
		if(client == null || server == null){
			Logger.error(SocketHTTPSupport.class, "syncHTTPS", "socket is null.");
			
		} else {
			// Uses the same stream order as syncHTTP, with no buffer argument.
			result = StreamUtil.syncHTTPS(
					SocketUtil.getInputStream(client), SocketUtil.getOutputStream(client), 
					SocketUtil.getInputStream(server), SocketUtil.getOutputStream(server), 
					timeoutMillis, httpsListener);
			
		}
		return result;
	}


}
