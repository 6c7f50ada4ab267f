package jp.co.rendavan.android.io;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP レスポンス解析対応 ByteArrayOutputStream
 */
public class HTTPResponseByteArrayOutputStream extends ByteArrayOutputStream {

	// ------------------------------
	// Property
	// ------------------------------

	/** HTTP/x.y NNN [reason] */
	private static final Pattern STATUS_LINE = Pattern.compile("^HTTP/\\d+(\\.\\d+)? (\\d{3})( .*)?$");

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * @return the status code of what was written ("200" for "HTTP/1.1 200 OK"), null when
	 *         no status line is there
	 */
	public String getResponseCode() {
		String text;
		try {
			text = toString("ISO-8859-1");

		} catch(UnsupportedEncodingException e) {
			return null;

		}

		// The status line may be all that was written so far, without its line break.
		int end = text.indexOf('\n');
		String first = end < 0 ? text : text.substring(0, end);
		if(first.endsWith("\r")){
			first = first.substring(0, first.length() - 1);
		}
		Matcher matcher = STATUS_LINE.matcher(first);
		return matcher.matches() ? matcher.group(2) : null;
	}

}
