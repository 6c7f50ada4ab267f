package jp.co.rendavan.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 設定値を SharedPreferences に保存するヘルパクラス.
 */
public class Config{
	
	// ------------------------------
	// Property
	// ------------------------------
	
	protected static final String PREFERENCES_NAME = "config";
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 文字列を保存する.
	 * @param key キー
	 * @param value 値
	 * @return true:成功 false:失敗
	 */
	public static boolean set( String key, String value ){
		SharedPreferences.Editor editor = getEditor( "set" );
		return editor != null && editor.putString( key, value ).commit();
	}
	
	
	/**
	 * 整数を保存する.
	 * @param key キー
	 * @param value 値
	 * @return true:成功 false:失敗
	 */
	public static boolean set( String key, int value ){
		SharedPreferences.Editor editor = getEditor( "set" );
		return editor != null && editor.putInt( key, value ).commit();
	}
	
	
	/**
	 * 真偽値を保存する.
	 * @param key キー
	 * @param value 値
	 * @return true:成功 false:失敗
	 */
	public static boolean set( String key, boolean value ){
		SharedPreferences.Editor editor = getEditor( "set" );
		return editor != null && editor.putBoolean( key, value ).commit();
	}
	
	
	/**
	 * マップを JSON 文字列で保存する.
	 * @param key キー
	 * @param value 値
	 * @return true:成功 false:失敗
	 */
	public static boolean set( String key, HashMapEX value ){
		if ( value == null ){
			Logger.error( Config.class, "set", "value is null." );
			return false;
		}
		
		return set( key, value.getJSON() );
	}
	
	
	/**
	 * 文字列を取得する.
	 * @param key キー
	 * @return 値 存在しなければ null
	 */
	public static String getString( String key ){
		return getString( key, null );
	}
	
	
	/**
	 * 文字列を取得する.
	 * @param key キー
	 * @param defaultValue 既定値
	 * @return 値 存在しなければ既定値
	 */
	public static String getString( String key, String defaultValue ){
		SharedPreferences preferences = getPreferences( "getString" );
		return ( preferences == null ) ? defaultValue : preferences.getString( key, defaultValue );
	}
	
	
	/**
	 * 整数を取得する.
	 * @param key キー
	 * @param defaultValue 既定値
	 * @return 値 存在しなければ既定値
	 */
	public static int getInt( String key, int defaultValue ){
		SharedPreferences preferences = getPreferences( "getInt" );
		return ( preferences == null ) ? defaultValue : preferences.getInt( key, defaultValue );
	}
	
	
	/**
	 * 真偽値を取得する.
	 * @param key キー
	 * @param defaultValue 既定値
	 * @return 値 存在しなければ既定値
	 */
	public static boolean getBoolean( String key, boolean defaultValue ){
		SharedPreferences preferences = getPreferences( "getBoolean" );
		return ( preferences == null ) ? defaultValue : preferences.getBoolean( key, defaultValue );
	}
	
	
	/**
	 * JSON 文字列で保存したマップを取得する.
	 * @param key キー
	 * @param defaultValue 既定値
	 * @return 値 存在しなければ既定値
	 */
	public static HashMapEX getHashMapEX( String key, HashMapEX defaultValue ){
		String json = getString( key, null );
		return ( json == null ) ? defaultValue : new HashMapEX( json );
	}
	
	
	/**
	 * キーが存在するか.
	 * @param key キー
	 * @return true:存在する false:存在しない
	 */
	public static boolean has( String key ){
		SharedPreferences preferences = getPreferences( "has" );
		return preferences != null && preferences.contains( key );
	}
	
	
	/**
	 * SharedPreferences を取得する.
	 * @param method 呼び出し元メソッド名 (ログ用)
	 * @return SharedPreferences コンテキストがなければ null
	 */
	protected static SharedPreferences getPreferences( String method ){
		if ( !Resource.hasContext() ){
			Logger.error( Config.class, method, "Resource does not have context." );
			return null;
		}
		
		return Resource.getContext().getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE );
	}
	
	
	/**
	 * SharedPreferences.Editor を取得する.
	 * @param method 呼び出し元メソッド名 (ログ用)
	 * @return Editor コンテキストがなければ null
	 */
	protected static SharedPreferences.Editor getEditor( String method ){
		SharedPreferences preferences = getPreferences( method );
		return ( preferences == null ) ? null : preferences.edit();
	}
}
