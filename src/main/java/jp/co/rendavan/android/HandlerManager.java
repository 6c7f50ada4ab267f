package jp.co.rendavan.android;

import android.os.Handler;
import android.os.Looper;

/**
 * メインスレッドの Handler を保持するクラス.
 */
public class HandlerManager{
	
	// ------------------------------
	// Property
	// ------------------------------
	
	protected static Handler handler = null;
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * Handler を作る (既にあれば何もしない).
	 */
	public static synchronized void initialize(){
		if ( handler == null )
			handler = new Handler( Looper.getMainLooper() );
	}
	
	
	/**
	 * Handler が作られているか.
	 * @return true:作られている false:未初期化
	 */
	public static synchronized boolean isReady(){
		return handler != null;
	}
}
