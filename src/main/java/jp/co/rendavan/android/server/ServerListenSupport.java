/*
 * Opens the server's listening socket on demand, on the port from getPort and with a backlog of
 * 50; a non-null socket counts as listening.
 */
package jp.co.rendavan.android.server;

import jp.co.rendavan.android.socket.SocketUtil;

public abstract class ServerListenSupport extends ServerPropertySupport
{
	// ------------------------------
	// Method
	// ------------------------------

	protected abstract int getPort();

	protected boolean isListening()
	{
		return socket != null;
	}

	/**
	 * Returns true without doing anything when already listening. It returns false only when
	 * SocketUtil.getServerSocket gave null, and Server.execute then retries.
	 */
	protected boolean listen()
	{
		boolean result = true;

		if (!isListening()) {
			int port = getPort();
			int backlog = 50;
			socket = SocketUtil.getServerSocket(port, backlog);
			
			if (socket == null) {
				result = false;
			}
		}

		return result;
	}
}
