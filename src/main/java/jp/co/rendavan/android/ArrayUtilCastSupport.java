package jp.co.rendavan.android;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

/**
 * 配列に関するヘルパクラス.
 */
public class ArrayUtilCastSupport extends ArrayUtilConcatSupport{

	/**
	 * ArrayList<CharSequence> を CharSequence 配列に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static CharSequence[] toCharSequenceArray( ArrayList<CharSequence> vals ){
		// Null input gives null, not an empty array; elements are copied by reference.
		CharSequence[] casts = null;

		if ( vals != null ){
			casts = new CharSequence[ vals.size() ];

			for ( int i = 0; i < vals.size(); i++ )
				casts[ i ] = vals.get( i );
		}
		
		return casts;
	}
	
	
	/**
	 * String 配列を CharSequence 配列に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static CharSequence[] toCharSequenceArray( String[] vals ){
		CharSequence[] casts = null;

		if ( vals != null ){
			casts = new CharSequence[ vals.length ];

			for ( int i = 0; i < vals.length; i++ )
				casts[ i ] = vals[ i ];
		}
		
		return casts;
	}
	
	
	/**
	 * CharSequence 配列を ArrayList に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static ArrayList<CharSequence> toCharSequenceArrayList( CharSequence[] vals ){
		// Null gives null; an empty array gives an empty list.
		ArrayList<CharSequence> casts = null;

		if ( vals != null ){
			casts = new ArrayList<CharSequence>();

			for ( CharSequence val : vals )
				casts.add( val );
		}
		
		return casts;
	}
	
	
	/**
	 * ArrayList<Context> を Context 配列に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static Context[] toContextArray( ArrayList<Context> vals ){
		Context[] casts = null;

		if ( vals != null ){
			casts = new Context[ vals.size() ];

			for ( int i = 0; i < vals.size(); i++ )
				casts[ i ] = vals.get( i );
		}
		
		return casts;
	}
	
	
	/**
	 * Context 配列を ArrayList に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static ArrayList<Context> toContextArrayList( Context[] vals ){
		// Null gives null; the list holds the same Context objects, in order.
		ArrayList<Context> casts = null;

		if ( vals != null ){
			casts = new ArrayList<Context>();

			for ( Context val : vals )
				casts.add( val );
		}
		
		return casts;
	}
	
	/**
	 * ArrayList<File> を File 配列に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static File[] toFileArray( ArrayList<File> vals ){
		// Null gives null; an empty list gives a zero-length array.
		File[] casts = null;

		if ( vals != null ){
			casts = new File[ vals.size() ];

			for ( int i = 0; i < vals.size(); i++ )
				casts[ i ] = vals.get( i );
		}
		
		return casts;
	}
	
	
	/**
	 * File 配列を ArrayList に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static ArrayList<File> toFileArrayList( File[] vals ){
		ArrayList<File> array = null;

		if ( vals != null ){
			array = new ArrayList<File>();

			for ( File val : vals )
				array.add( val );
		}
		
		return array;
	}
	
	
	/**
	 * ArrayList<HashMapEX> を HashMapEX 配列に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static HashMapEX[] toHashMapEXArray( ArrayList<HashMapEX> vals ){
		// Null gives null; the array holds the same map objects, not copies.
		HashMapEX[] casts = null;

		if ( vals != null ){
			casts = new HashMapEX[ vals.size() ];

			for ( int i = 0; i < vals.size(); i++ )
				casts[ i ] = vals.get( i );
		}
		
		return casts;
	}
	
	
	/**
	 * HashMapEX 配列を ArrayList に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static ArrayList<HashMapEX> toHashMapEXArrayList( HashMapEX[] vals ){
		ArrayList<HashMapEX> casts = null;

		if ( vals != null ){
			casts = new ArrayList<HashMapEX>();

			for ( HashMapEX val : vals )
				casts.add( val );
		}
		
		return casts;
	}
	
	
	/**
	 * primitive の配列を Object 配列に変換する.
	 * @param vals 配列
	 * @return Object に変換された配列
	 */
	public static Byte[] toObject( byte[] vals ){
		// Unlike the list conversions, a null input is logged as an error before null is returned.
		Byte[] casts;
		
		if ( vals == null ){
			Logger.error( ArrayUtil.class, "toObject", "vals is null." );
			casts = null;
		}else{
			casts = new Byte[ vals.length ];

			for ( int i = 0; i < vals.length; i++ )
				casts[ i ] = vals[ i ];
		}
		
		return casts;
	}
	
	
	/**
	 * primitive の配列を Object 配列に変換する.
	 * @param vals 配列
	 * @return Object に変換された配列
	 */
	public static Integer[] toObject( int[] vals ){
		Integer[] casts;
		
		if ( vals == null ){
			Logger.error( ArrayUtil.class, "toObject", "vals is null." );
			casts = null;
		}else{
			casts = new Integer[ vals.length ];

			for ( int i = 0; i < vals.length; i++ )
				casts[ i ] = vals[ i ];
		}
		
		return casts;
	}
	
	
	/**
	 * Object の配列を primitive 配列に変換する.
	 * @param vals 配列
	 * @return primitive に変換された配列
	 */
	public static byte[] toPrimitive( Byte[] vals ){
		byte[] casts;
		
		if ( vals == null ){
			Logger.error( ArrayUtil.class, "toPrimitive", "vals is null." );
			casts = null;
		}else{
			casts = new byte[ vals.length ];

			// Auto-unboxing throws NullPointerException if any element is null.
			for ( int i = 0; i < vals.length; i++ )
				casts[ i ] = vals[ i ];
		}
		
		return casts;
	}
	
	
	/**
	 * Object の配列を primitive 配列に変換する.
	 * @param vals 配列
	 * @return primitive に変換された配列
	 */
	public static int[] toPrimitive( Integer[] vals ){
		int[] casts;
		
		if ( vals == null ){
			Logger.error( ArrayUtil.class, "toPrimitive", "vals is null." );
			casts = null;
		}else{
			casts = new int[ vals.length ];

			// Auto-unboxing throws NullPointerException if any element is null.
			for ( int i = 0; i < vals.length; i++ )
				casts[ i ] = vals[ i ];
		}
		
		return casts;
	}
	
	
	/**
	 * ArrayList<String> を String 配列に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static String[] toStringArray( ArrayList<String> vals ){
		// Null gives null; the order of the elements is kept.
		String[] casts = null;

		if ( vals != null ){
			casts = new String[ vals.size() ];

			for ( int i = 0; i < vals.size(); i++ )
				casts[ i ] = vals.get( i );
		}
		
		return casts;
	}
	
	
	/**
	 * String 配列を ArrayList に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static ArrayList<String> toStringArrayList( String[] vals ){
		ArrayList<String> casts = null;

		if ( vals != null ){
			casts = new ArrayList<String>();

			for ( String val : vals )
				casts.add( val );
		}
		
		return casts;
	}
	
	
	/**
	 * ArrayList<View> を View 配列に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static View[] toViewArray( ArrayList<View> vals ){
		// Null gives null; the views are copied by reference, in order.
		View[] casts = null;

		if ( vals != null ){
			casts = new View[ vals.size() ];

			for ( int i = 0; i < vals.size(); i++ )
				casts[ i ] = vals.get( i );
		}
		
		return casts;
	}
	
	
	/**
	 * View 配列を ArrayList に変換する.
	 * @param vals 元データ
	 * @return 変換後データ
	 */
	public static ArrayList<View> toViewArrayList( View[] vals ){
		ArrayList<View> array = null;

		if ( vals != null ){
			array = new ArrayList<View>();

			for ( View val : vals )
				array.add( val );
		}
		
		return array;
	}
}
