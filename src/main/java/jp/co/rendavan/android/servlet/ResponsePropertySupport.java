/*
 * Builds the status and header lines laid out below and forwards raw bytes to the client, which
 * subclasses set in their constructors. The status constants supply both the status line and the
 * default error bodies used by Response.
 */
package jp.co.rendavan.android.servlet;

import java.util.ArrayList;

import jp.co.rendavan.android.ArrayUtil;
import jp.co.rendavan.android.StringUtil;
import jp.co.rendavan.android.server.Client;

/**
<pre>
HTTP/1.1 Status-Code Reason-Phrase CRLF
*(Entity-Header CRLF)
CRLF
[Message-Body]

Status-Code Reason-Phrase
  200 OK
  400 Bad Request
  401 Authorization Required
  403 Forbidden
  404 Not Found
  500 Internal Server Error
HEADER
  * Access-Control-Allow-Origin: *
  * Content-Type: Mime
  * WWW-Authenticate (when auth is enabled)
</pre>
**/

public class ResponsePropertySupport {

	public static final String HTTP_200 = "200 OK";
	public static final String HTTP_400 = "400 Bad Request";
	public static final String HTTP_401 = "401 Authorization Required";
	public static final String HTTP_403 = "403 Forbidden";
	public static final String HTTP_404 = "404 Not Found";
	public static final String HTTP_500 = "500 Internal Server Error";

	// Client

	protected Client client = null;

	// ////////////////////////////////////////////////////////////////// //
	// Controllers
	// ////////////////////////////////////////////////////////////////// //

	public void response(byte[] header, String body) {
		// A null or empty body is sent as an empty byte array.
		if (StringUtil.empty(body)) {
			body = "";
		}
		response(header, body.getBytes());
	}

	public void response(byte[] header, byte[] body) {
		client.response(header, body);
	}

	public void response(byte[] data) {
		client.response(data);
	}

	// ////////////////////////////////////////////////////////////////// //
	// Handlers
	// ////////////////////////////////////////////////////////////////// //

	protected byte[] getHeader(String code) {
		return getHeader(code, null);
	}

	protected byte[] getHeader(String code, String mime) {
		// For HTTP_200 and "text/html" with auth off, the result is "HTTP/1.1 200 OK", CRLF,
		// "Access-Control-Allow-Origin: *", CRLF, "Content-Type: text/html", with no trailing
		// CRLF; the caller must add the blank line that ends the header.
		ArrayList<String> headers = new ArrayList<String>();
		headers.add(String.format("HTTP/1.1 %s", code));
		headers.add("Access-Control-Allow-Origin: *");
		// A null or empty MIME type leaves out the Content-Type line.
		if (StringUtil.empty(mime) == false) {
			headers.add(String.format("Content-Type: %s", mime));
		}
		// When auth is enabled the challenge is added to every response, 200 included, using the
		// configured realm or its default.
		if (StorageConfig.isAuth()) {
			headers.add(String.format("WWW-Authenticate: Basic realm=\"%s\"", StorageConfig.getRealm()));
		}
		return ArrayUtil.join("\r\n", headers).getBytes();
	}

}
