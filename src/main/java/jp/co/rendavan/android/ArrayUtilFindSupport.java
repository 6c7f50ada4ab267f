package jp.co.rendavan.android;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 配列に関するヘルパクラス.
 */
public class ArrayUtilFindSupport extends ArrayUtilInArraySupport{
	
	/**
	 * 指定の要素を配列の中から検索.
	 * @param value データ
	 * @param values 配列
	 * @return -1:見つからない 0以上:インデックス
	 */
	public static int find( Context value, List<Context> values ){
		// Null arguments are logged and give NOT_FOUND.
		if ( value == null || values == null ){
			Logger.error( ArrayUtil.class, "find", "var is null." );
			return ArrayUtil.NOT_FOUND;
		}
		
		// Returns the first matching index, comparing with equals.
		for ( int i = 0; i < values.size(); i++ ){
			if ( value.equals( values.get( i ) ) )
				return i;
		}
		
		return ArrayUtil.NOT_FOUND;
	}
	

	/**
	 * 指定の要素を配列の中から検索.
	 * @param value データ
	 * @param values 配列
	 * @return -1:見つからない 0以上:インデックス
	 */
	public static int find( String value, String[] values ){
		if ( value == null || values == null ){
			Logger.error( ArrayUtil.class, "find", "var is null." );
			return ArrayUtil.NOT_FOUND;
		}
		
		for ( int i = 0; i < values.length; i++ ){
			if ( value.equals( values[ i ] ) )
				return i;
		}
		
		return ArrayUtil.NOT_FOUND;
	}
	
	
	/**
	 * 指定の要素を配列の中から検索.
	 * @param view データ
	 * @param views 配列
	 * @return -1:見つからない 0以上:インデックス
	 */
	public static int find( View view, ArrayList<View> views ){
		// Unlike the other find methods, null arguments give NOT_FOUND without logging.
		if ( view == null || views == null )
			return ArrayUtil.NOT_FOUND;

		for ( int i = 0; i < views.size(); i++ ){
			// Compares by identity, so an equal but distinct view is not found.
			if ( view == views.get( i ) )
				return i;
		}
		
		return ArrayUtil.NOT_FOUND;
	}
	
	
	/**
	 * 先頭の要素を返す.
	 * @param values 配列
	 * @return 先頭の要素
	 */
	public static String firstObject( ArrayList<String> values ){
		// A null list gives null without the error logged by objectAt.
		return ( values == null ) ? null : objectAt( values, 0 );
	}
	
	
	/**
	 * 先頭の要素を返す.
	 * @param values 配列
	 * @return 先頭の要素
	 */
	public static String firstObject( String[] values ){
		return objectAt( values, 0 );
	}
	
	
	/**
	 * 指定のインデックスの値を取得する.
	 * @param values 文字列配列
	 * @param index インデックス
	 * @return 存在すれば値が返る 存在しなければ null
	 */
	public static String objectAt( ArrayList<String> values, int index ){
		String value = null;
		
		// A null list or out-of-range index is logged and gives null; a stored null also gives
		// null, so a null result alone does not say which case happened.
		if ( values == null )
			Logger.error( ArrayUtil.class, "objectAt", "values is null." );
		else if ( index < 0 || index > values.size() - 1 )
			Logger.error( ArrayUtil.class, "objectAt", "invalid index." );
		else
			value = values.get( index );
		
		return value;
	}
	
	
	/**
	 * 指定のインデックスの値を取得する.
	 * @param values 配列
	 * @param index インデックス
	 * @return 存在すれば値が返る 存在しなければ null
	 */
	public static HashMapEX objectAt( HashMapEX[] values, int index ){
		HashMapEX value = null;
		
		if ( values == null )
			Logger.error( ArrayUtil.class, "objectAt", "values is null." );
		else if ( index < 0 || index > values.length - 1 )
			Logger.error( ArrayUtil.class, "objectAt", "invalid index." );
		else
			value = values[ index ];
		
		return value;
	}
	
	
	/**
	 * 指定のインデックスの値を取得する.
	 * @param values 文字列配列
	 * @param index インデックス
	 * @return 存在すれば値が返る 存在しなければ null
	 */
	public static String objectAt( String[] values, int index ){
		String value = null;
		
		if ( values == null )
			Logger.error( ArrayUtil.class, "objectAt", "values is null." );
		else if ( index < 0 || index > values.length - 1 )
			Logger.error( ArrayUtil.class, "objectAt", "invalid index." );
		else
			value = values[ index ];
		
		return value;
	}
	
	
	/**
	 * 末尾の要素を返す.
	 * @param values 配列
	 * @return 末尾の要素
	 */
	public static String lastObject( ArrayList<String> values ){
		// The last index is size minus one; when that is below 0, objectAt logs and returns null.
		return objectAt( values, ArrayUtil.size( values ) - 1 );
	}
	
	
	/**
	 * 末尾の要素を返す.
	 * @param values 配列
	 * @return 末尾の要素
	 */
	public static String lastObject( String[] values ){
		return objectAt( values, ArrayUtil.size( values ) - 1 );
	}
}
