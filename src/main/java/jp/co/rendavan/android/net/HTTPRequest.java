package jp.co.rendavan.android.net;

import android.util.Base64;

import java.util.Map;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;

/**
 * HTTP リクエストヘッダー ユーティリティー
 */
public class HTTPRequest {

	// ------------------------------
	// Property
	// ------------------------------

	private static final String AUTHORIZATION = "Authorization";

	private static final String BASIC = "Basic ";

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * @param headers header name → value
	 * @return true when an "Authorization: Basic …" header with decodable credentials is there
	 * @see #getAuthorizationBasic(HashMapEX)
	 */
	public static boolean hasAuthorizationBasic(HashMapEX headers) {
		return getAuthorizationBasic(headers) != null;
	}


	/**
	 * @param headers header name → value; the name is matched case-insensitively
	 * @return the decoded "user:password", null when there is no Basic authorization
	 */
	public static String getAuthorizationBasic(HashMapEX headers) {
		if(headers == null){
			Logger.notice(HTTPRequest.class, "getAuthorizationBasic", "headers is null.");
			return null;
		}

		String value = null;
		for(Map.Entry<String, String> header : headers.entrySet()){
			if(AUTHORIZATION.equalsIgnoreCase(header.getKey())){
				value = header.getValue();
				break;
			}
		}
		if(value == null){
			return null;
		}

		value = value.trim();
		if(!value.regionMatches(true, 0, BASIC, 0, BASIC.length())){
			Logger.trace(HTTPRequest.class, "getAuthorizationBasic", "authorization is not basic.");
			return null;
		}

		String credentials = value.substring(BASIC.length()).trim();
		if(credentials.length() == 0){
			return null;
		}
		try {
			byte[] decoded = Base64.decode(credentials, Base64.DEFAULT);
			String result = new String(decoded, "UTF-8");
			return result.length() == 0 ? null : result;

		} catch(Exception e) {
			Logger.notice(HTTPRequest.class, "getAuthorizationBasic", "credentials are not Base64.");
			return null;

		}
	}

}
