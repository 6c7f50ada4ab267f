package jp.co.rendavan.android;

/**
 * URI に関するヘルパクラス.
 */
public class URIUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * UTF-8 で URL エンコードする.
	 * @param value 文字列
	 * @return エンコード済み文字列 失敗時は null
	 */
	public static String urlencode( String value ){
		return StringUtil.urlencode( value );
	}
}
