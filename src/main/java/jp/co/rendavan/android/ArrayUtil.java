/*
 * Holds array helpers and, by extending the Cast, Concat, Empty and Find support classes, exposes
 * all of their static methods. Shuffling swaps each slot with a randomly chosen slot of a copy.
 * The map-array shuffles reuse the int shuffle on an index list. The class also removes duplicates
 * while keeping first occurrences, and checks whether an index is in bounds.
 */
package jp.co.rendavan.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import jp.co.rendavan.android.math.MathUtil;

/**
 * 配列に関するヘルパクラス.
 */
public class ArrayUtil extends ArrayUtilCastSupport{
	public static class Keys{}

	/**
	 * What the find methods return when nothing matches.
	 */
	public static final int NOT_FOUND = -1;
	
	/**
	 * 配列をランダムにソート.
	 * @param in ソート前の配列
	 * @return ソートされた配列
	 */
	public static int[] shuffle( int[] in ){
		if ( in != null ){
			int val;
			int[] out = new int[ in.length ];
			
			// The work is done on a copy, so the caller's array keeps its order.
			for ( int i = 0; i < in.length; i++ )
				out[ i ] = in[ i ];
			
			for ( int at = 0; at < out.length; at++ ){
				// Each position at swaps with the slot MathUtil.rand() % length. For example, with
				// length 3 and rand() returning 7, position at swaps with slot 1.
				int target = MathUtil.rand() % out.length;
				val = out[ target ];
				out[ target ] = out[ at ];
				out[ at ] = val;
			}
			
			return out;
		}
		
		return null;
	}

	
	/**
	 * 配列をランダムにソート.
	 * @param in ソート前の配列
	 * @return ソートされた配列
	 */
	public static String[] shuffle( String[] in ){
		if ( in != null ){
			String val;
			String[] out = new String[ in.length ];
			
			for ( int i = 0; i < in.length; i++ )
				out[ i ] = in[ i ];
			
			for ( int at = 0; at < out.length; at++ ){
				int target = MathUtil.rand() % out.length;
				val = out[ target ];
				out[ target ] = out[ at ];
				out[ at ] = val;
			}
			
			return out;
		}
		
		return null;
	}
	
	/**
	 * 配列をランダムにソート.
	 * @param array ソート前の配列
	 * @return ソートされた配列
	 */
	public static HashMapEX[] shuffle( HashMapEX[] array ){
		int[] indices = new int[ array.length ];
		
		for ( int i = 0; i < array.length; i++ )
			indices[ i ] = i;
		
		// Shuffling the indices 0..n-1 gives a permutation, so each element appears exactly once.
		// For example, indices {2,0,1} yield array[2], array[0], array[1].
		indices = shuffle( indices );
		
		List<HashMap<String, String>> random = new ArrayList<HashMap<String, String>>();
		
		for ( int i = 0; i < array.length; i++ ){
			random.add( array[ indices[ i ] ] );
			Logger.trace( ArrayUtil.class, "shuffle", "index '%d' added.", indices[ i ] );
		}
		
		// The result holds the same map objects as the input, not copies.
		return random.toArray( new HashMapEX[]{} );
	}
	
	/**
	 * 配列をランダムにソート.
	 * @param array ソート前の配列
	 * @return ソートされた配列
	 */
	@SuppressWarnings( "unchecked" )
	public static Hashtable<String, String>[] shuffle( Hashtable<String, String>[] array ){
		// Uses the same index-permutation approach as the HashMapEX overload. The unchecked
		// warning comes from converting the list to a generic array.
		int[] indices = new int[ array.length ];
		
		for ( int i = 0; i < array.length; i++ )
			indices[ i ] = i;
		
		indices = shuffle( indices );
		
		List<Hashtable<String, String>> random = new ArrayList<Hashtable<String, String>>();
		
		for ( int i = 0; i < array.length; i++ ){
			random.add( array[ indices[ i ] ] );
			Logger.trace( ArrayUtil.class, "shuffle", "index '%d' added.", indices[ i ] );
		}
		
		return random.toArray( new Hashtable[]{} );
	}
	

	/**
	 * 重複を取り除く.
	 * @param arrays 元の配列
	 * @return 重複を取り除いた配列
	 */
	public static String[] uniq( String[] arrays ){
		List<String> uniq = new ArrayList<String>();
		
		// contains compares with equals, so the first of several equal strings is kept in input
		// order. For example, {a,b,a} gives {a,b}.
		for ( String val : arrays )
			if ( !uniq.contains( val ) )
				uniq.add( val );
		
		return uniq.toArray( new String[]{} );
	}
	

	/**
	 * 重複を取り除く.
	 * @param arrays 元の配列
	 * @return 重複を取り除いた配列
	 */
	public static List<String> uniq( List<String> arrays ){
		if ( arrays == null )
			return null;
		
		List<String> uniq = new ArrayList<String>();
		
		for ( String val : arrays )
			if ( !uniq.contains( val ) )
				uniq.add( val );
		
		return uniq;
	}
	
	
	/**
	 * 指定のインデックスが存在するかチェック.
	 * @param values 配列
	 * @param index インデックス
	 * @return true:存在する false:存在しない
	 */
	public static boolean has( String[] values, int index ){
		// Requires StringUtil.empty(values) to be false, and the index to lie in 0..length-1. For
		// example, a three-element array accepts 0, 1 and 2.
		return !StringUtil.empty( values ) && index >= 0 && index <= values.length - 1;
	}
	
	
	/**
	 * 指定のインデックスが存在するかチェック.
	 * @param values 配列
	 * @param index インデックス
	 * @return true:存在する false:存在しない
	 */
	public static boolean has( HashMapEX[] values, int index ){
		return !HashMapEX.empty( values ) && index >= 0 && index <= values.length - 1;
	}
}
