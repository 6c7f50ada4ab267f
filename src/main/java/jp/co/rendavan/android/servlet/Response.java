/*
 * Writes HTTP responses for a servlet. Each overload picks a status phrase, builds the header with
 * getHeader and hands the header and body to the client. The file variant instead streams the file
 * straight to the socket after the header. Text is turned into bytes with the platform default
 * charset, and map data is sent as JSON.
 */
package jp.co.rendavan.android.servlet;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.rendavan.android.FileUtil;
import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.MimeUtil;
import jp.co.rendavan.android.StringUtil;
import jp.co.rendavan.android.io.StreamUtil;
import jp.co.rendavan.android.server.Client;
import jp.co.rendavan.android.socket.SocketUtil;

public class Response extends ResponsePropertySupport {

	public Response(Client client) {
		this.client = client;
	}

	// Controllers

	public void response200(String html) {
		response200(html, null);
	}

	public void response200(String html, String mime) {
		if (StringUtil.empty(html)) {
			Logger.trace(this, "response", "html is empty.");
			// A null or empty text body is sent as an empty body rather than failing on getBytes.
			html = "";
		}
		response200(html.getBytes(), mime);
	}

	public void response200(HashMapEX json) {
		if (HashMapEX.empty(json)) {
			Logger.trace(this, "response", "json is empty.");
			// An empty or null map is replaced by a new one, so the reply is still serialized and
			// sent as JSON.
			json = new HashMapEX();
		}
		response200(json.getJSON(), "application/json");
	}

	public void response200(byte[] data) {
		response200(data, null);
	}

	public void response200(byte[] data, String mime) {
		// Empty data is only logged; the 200 header is still sent with whatever body was given.
		if (StringUtil.empty(data)) {
			Logger.trace(this, "response", "html is empty.");
		}
		response(getHeader(HTTP_200, mime), data);
	}

	public void response401() {
		// Without explicit data the status phrase itself becomes the body, for example "401
		// Authorization Required"; the other error overloads work the same way.
		response401(HTTP_401.getBytes());
	}

	public void response401(byte[] data) {
		response(getHeader(HTTP_401), data);
	}

	public void response400() {
		response400(HTTP_400.getBytes());
	}

	public void response400(byte[] data) {
		response(getHeader(HTTP_400), data);
	}

	public void response403() {
		response403(HTTP_403.getBytes());
	}

	public void response403(byte[] data) {
		response(getHeader(HTTP_403), data);
	}

	public void response404() {
		response404(HTTP_404.getBytes());
	}

	public void response404(byte[] data) {
		response(getHeader(HTTP_404), data);
	}

	public void response500() {
		response500(HTTP_500.getBytes());
	}

	public void response500(byte[] data) {
		response(getHeader(HTTP_500), data);
	}

	public boolean response200(File file) {
		// A missing, empty or non-regular file is answered with 404, and the method returns false.
		if (FileUtil.empty(file) || FileUtil.isFile(file) == false) {
			Logger.error(this, "response", "file is invalid.");
			response404();
			return false;
		}

		response(getHeader(HTTP_200, MimeUtil.get(file)));
		// getHeader ends without a line break, so these two CRLFs close the last header line and
		// add the blank line that comes before the body.
		response("\r\n\r\n".getBytes());

		InputStream in = StreamUtil.getFileInputStream(file.getAbsolutePath());
		OutputStream out = SocketUtil.getOutputStream(client.getSocket());
		// The file is copied to the client's socket stream, and both streams are closed once the
		// copy is done.
		StreamUtil.copy(in, out);
		StreamUtil.close(in);
		StreamUtil.close(out);

		return true;
	}

}
