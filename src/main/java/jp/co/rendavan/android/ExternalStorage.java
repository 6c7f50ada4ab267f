/*
 * Reports whether shared external storage is mounted and gives its absolute path, both read from
 * Android's Environment.
 */
package jp.co.rendavan.android;

import android.os.Environment;

/**
 * 外部ストレージに関するヘルパクラス.
 */
public class ExternalStorage{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 外部ストレージがマウントされているか.
	 * @return true:マウントされている false:使えない
	 */
	public static boolean has(){
		// Only the fully mounted state counts, so read-only storage gives false.
		return Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
	}
	
	
	/**
	 * 外部ストレージのパスを取得する.
	 * @return 絶対パス
	 */
	@SuppressWarnings( "deprecation" )
	public static String getPath(){
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
