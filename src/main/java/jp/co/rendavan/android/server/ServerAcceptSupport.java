/*
 * Turns an accepted socket into a client. A null socket yields null; otherwise the server listener
 * builds the client, or a plain Client is made when no listener is set.
 */
package jp.co.rendavan.android.server;

import java.net.Socket;

import jp.co.rendavan.android.Logger;

public abstract class ServerAcceptSupport extends ServerListenSupport
{
	// ------------------------------
	// Method
	// ------------------------------

	protected abstract boolean isAcceptable(Socket socket);

	protected Client accept(Socket socket)
	{
		if (socket == null) {
			Logger.trace(this, "accept", "accept failed.");
			return null;
		}

		return listener == null ? new Client(socket) : listener.accept(socket);
	}
}
