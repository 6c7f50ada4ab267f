package jp.co.rendavan.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver の拡張クラス.
 */
public class BroadcastReceiverEX extends BroadcastReceiver{
	
	// ------------------------------
	// Override
	// ------------------------------
	
	@Override
	public void onReceive( Context context, Intent intent ){
		// A receiver may be the first component to run, so it sets up Resource when needed.
		if ( !Resource.hasContext() )
			Resource.initialize( context );
		
		Logger.trace( this, "onReceive", "action is '%s'.", ( intent == null ) ? null : intent.getAction() );
	}
}
