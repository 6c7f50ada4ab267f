/*
 * Runs an HTTP server inside an Android service. onStart creates a Server, gives it a
 * ServerListener and starts it through ThreadManager, and onStop asks it to stop. ServerListener
 * forwards server events to the service's hooks and supplies the port and admission rule from the
 * abstract methods. On each accept it attaches a ClientListener that forwards that client's
 * request, error and close events. The server reference doubles as the running flag, so start and
 * stop are ignored when the service is already in that state.
 */
package jp.co.rendavan.android.service;

import android.annotation.SuppressLint;

import java.net.Socket;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.ThreadManager;
import jp.co.rendavan.android.server.Client;
import jp.co.rendavan.android.server.ClientListenerSupport;
import jp.co.rendavan.android.server.Server;
import jp.co.rendavan.android.server.ServerListenerSupport;

public abstract class HTTPService extends HTTPServiceListenerSupport
{
	// ------------------------------
	// Property
	// ------------------------------

	protected Server server = null;

	// ------------------------------
	// Override ServiceEX
	// ------------------------------

	@Override
	public void onStart()
	{
		// A non-null server means running, so a second start does not create a second accept loop.
		if (isRunning()) {
			Logger.trace(this, "onStart", "already started.");
		} else {
			this.server = new Server();
			this.server.setListener(new ServerListener(this));

			ThreadManager.start(server);
		}
	}

	@Override
	public void onStop()
	{
		if (!isRunning()) {
			Logger.trace(this, "onStop", "already stoped.");
		} else {
			Logger.trace(this, "onStop", "stopping thread.");
			if (server != null) {
				// This closes the listening socket so the loop can end. The server then calls
				// onClose, which finds the reference already null and does not call onStop again.
				server.setRunnable(false);
			}
			server = null;
		}
	}

	// ------------------------------
	// Method
	// ------------------------------

	public boolean isRunning()
	{
		return this.server != null;
	}

	protected abstract int getPort();
	protected abstract boolean isAcceptable(Socket socket);

	// ------------------------------
	// Inner
	// ------------------------------

	protected class ServerListener implements ServerListenerSupport.Listener
	{
		protected HTTPService service = null;

		public ServerListener(HTTPService service)
		{
			this.service = service;
		}

		@Override
		public void onAccept(Server server, Client client)
		{
			this.service.onAccept(server, client);
			// This is set before Server starts the client thread, so every client event of this
			// connection reaches the service.
			client.setListener(new ClientListener(this.service));
		}

		@Override
		public void onClose(Server server)
		{
			// Forwarded before the reference check, so the service hook hears the close whether
			// the loop ended on its own or through onStop.
			this.service.onClose(server);
			// When the loop ends on its own, this also clears the server reference. After onStop
			// has already cleared it, or a restart has put a new server there, it is left alone.
			if (this.service.server == server) {
				this.service.onStop();
			}
		}

		@Override
		public void onError(Server server)
		{
			this.service.onError(server);
		}

		@Override
		public void onListen(Server server)
		{
			this.service.onListen(server);
		}

		@Override
		public Client accept(Socket socket)
		{
			// Every connection becomes a plain Client, so request handling is left to the
			// onRequest hook.
			return new Client(socket);
		}
		
		@Override
		public int getPort()
		{
			// Read each time the server opens its listening socket.
			return this.service.getPort();
		}

		@Override
		public boolean isAcceptable(Socket socket)
		{
			// Decides per connection whether Server keeps the socket or closes it at once.
			return this.service.isAcceptable(socket);
		}
	}

	protected class ClientListener implements ClientListenerSupport.Listener
	{
		protected HTTPService service = null;

		public ClientListener(HTTPService service)
		{
			this.service = service;
		}

		@Override
		@SuppressLint("DefaultLocale")
		public void onRequest(Client client)
		{
			// Reached only after Client.request has read a valid request; the client is closed
			// right after this returns.
			this.service.onRequest(client);
		}

		@Override
		public void onClose(Client client)
		{
			this.service.onClose(client);
		}

		@Override
		public void onError(Client client)
		{
			this.service.onError(client);
		}
	}
}
