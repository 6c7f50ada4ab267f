package jp.co.rendavan.android;

import android.content.Context;

/**
 * アプリケーションのコンテキストを保持するクラス.
 */
public class Resource{
	
	// ------------------------------
	// Property
	// ------------------------------
	
	protected static Context context = null;
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 初期化する.
	 * @param context コンテキスト
	 */
	public static void initialize( Context context ){
		if ( context == null ){
			Logger.error( Resource.class, "initialize", "context is null." );
			return;
		}
		
		// The application context is kept so that an activity is not held past its life.
		Context application = context.getApplicationContext();
		Resource.context = ( application != null ) ? application : context;
	}
	
	
	/**
	 * コンテキストを取得する.
	 * @return コンテキスト 未初期化なら null
	 */
	public static Context getContext(){
		return context;
	}
	
	
	/**
	 * コンテキストを保持しているか.
	 * @return true:保持している false:保持していない
	 */
	public static boolean hasContext(){
		return context != null;
	}
}
