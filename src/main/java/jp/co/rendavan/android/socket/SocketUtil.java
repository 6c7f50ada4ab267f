package jp.co.rendavan.android.socket;

import java.net.Socket;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.io.StreamUtil;

/**
 * 拡張 Socket ユーティリティー
 * 
 * 
 */
public class SocketUtil extends SocketHTTPSupport {


	/**
	 * @param input
	 * @param output
	 * @return
	 * @see StreamUtil#copy(InputStream, OutputStream)
	 * @see #getInputStream(Socket)
	 * @see #getOutputStream(Socket)
	 */
	public static long copy(Socket input, Socket output) {
		return StreamUtil.copy(getInputStream(input), getOutputStream(output));
	}


	/**
	 * socketがnullまたは、 {@link #isClosed(Socket)} trueの場合、trueを返す。
	 * @param socket
	 * @return
	 * @see #isClosed(Socket)
	 */
	public static boolean empty(Socket socket){
		// Checking null first gives the same result as isClosed alone, but skips the error it logs
		// for null.
		return (socket == null || isClosed(socket));
	}


	/**
	 * @param socket
	 * @return
	 * @see java.net.Socket#isInputShutdown()
	 * @see java.net.Socket#isOutputShutdown()
	 */
	public static boolean isShutdown(Socket socket){
		// A null socket counts as shut down. Otherwise the result is true when either direction is
		// shut.
		boolean result = true;
		if(socket == null){
			Logger.error(SocketEX.class, "isShutdown", "socket is null.");
			
		} else {
			result = socket.isInputShutdown() || socket.isOutputShutdown();
			
		}
		return result;
	}


	/**
	 * 双方向通信を行う。
	 * @param client
	 * @param server
	 * @return
	 * @see #getInputStream(Socket)
	 * @see #getOutputStream(Socket)
	 */
	public static boolean sync(Socket client, Socket server) {
		// There is no timeout or listener here; how long this blocks depends entirely on
		// StreamUtil.sync.
		return StreamUtil.sync(getInputStream(client), getOutputStream(client), 
				getInputStream(server), getOutputStream(server));
	}


}
