package jp.co.rendavan.android.socket;

import java.net.Socket;

import jp.co.rendavan.android.io.StreamListenerSupport;
import jp.co.rendavan.android.io.StreamUtil;

/**
 * リスナー対応 Socket ユーティリティー
 * 
 * 
 */
public class SocketListenerSupport extends SocketBase {


	/**
	 * @param input
	 * @param output
	 * @param listener
	 * @return
	 */
	public static long copy(Socket input, Socket output, StreamListenerSupport.CopyListener listener) {
		// There is no null check; a null socket becomes a null stream, and StreamUtil.copy decides
		// what happens.
		return StreamUtil.copy(
				SocketUtil.getInputStream(input), 
				SocketUtil.getOutputStream(output), 
				listener);
	}


	/**
	 * @param input
	 * @param listener
	 * @return
	 */
	public static byte[] read(Socket input, StreamListenerSupport.ReadListener listener) {
		// A null socket gives a null stream, which is handled by StreamUtil.read.
		return StreamUtil.read(SocketUtil.getInputStream(input), listener);
	}


	/**
	 * @param client
	 * @param server
	 * @param listener
	 * @return
	 */
	public static boolean sync(Socket client, Socket server, StreamListenerSupport.SyncListener listener) {
		// The client streams come first, then the server streams, in the order StreamUtil.sync
		// expects.
		return StreamUtil.sync(
				SocketUtil.getInputStream(client), SocketUtil.getOutputStream(client), 
				SocketUtil.getInputStream(server), SocketUtil.getOutputStream(server), 
				listener);
	}


}
