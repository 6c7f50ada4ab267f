package jp.co.rendavan.android;

/**
 * 汎用のヘルパクラス.
 */
public class Util{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 指定のミリ秒だけ待つ.
	 * @param millis ミリ秒
	 * @return true:待ち終えた false:割り込まれた
	 */
	public static boolean sleep( long millis ){
		try {
			Thread.sleep( millis );
			return true;
		} catch ( InterruptedException e ){
			Logger.warn( Util.class, "sleep", "interrupted." );
			return false;
		}
	}
}
