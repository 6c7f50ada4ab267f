package jp.co.rendavan.android.pref;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.Resource;

/**
 * アプリ既定の SharedPreferences に関するヘルパクラス.
 */
public class PreferenceUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 真偽値を保存する.
	 * @param key キー
	 * @param value 値
	 * @return true:成功 false:失敗
	 */
	public static boolean set( String key, boolean value ){
		SharedPreferences preferences = getPreferences( "set" );
		return preferences != null && preferences.edit().putBoolean( key, value ).commit();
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
	 * アプリ既定の SharedPreferences を取得する.
	 * @param method 呼び出し元メソッド名 (ログ用)
	 * @return SharedPreferences コンテキストがなければ null
	 */
	@SuppressWarnings( "deprecation" )
	protected static SharedPreferences getPreferences( String method ){
		if ( !Resource.hasContext() ){
			Logger.error( PreferenceUtil.class, method, "Resource does not have context." );
			return null;
		}
		
		return PreferenceManager.getDefaultSharedPreferences( Resource.getContext() );
	}
}
