package jp.co.rendavan.android;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * MIME タイプに関するヘルパクラス.
 */
public class MimeUtil{
	
	// ------------------------------
	// Property
	// ------------------------------
	
	public static final String DEFAULT_MIME = "application/octet-stream";
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * ファイル名から MIME タイプを取得する.
	 * @param file ファイル
	 * @return MIME タイプ 不明なら application/octet-stream
	 */
	public static String get( File file ){
		if ( file == null ){
			Logger.error( MimeUtil.class, "get", "file is null." );
			return DEFAULT_MIME;
		}
		
		String name = file.getName();
		String mime = null;
		
		int dot = name.lastIndexOf( '.' );
		if ( dot >= 0 && dot < name.length() - 1 ){
			String extension = name.substring( dot + 1 ).toLowerCase( Locale.US );
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension( extension );
		}
		
		// MimeTypeMap may not know the extension; the JDK's table is the second guess.
		if ( mime == null )
			mime = URLConnection.guessContentTypeFromName( name );
		
		return ( mime == null ) ? DEFAULT_MIME : mime;
	}
}
