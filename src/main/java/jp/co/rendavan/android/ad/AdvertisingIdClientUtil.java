package jp.co.rendavan.android.ad;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.Resource;

/**
 * 広告 ID に関するヘルパクラス.
 */
public class AdvertisingIdClientUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 広告 ID を取得する.
	 * @return 広告 ID 取得できなければ null
	 */
	public static String getId(){
		AdvertisingIdClient.Info info = getInfo( "getId" );
		return ( info == null ) ? null : info.getId();
	}
	
	
	/**
	 * 広告トラッキングが制限されているか.
	 * @return true:制限されている false:制限されていない または取得できない
	 */
	public static boolean isLimitAdTrackingEnabled(){
		AdvertisingIdClient.Info info = getInfo( "isLimitAdTrackingEnabled" );
		return info != null && info.isLimitAdTrackingEnabled();
	}
	
	
	/**
	 * 広告 ID の情報を取得する (メインスレッドからは呼ばないこと).
	 * @param method 呼び出し元メソッド名 (ログ用)
	 * @return 情報 取得できなければ null
	 */
	protected static AdvertisingIdClient.Info getInfo( String method ){
		if ( !Resource.hasContext() ){
			Logger.error( AdvertisingIdClientUtil.class, method, "Resource does not have context." );
			return null;
		}
		
		try {
			return AdvertisingIdClient.getAdvertisingIdInfo( Resource.getContext() );
		} catch ( Exception e ){
			Logger.error( AdvertisingIdClientUtil.class, method, "%s", e.toString() );
			return null;
		}
	}
}
