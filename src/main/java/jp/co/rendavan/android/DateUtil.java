package jp.co.rendavan.android;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日時に関するヘルパクラス.
 */
public class DateUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 現在の UNIX 時間 (ミリ秒) を取得する.
	 * @return ミリ秒
	 */
	public static long unixtimeMillis(){
		return System.currentTimeMillis();
	}
	
	
	/**
	 * UNIX 時間 (ミリ秒) を日時の文字列にする.
	 * @param millis ミリ秒
	 * @return yyyy/MM/dd HH:mm:ss 形式の文字列
	 */
	public static String getDateMillis( long millis ){
		return new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss", Locale.US ).format( new Date( millis ) );
	}
}
