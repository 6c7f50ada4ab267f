package jp.co.rendavan.android.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.StringUtil;
import jp.co.rendavan.android.io.StreamUtil;

/**
 * HTTP POST 通信ユーティリティー
 */
public class NetUtil {

	// ------------------------------
	// Property
	// ------------------------------

	/**
	 * JVM system property naming a server ("http://127.0.0.1:PORT") that takes the place of the
	 * scheme, host and port of every URL posted to; the path and query are kept. Runs and tests
	 * set it to reach a stand-in server instead of the fixed hosts the callers name.
	 */
	private static final String SERVER_PROPERTY = "netutil.server";

	private static final String CHARSET = "UTF-8";

	/** Used until setConnectTimeout is called. */
	private static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

	/** The longest wait for the answer, so a worker thread never hangs. */
	private static final int READ_TIMEOUT = 30 * 1000;

	protected HashMapEX params = new HashMapEX();

	protected boolean multipart = true;

	protected int connectTimeout = DEFAULT_CONNECT_TIMEOUT;

	protected int responseCode = -1;

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * Adds the pairs to the parameters sent, replacing those of the same name.
	 * @param params null adds nothing
	 */
	public void setParam(HashMapEX params) {
		if(params == null){
			Logger.notice(this, "setParam", "params is null.");
			return;
		}
		this.params.putAll(params);
	}


	/**
	 * @param key
	 * @param value null is sent as an empty value
	 */
	public void setParam(String key, String value) {
		if(key == null){
			Logger.notice(this, "setParam", "key is null.");
			return;
		}
		params.put(key, value);
	}


	/**
	 * @param multipart true (the default): multipart/form-data; false: application/x-www-form-urlencoded
	 */
	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}


	/**
	 * @param timeoutMillis
	 * @see java.net.URLConnection#setConnectTimeout(int)
	 */
	public void setConnectTimeout(int timeoutMillis) {
		this.connectTimeout = timeoutMillis;
	}


	/**
	 * POSTs the parameters to the URL.
	 * @param url
	 * @return the answer's body (the error body for a non-2xx answer), null when there was no
	 *         answer or a non-2xx answer has no body
	 */
	public byte[] post(String url) {
		responseCode = -1;
		if(StringUtil.empty(url)){
			Logger.error(this, "post", "url is empty.");
			return null;
		}

		HttpURLConnection connection = null;
		try {
			URL target = getURL(url);
			Logger.trace(this, "post", "post to '%s'.", target);

			String boundary = getBoundary();
			byte[] body = multipart ? getMultipartBody(boundary) : getFormBody();

			connection = (HttpURLConnection)target.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestProperty("Content-Type", multipart
					? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=" + CHARSET);
			connection.setFixedLengthStreamingMode(body.length);

			OutputStream output = connection.getOutputStream();
			output.write(body);
			output.flush();
			output.close();

			responseCode = connection.getResponseCode();
			Logger.trace(this, "post", "response code is '%d'.", responseCode);

			InputStream input = isSuccess() ? connection.getInputStream() : connection.getErrorStream();
			if(input == null){
				return isSuccess() ? new byte[0] : null;
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			long copied = StreamUtil.copy(input, result);
			StreamUtil.close(input);
			if(copied < 0){
				return null;
			}
			return result.toByteArray();

		} catch(Exception e) {
			Logger.error(this, "post", "failed to post to '%s'. %s", url, e.toString());
			return null;

		} finally {
			if(connection != null){
				connection.disconnect();
			}
		}
	}


	/**
	 * @param url
	 * @return the answer's body as UTF-8 text, null when there is none
	 * @see #post(String)
	 */
	public String postString(String url) {
		byte[] bytes = post(url);
		if(bytes == null){
			return null;
		}
		try {
			return new String(bytes, CHARSET);

		} catch(Exception e) {
			return null;

		}
	}


	/**
	 * @return the last answer's status code, -1 when there was no answer
	 */
	public int getResponseCode() {
		return responseCode;
	}


	/**
	 * @return true when the last answer was 2xx
	 */
	public boolean isSuccess() {
		return responseCode >= 200 && responseCode < 300;
	}


	/**
	 * @param url
	 * @return the URL, pointed at the server of the netutil.server property when that is set
	 */
	private static URL getURL(String url) throws Exception {
		URL original = new URL(url);
		String server = System.getProperty(SERVER_PROPERTY);
		if(StringUtil.empty(server)){
			return original;
		}

		// Only the scheme, host and port are replaced; the path and query stay.
		URL replacement = new URL(server);
		String file = original.getFile();
		if(file == null || file.length() == 0){
			file = "/";
		}
		return new URL(replacement.getProtocol(), replacement.getHost(), replacement.getPort(), file);
	}


	/**
	 * @return a boundary that a value is not likely to hold
	 */
	private static String getBoundary() {
		return "----NetUtilBoundary" + Long.toHexString(System.currentTimeMillis())
				+ Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
	}


	/**
	 * @return k=v&amp;k2=v2, keys and values URL-encoded as UTF-8
	 * @see HashMapEX#getQuery()
	 */
	private byte[] getFormBody() throws Exception {
		return params.getQuery().getBytes(CHARSET);
	}


	/**
	 * @param boundary
	 * @return one form-data part for each parameter
	 */
	private byte[] getMultipartBody(String boundary) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(Map.Entry<String, String> param : params.entrySet()){
			String name = param.getKey().replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
			String value = param.getValue() == null ? "" : param.getValue();
			body.write(("--" + boundary + "\r\n").getBytes(CHARSET));
			body.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes(CHARSET));
			body.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
			body.write(value.getBytes(CHARSET));
			body.write("\r\n".getBytes(CHARSET));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return body.toByteArray();
	}

}
