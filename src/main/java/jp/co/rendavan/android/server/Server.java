/*
 * Runs the server's accept loop while the server is runnable. It opens the listening socket when
 * none is open, and on failure reports an error and sleeps before retrying. Each accepted socket
 * is filtered, wrapped in a client and announced to the listener, then the client is started
 * through ThreadManager. When the loop ends it reports onClose and closes the server socket.
 */
package jp.co.rendavan.android.server;

import java.net.Socket;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.ThreadManager;
import jp.co.rendavan.android.Util;
import jp.co.rendavan.android.socket.SocketUtil;

public class Server extends ServerListenerSupport
{
	// ------------------------------
	// Implement
	// ------------------------------

	@Override
	public void execute()
	{
		Logger.trace(this, "execute", "begin.");
		while (isRunnable()) {

			// 接続
			if (!isListening()) {
				if (!listen()) {
					onError(this);
					Util.sleep(2000);
					continue;
				} else {
					onListen(this);
				}
			}

			// Closing the server socket from another thread makes a blocked ServerSocket.accept
			// fail, so the loop is not left waiting here before it rechecks isRunnable.
			Socket socket = SocketUtil.accept(this.socket);

			// 接続不可
			if (!isAcceptable(socket)) {
				Logger.trace(this, "execute", "request is rejected.");
				// Rejected connections are closed here so they do not linger.
				SocketUtil.close(socket);
				continue;
			}

			// 接続不可
			Client client = accept(socket);
			if (client == null) {
				Logger.trace(this, "execute", "failed to accept.");
				continue;
			}

			// 接続通知
			onAccept(this, client);

			// 接続成功
			ThreadManager.start(client);
			Logger.trace(this, "execute", "request is accepted.");
		}

		// サーバの終了を通知
		onClose(this);

		// 終了処理
		SocketUtil.close(this.socket);

		Logger.trace(this, "execute", "end.");
	}
	
	@Override
	public void setRunnable(boolean runnable)
	{
		super.setRunnable(runnable);

		// Closing the socket is what wakes a loop blocked in accept so it can see the stop.
		if (!runnable) {
			SocketUtil.close(socket);
			Logger.trace(this, "setRunnable", "socket closed.");
		}
	}
}
