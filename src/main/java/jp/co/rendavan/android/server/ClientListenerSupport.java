/*
 * Holds the client's one optional listener and forwards the three client events to it. Each notify
 * method does nothing while no listener is set, so a client can run without one.
 */
package jp.co.rendavan.android.server;

public abstract class ClientListenerSupport extends ClientPropertySupport
{
	// ------------------------------
	// Property
	// ------------------------------

	protected Listener listener = null;

	// ------------------------------
	// Method
	// ------------------------------

	public void setListener(Listener listener)
	{
		// Replaces any earlier listener; passing null turns notification off.
		this.listener = listener;
	}

	protected void notifyRequest(Client client)
	{
		if (listener != null) {
			listener.onRequest(client);
		}
	}

	protected void notifyError(Client client)
	{
		if (listener != null) {
			listener.onError(client);
		}
	}

	protected void notifyClose(Client client)
	{
		if (listener != null) {
			listener.onClose(client);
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
	}
}
