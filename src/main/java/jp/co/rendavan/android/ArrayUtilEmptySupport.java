package jp.co.rendavan.android;

import java.util.ArrayList;

/**
 * 配列に関するヘルパクラス.
 */
public class ArrayUtilEmptySupport extends ArrayUtilFindSupport{
	
	/**
	 * バッファが空かどうかチェック.
	 * @param vals バッファ
	 * @return true:空 false:空でない
	 */
	public static boolean empty( byte[] vals ){
		// Null and zero length both count as empty.
		return vals == null || vals.length == 0;
	}

	
	/**
	 * 文字列配列が空かどうかチェック.
	 * @param values 文字列配列
	 * @return true:空 false:空でない
	 */
	public static boolean empty( String[] values ){
		return values == null || values.length == 0;
	}
	
	
	/**
	 * 文字列配列が空かどうかチェック.
	 * @param values 文字列配列
	 * @return true:空 false:空でない
	 */
	public static boolean empty( ArrayList<String> values ){
		return values == null || values.size() == 0;
	}
	
	
	/**
	 * バッファが空かどうかチェック.
	 * @param buf1 バッファ
	 * @param buf2 バッファ
	 * @return true:両方空 false:いずれかが空でない
	 */
	public static boolean emptyAND( byte[] buf1, byte[] buf2 ){
		// True only when both buffers are null or empty.
		return empty( buf1 ) && empty( buf2 );
	}
	

	/**
	 * バッファが空かどうかチェック.
	 * @param buf1 バッファ
	 * @param buf2 バッファ
	 * @return true:いずれかが空 false:両方空でない
	 */
	public static boolean emptyOR( byte[] buf1, byte[] buf2 ){
		// True when at least one buffer is null or empty.
		return empty( buf1 ) || empty( buf2 );
	}
}
