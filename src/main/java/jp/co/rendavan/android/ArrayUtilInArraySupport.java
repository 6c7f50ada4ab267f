package jp.co.rendavan.android;

import java.util.ArrayList;

/**
 * 配列に関するヘルパクラス.
 */
public class ArrayUtilInArraySupport{
	
	/**
	 * 配列の要素数を返す.
	 * @param values 配列
	 * @return 要素数 null なら 0
	 */
	public static int size( ArrayList<String> values ){
		return ( values == null ) ? 0 : values.size();
	}
	
	
	/**
	 * 配列の要素数を返す.
	 * @param values 配列
	 * @return 要素数 null なら 0
	 */
	public static int size( String[] values ){
		return ( values == null ) ? 0 : values.length;
	}
	
	
	/**
	 * 配列の要素を連結する.
	 * @param glue 区切り文字列
	 * @param values 配列
	 * @return 連結した文字列 values が null なら null
	 */
	public static String join( String glue, ArrayList<String> values ){
		if ( values == null ){
			Logger.error( ArrayUtil.class, "join", "values is null." );
			return null;
		}
		
		StringBuilder builder = new StringBuilder();
		for ( int i = 0; i < values.size(); i++ ){
			if ( i > 0 && glue != null )
				builder.append( glue );
			builder.append( values.get( i ) );
		}
		
		return builder.toString();
	}
}
