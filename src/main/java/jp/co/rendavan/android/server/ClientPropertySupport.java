/*
 * Gives a client its connection socket, kept in a protected field that subclasses set and read;
 * getSocket returns it as is, and it is null until set.
 */
package jp.co.rendavan.android.server;

import java.net.Socket;

import jp.co.rendavan.android.RunnableEX;

public abstract class ClientPropertySupport extends RunnableEX
{
	// ------------------------------
	// Property
	// ------------------------------

	protected Socket socket = null;

	// ------------------------------
	// Method
	// ------------------------------

	public Socket getSocket()
	{
		return socket;
	}
}
