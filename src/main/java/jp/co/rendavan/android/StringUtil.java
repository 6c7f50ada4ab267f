package jp.co.rendavan.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 文字列に関するヘルパクラス.
 */
public class StringUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 空文字列かどうか.
	 * @param value 文字列
	 * @return true:null または空 false:値がある
	 */
	public static boolean empty( String value ){
		return value == null || value.length() == 0;
	}
	
	
	/**
	 * 空配列かどうか.
	 * @param values 配列
	 * @return true:null または空 false:要素がある
	 */
	public static boolean empty( String[] values ){
		return values == null || values.length == 0;
	}
	
	
	/**
	 * 空のバイト列かどうか.
	 * @param values バイト列
	 * @return true:null または空 false:値がある
	 */
	public static boolean empty( byte[] values ){
		return values == null || values.length == 0;
	}
	
	
	/**
	 * 文字列が等しいかどうか (null 同士も等しい).
	 * @param value1 文字列1
	 * @param value2 文字列2
	 * @return true:等しい false:等しくない
	 */
	public static boolean equals( String value1, String value2 ){
		return ( value1 == null ) ? value2 == null : value1.equals( value2 );
	}
	
	
	/**
	 * 正規表現に一致する箇所があるか.
	 * @param regex 正規表現
	 * @param subject 対象文字列
	 * @return true:一致する false:一致しない またはエラー
	 */
	public static boolean preg_match( String regex, String subject ){
		if ( regex == null || subject == null ){
			Logger.error( StringUtil.class, "preg_match", "var is null." );
			return false;
		}
		
		try {
			return Pattern.compile( regex ).matcher( subject ).find();
		} catch ( PatternSyntaxException e ){
			Logger.error( StringUtil.class, "preg_match", "invalid regex '%s'.", regex );
			return false;
		}
	}
	
	
	/**
	 * UTF-8 で URL エンコードする.
	 * @param value 文字列
	 * @return エンコード済み文字列 失敗時は null
	 */
	public static String urlencode( String value ){
		if ( value == null ){
			Logger.error( StringUtil.class, "urlencode", "value is null." );
			return null;
		}
		
		try {
			return URLEncoder.encode( value, "UTF-8" );
		} catch ( UnsupportedEncodingException e ){
			Logger.error( StringUtil.class, "urlencode", "%s", e.toString() );
			return null;
		}
	}
}
