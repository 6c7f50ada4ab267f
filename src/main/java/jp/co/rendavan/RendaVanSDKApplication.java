package jp.co.rendavan;

import android.app.Application;

/**
 * オーバーライドする場合は、以下の属性を AndroidManifest.xml 要設定.
 * <pre>
 * <blockquote><application ...android:name="jp.co.rendavan.RendaVanSDKApplication">
 * </application></blockquote>
 * </pre>
 */
public class RendaVanSDKApplication extends Application{

	@Override
	public void onCreate() {
		// super.onCreate runs first so the Application is set up before the SDK initializes with
		// it.
		super.onCreate();
		
		// 初期化
		RendaVanSDK.initialize( this );
	}
}
