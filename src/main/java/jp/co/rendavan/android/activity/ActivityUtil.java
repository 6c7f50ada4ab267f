package jp.co.rendavan.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;

import jp.co.rendavan.android.Logger;

/**
 * Activity に関するヘルパクラス.
 */
public class ActivityUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * サービスとの接続を解除する.
	 * @param activity Activity
	 * @param connection 接続
	 * @return true:解除した false:解除できなかった
	 */
	public static boolean unbindService( Activity activity, ServiceConnection connection ){
		if ( activity == null || connection == null ){
			Logger.error( ActivityUtil.class, "unbindService", "var is null." );
			return false;
		}
		
		try {
			activity.unbindService( connection );
		} catch ( IllegalArgumentException e ){
			// Android refuses a connection that is not bound.
			Logger.error( ActivityUtil.class, "unbindService", "%s", e.toString() );
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * レシーバの登録を解除する.
	 * @param activity Activity
	 * @param receiver レシーバ
	 * @return true:解除した false:解除できなかった
	 */
	public static boolean unregisterReceiver( Activity activity, BroadcastReceiver receiver ){
		if ( activity == null || receiver == null ){
			Logger.error( ActivityUtil.class, "unregisterReceiver", "var is null." );
			return false;
		}
		
		try {
			activity.unregisterReceiver( receiver );
		} catch ( IllegalArgumentException e ){
			// Android refuses a receiver that is not registered.
			Logger.error( ActivityUtil.class, "unregisterReceiver", "%s", e.toString() );
			return false;
		}
		
		return true;
	}
}
