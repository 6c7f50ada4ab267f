/*
 * Routes the server's lifecycle events and its choice of port, admission and client creation
 * through one optional listener. Without a listener, events are dropped, the port is 8080 and
 * every socket is admitted.
 */
package jp.co.rendavan.android.server;

import java.net.Socket;

public abstract class ServerListenerSupport extends ServerAcceptSupport
{
	// ------------------------------
	// Method
	// ------------------------------

	public void setListener(Listener listener)
	{
		// Writes the listener field declared in ServerPropertySupport, which
		// ServerAcceptSupport.accept also reads.
		this.listener = listener;
	}

	protected void onAccept(Server server, Client client)
	{
		if (this.listener != null) {
			this.listener.onAccept(server, client);
		}
	}

	protected void onError(Server server)
	{
		if (this.listener != null) {
			this.listener.onError(server);
		}
	}

	protected void onListen(Server server)
	{
		if (this.listener != null) {
			this.listener.onListen(server);
		}
	}

	protected void onClose(Server server)
	{
		if (this.listener != null) {
			this.listener.onClose(server);
		}
	}

	protected int getPort()
	{
		// The port is read each time listen opens a socket, so a listener's value can differ
		// between reopenings.
		return this.listener == null ?
				8080 :
				this.listener.getPort();
	}

	protected boolean isAcceptable(Socket socket)
	{
		return this.listener == null ?
				true :
				this.listener.isAcceptable(socket);
	}

	// ------------------------------
	// Inner
	// ------------------------------

	public interface Listener
	{
		public void onAccept(Server server, Client client);
		public void onError(Server server);
		public void onListen(Server server);
		public void onClose(Server server);
		public int getPort();
		public boolean isAcceptable(Socket socket);
		public Client accept(Socket socket);
	}
}
