package jp.co.rendavan.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.Map;

/**
 * Intent に関するヘルパクラス.
 */
public class IntentUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 指定のクラスを起動する Intent を作る.
	 * @param clazz 起動するクラス
	 * @return Intent コンテキストがなければ null
	 */
	public static Intent get( Class<?> clazz ){
		if ( !Resource.hasContext() ){
			Logger.error( IntentUtil.class, "get", "Resource does not have context." );
			return null;
		}
		
		return new Intent( Resource.getContext(), clazz );
	}
	
	
	/**
	 * Intent に引数を文字列の extra として設定する.
	 * @param intent Intent
	 * @param arguments 引数
	 * @return 引数を設定した Intent
	 */
	public static Intent get( Intent intent, HashMapEX arguments ){
		if ( intent == null ){
			Logger.error( IntentUtil.class, "get", "intent is null." );
			return null;
		}
		
		if ( arguments != null ){
			for ( Map.Entry<String, String> entry : arguments.entrySet() )
				intent.putExtra( entry.getKey(), entry.getValue() );
		}
		
		return intent;
	}
	
	
	/**
	 * Activity を新しいタスクで起動する.
	 * @param intent Intent
	 * @return true:起動した false:起動できなかった
	 */
	public static boolean startActivity( Intent intent ){
		if ( intent == null ){
			Logger.error( IntentUtil.class, "startActivity", "intent is null." );
			return false;
		}
		if ( !Resource.hasContext() ){
			Logger.error( IntentUtil.class, "startActivity", "Resource does not have context." );
			return false;
		}
		
		// The context held by Resource is not an activity, so the intent needs a new task.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		try {
			Resource.getContext().startActivity( intent );
		} catch ( ActivityNotFoundException e ){
			Logger.error( IntentUtil.class, "startActivity", "activity is not found. %s", e.toString() );
			return false;
		} catch ( Exception e ){
			Logger.error( IntentUtil.class, "startActivity", "%s", e.toString() );
			return false;
		}
		
		return true;
	}
}
