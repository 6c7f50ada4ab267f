/*
 * Reads the app's package name, version name and version code through the context held by
 * Resource, along with the default locale's language and country codes. The package lookups log
 * and return null or 0 when Resource has no context or the lookup fails. Resource.initialize must
 * therefore run first for them to give real values.
 */
package jp.co.rendavan.android;

import android.content.pm.PackageInfo;

import java.util.Locale;

/**
 * パッケージ情報に関するヘルパクラス.
 */
public class PackageManagerUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * パッケージ名を取得する.
	 * @return パッケージ名 取得できなければ null
	 */
	public static String getPackageName(){
		if ( !Resource.hasContext() ){
			Logger.error( PackageManagerUtil.class, "getPackageName", "Resource does not have context." );
			return null;
		}
		
		return Resource.getContext().getPackageName();
	}
	
	
	/**
	 * バージョン名を取得する.
	 * @return バージョン名 取得できなければ null
	 */
	public static String getVersionName(){
		PackageInfo info = getPackageInfo( "getVersionName" );
		return ( info == null ) ? null : info.versionName;
	}
	
	
	/**
	 * バージョンコードを取得する.
	 * @return バージョンコード 取得できなければ 0
	 */
	@SuppressWarnings( "deprecation" )
	public static int getVersionCode(){
		PackageInfo info = getPackageInfo( "getVersionCode" );
		return ( info == null ) ? 0 : info.versionCode;
	}
	
	
	/**
	 * 既定のロケールの言語コードを取得する.
	 * @return 言語コード
	 */
	public static String getLanguage(){
		// The default locale can change while the app runs, so each call reads it afresh instead
		// of caching it.
		return Locale.getDefault().getLanguage();
	}
	
	
	/**
	 * 既定のロケールの国コードを取得する.
	 * @return 国コード
	 */
	public static String getCountry(){
		return Locale.getDefault().getCountry();
	}
	
	
	/**
	 * アプリのパッケージ情報を取得する.
	 * @param method 呼び出し元メソッド名 (ログ用)
	 * @return パッケージ情報 取得できなければ null
	 */
	protected static PackageInfo getPackageInfo( String method ){
		if ( !Resource.hasContext() ){
			Logger.error( PackageManagerUtil.class, method, "Resource does not have context." );
			return null;
		}
		
		try {
			// Flags of 0 request no extra data, and versionName and versionCode are still filled
			// in.
			return Resource.getContext().getPackageManager().getPackageInfo( Resource.getContext().getPackageName(), 0 );
		} catch ( Exception e ){
			Logger.error( PackageManagerUtil.class, method, "%s", e.toString() );
			return null;
		}
	}
}
