package jp.co.rendavan.android.io;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;

/**
 * HTTP リクエスト解析対応 ByteArrayOutputStream
 */
public class HTTPRequestByteArrayOutputStream extends ByteArrayOutputStream {

	// ------------------------------
	// Property
	// ------------------------------

	/** METHOD target HTTP/x.y */
	private static final Pattern REQUEST_LINE = Pattern.compile("^([A-Za-z]+) (\\S+) HTTP/\\d+(\\.\\d+)?$");

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * Replaces the content.
	 * @param bytes null empties it
	 */
	public synchronized void set(byte[] bytes) {
		reset();
		if(bytes != null){
			write(bytes, 0, bytes.length);
		}
	}


	/**
	 * @return true when a request line and the end of the head are there
	 */
	public boolean hasHTTPRequest() {
		return getRequestLine() != null;
	}


	/**
	 * @return the target without its query, null when there is no request
	 */
	public String getPath() {
		Matcher line = getRequestLine();
		if(line == null){
			return null;
		}
		String target = line.group(2);
		int end = indexOf(target, '?', '#');
		return end < 0 ? target : target.substring(0, end);
	}


	/**
	 * @return the target's query pairs, URL-decoded; empty when there is none
	 */
	public HashMapEX getQueries() {
		HashMapEX queries = new HashMapEX();
		Matcher line = getRequestLine();
		if(line == null){
			return queries;
		}

		String target = line.group(2);
		int start = target.indexOf('?');
		if(start < 0){
			return queries;
		}
		int end = target.indexOf('#', start);
		String query = end < 0 ? target.substring(start + 1) : target.substring(start + 1, end);

		for(String pair : query.split("&")){
			if(pair.length() == 0){
				continue;
			}
			int equal = pair.indexOf('=');
			String key = equal < 0 ? pair : pair.substring(0, equal);
			String value = equal < 0 ? "" : pair.substring(equal + 1);
			queries.put(decode(key), decode(value));
		}
		return queries;
	}


	/**
	 * @return header name (as sent) → value; a repeated header's values joined by ", ";
	 *         empty when there is no request
	 */
	public HashMapEX getHeaders() {
		HashMapEX headers = new HashMapEX();
		String head = getHead();
		if(head == null){
			return headers;
		}

		String[] lines = head.split("\r?\n");
		// lines[0] is the request line.
		for(int i = 1; i < lines.length; i++){
			int colon = lines[i].indexOf(':');
			if(colon <= 0){
				continue;
			}
			String name = lines[i].substring(0, colon).trim();
			String value = lines[i].substring(colon + 1).trim();
			String before = headers.get(name);
			headers.put(name, before == null ? value : before + ", " + value);
		}
		return headers;
	}


	/**
	 * @return true for a GET request
	 */
	public boolean isGet() {
		return "GET".equals(getMethod());
	}


	/**
	 * @return true for a POST request
	 */
	public boolean isPost() {
		return "POST".equals(getMethod());
	}


	/**
	 * @return the request method, null when there is no request
	 */
	private String getMethod() {
		Matcher line = getRequestLine();
		return line == null ? null : line.group(1);
	}


	/**
	 * @return the request line matched, null when it or the end of the head is missing
	 */
	private Matcher getRequestLine() {
		String head = getHead();
		if(head == null){
			return null;
		}
		int end = head.indexOf('\n');
		String first = end < 0 ? head : head.substring(0, end);
		if(first.endsWith("\r")){
			first = first.substring(0, first.length() - 1);
		}
		Matcher matcher = REQUEST_LINE.matcher(first);
		return matcher.matches() ? matcher : null;
	}


	/**
	 * @return the head without the blank line ending it and without blank lines before it,
	 *         null when the head has not ended
	 */
	private String getHead() {
		String text;
		try {
			// ISO-8859-1 keeps every byte as one char, so nothing is lost before decoding.
			text = toString("ISO-8859-1");

		} catch(UnsupportedEncodingException e) {
			return null;

		}

		int start = 0;
		while(start < text.length() && (text.charAt(start) == '\r' || text.charAt(start) == '\n')){
			start++;
		}
		int end = text.indexOf("\r\n\r\n", start);
		if(end < 0){
			end = text.indexOf("\n\n", start);
		}
		if(end < 0){
			return null;
		}
		return text.substring(start, end);
	}


	/**
	 * @param text
	 * @param a
	 * @param b
	 * @return the first index of a or b, -1 when neither is there
	 */
	private static int indexOf(String text, char a, char b) {
		int i = text.indexOf(a);
		int j = text.indexOf(b);
		if(i < 0){
			return j;
		}
		if(j < 0){
			return i;
		}
		return Math.min(i, j);
	}


	/**
	 * @param value ISO-8859-1 text of the raw bytes
	 * @return the value URL-decoded as UTF-8; as it is when it is not valid
	 */
	private static String decode(String value) {
		try {
			// The chars stand for raw bytes: make them bytes again, then decode as UTF-8.
			String utf8 = new String(value.getBytes("ISO-8859-1"), "UTF-8");
			return URLDecoder.decode(utf8, "UTF-8");

		} catch(Exception e) {
			Logger.notice(HTTPRequestByteArrayOutputStream.class, "decode", "'%s' is not URL-encoded.", value);
			return value;

		}
	}

}
