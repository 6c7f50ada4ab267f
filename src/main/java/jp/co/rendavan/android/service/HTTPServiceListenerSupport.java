/*
 * Bridges HTTPService's server and client events to one optional external listener; each hook
 * forwards when one is set and does nothing otherwise. Client and server events share the names
 * onError and onClose and are told apart by the Client or Server argument type. The calls are made
 * from inside Server.execute and Client.execute, which ThreadManager starts.
 */
package jp.co.rendavan.android.service;

import jp.co.rendavan.android.server.Client;
import jp.co.rendavan.android.server.Server;

public abstract class HTTPServiceListenerSupport extends ServiceEX
{
	// -----------------------
	// Property
	// -----------------------

	protected Listener listener = null;

	// ------------------------------
	// Method
	// ------------------------------

	public void setListener(Listener listener)
	{
		// Replaces any earlier listener; null silences all seven hooks.
		this.listener = listener;
	}

	/**
	 * Called once per valid request, before the client closes; a listener writes its reply here
	 * through the client's response methods.
	 */
	protected void onRequest(Client client)
	{
		if (this.listener != null) {
			this.listener.onRequest(client);
		}
	}

	protected void onError(Client client)
	{
		if (this.listener != null) {
			this.listener.onError(client);
		}
	}

	protected void onClose(Client client)
	{
		if (this.listener != null) {
			this.listener.onClose(client);
		}
	}

	protected void onAccept(Server server, Client client)
	{
		if (this.listener != null) {
			this.listener.onAccept(server, client);
		}
	}

	/**
	 * Reached when the server's loop ends, whether stopped through onStop or ended on its own.
	 */
	protected void onClose(Server server)
	{
		if (this.listener != null) {
			this.listener.onClose(server);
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

	// ------------------------------
	// Inner
	// ------------------------------

	public interface Listener
	{
		public void onRequest(Client client);
		public void onError(Client client);
		public void onClose(Client client);

		public void onAccept(Server server, Client client);
		public void onError(Server server);
		public void onListen(Server server);
		public void onClose(Server server);
	}
}
