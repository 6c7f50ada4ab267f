package jp.co.rendavan.android;

/**
 * スレッドに関するヘルパクラス.
 */
public class ThreadManager{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 新しいスレッドで実行する.
	 * @param runnable 処理
	 * @return 起動したスレッド runnable が null なら null
	 */
	public static Thread start( Runnable runnable ){
		if ( runnable == null ){
			Logger.error( ThreadManager.class, "start", "runnable is null." );
			return null;
		}
		
		Thread thread = new Thread( runnable );
		thread.start();
		return thread;
	}
}
