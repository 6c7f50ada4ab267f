package jp.co.rendavan.android;

import java.io.File;

/**
 * ファイルに関するヘルパクラス.
 */
public class FileUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * ファイルのパスが空かどうか.
	 * @param file ファイル
	 * @return true:null またはパスが空 false:パスがある
	 */
	public static boolean empty( File file ){
		return file == null || file.getPath().length() == 0;
	}
	
	
	/**
	 * 通常のファイルかどうか.
	 * @param file ファイル
	 * @return true:通常のファイル false:存在しない ディレクトリ または null
	 */
	public static boolean isFile( File file ){
		if ( file == null ){
			Logger.error( FileUtil.class, "isFile", "file is null." );
			return false;
		}
		
		return file.isFile();
	}
}
