/*
 * Holds the state shared by the server layers: the listening socket, which is null until listen
 * succeeds, and the optional listener used by every server callback.
 */
package jp.co.rendavan.android.server;

import java.net.ServerSocket;

import jp.co.rendavan.android.RunnableEX;

public abstract class ServerPropertySupport extends RunnableEX
{
	// -----------------------
	// Property
	// -----------------------

	protected ServerSocket socket = null;
	protected ServerListenerSupport.Listener listener = null;
}
