/*
 * Reads the client's HTTP request from its socket into a request buffer. The parsed headers,
 * queries, path and method are exposed through getters that read from the buffer request fills.
 */
package jp.co.rendavan.android.server;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.io.HTTPRequestByteArrayOutputStream;
import jp.co.rendavan.android.socket.SocketUtil;

public abstract class ClientRequestSupport extends ClientResponseSupport
{
	// ------------------------------
	// Property
	// ------------------------------

	protected HTTPRequestByteArrayOutputStream req = new HTTPRequestByteArrayOutputStream();

	// ------------------------------
	// Method
	// ------------------------------

	public HashMapEX getHeaders()
	{
		return req.getHeaders();
	}

	public HashMapEX getQueries()
	{
		return req.getQueries();
	}

	protected boolean request()
	{
		// This stays false when the buffer holds no valid HTTP request after reading, and
		// Client.execute then reports an error instead of a request.
		boolean result = false;

		// The value 10 * 1000 = 10000 is passed as the timeout to SocketUtil.readHTTPRequest.
		long timeout = 10 * 1000;
		req.set(SocketUtil.readHTTPRequest(socket, timeout));

		if (!req.hasHTTPRequest()) {
			Logger.trace(this, "request", "request is not valid.");
		} else {
			result = true;
		}

		return result;
	}

	public String getPath()
	{
		return req.getPath();
	}

	public boolean isGet()
	{
		return req.isGet();
	}

	public boolean isPost()
	{
		return req.isPost();
	}
}
