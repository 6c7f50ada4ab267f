/*
 * Handles an incoming deep link. It takes the URI this activity was launched with and asks
 * RightSegmentDeepLink for a target URL. In the callback it opens MobileDeepLinking with either
 * that URL or the original URI, and copies over the launching intent's extras.
 */
package jp.co.rendavan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.StringUtil;
import jp.co.rendavan.rightsegment.deeplink.RightSegmentDeepLink;

import org.mobiledeeplinking.android.MobileDeepLinking;

public class RendaVanSDKActivity extends Activity{
	
	@Override
	protected void onCreate( Bundle savedInstanceState ){
	    super.onCreate( savedInstanceState );
	    //deeplink 情報を取得しにいく
	    final Uri uri = getIntent().getData();

	    RightSegmentDeepLink.RightSegmentDeepLinkingListener callback = new RightSegmentDeepLink.RightSegmentDeepLinkingListener(){
			@Override
			public void onDeepLinking( String url ){
				Intent intent = new Intent( RendaVanSDKActivity.this, MobileDeepLinking.class );
				
				// An empty URL from the callback falls back to the URI this activity was launched
				// with.
				if ( StringUtil.empty( url ) )
					intent.setData( uri );
				else
					intent.setData( Uri.parse( url ) );
				
				intent.putExtras( new HashMapEX( RendaVanSDKActivity.this.getIntent() ).getBundle() );
				
				RendaVanSDKActivity.this.startActivity( intent );
			}
	    };

		RightSegmentDeepLink.getDeepLinking( uri, callback );
	}
}
