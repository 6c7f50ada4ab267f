/*
 * Writes response bytes to the client socket and keeps a copy in a local response buffer;
 * getResponseCode reads the code from that buffer.
 */
package jp.co.rendavan.android.server;

import jp.co.rendavan.android.io.HTTPResponseByteArrayOutputStream;
import jp.co.rendavan.android.io.StreamUtil;
import jp.co.rendavan.android.socket.SocketUtil;

public abstract class ClientResponseSupport extends ClientListenerSupport
{
	// ------------------------------
	// Property
	// ------------------------------

	protected HTTPResponseByteArrayOutputStream res = new HTTPResponseByteArrayOutputStream();

	// ------------------------------
	// Method
	// ------------------------------

	public boolean response(byte[] header, byte[] body)
	{
		// Sends the header, a blank-line separator, then the body, and && stops at the first
		// failed write. For example, a failed header write sends nothing more.
		return response(header) && response("\r\n\r\n".getBytes()) && response(body);
	}

	public boolean response(byte[] res)
	{
		if (!SocketUtil.write(socket, res)) {
			return false;
		}

		// The copy is made only when the socket write succeeded.
		return StreamUtil.write(this.res, res);
	}

	public String getResponseCode()
	{
		return res.getResponseCode();
	}
}
