/*
 * Handles one accepted connection. execute reads a request and reports success or failure to the
 * listener, then closes in both cases, and closing fires onClose before the socket is shut.
 */
package jp.co.rendavan.android.server;

import java.net.Socket;

import jp.co.rendavan.android.socket.SocketUtil;

public class Client extends ClientRequestSupport
{
	// ------------------------------
	// Constructor
	// ------------------------------

	public Client(Socket socket)
	{
		this.socket = socket;
		SocketUtil.setSoTimeout(this.socket, 1);
	}

	// ------------------------------
	// Override
	// ------------------------------

	@Override
	public void execute()
	{
		if (!request()) {
			notifyError(this);
			close();
		} else {
			notifyRequest(this);
			close();
		}
	}

	// ------------------------------
	// Method
	// ------------------------------
	
	protected boolean close()
	{
		// The listener hears onClose while the socket is still open. The method returns true
		// whatever SocketUtil.close does.
		notifyClose(this);
		SocketUtil.close(socket);
		return true;
	}
}
