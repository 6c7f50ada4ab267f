package jp.co.rendavan.android;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 配列に関するヘルパクラス.
 */
public class ArrayUtilConcatSupport extends ArrayUtilEmptySupport{
	
	/**
	 * 配列の連結.
	 * @param array1 配列
	 * @param array2 配列
	 * @return 連結された配列
	 */
	public static ArrayList<File> concat( ArrayList<File> array1, File[] array2 ){
		ArrayList<File> array;
		
		// With array1 null, the result is built from array2 alone, or is null if array2 is null
		// too.
		if ( array1 == null )
			array = ArrayUtil.toFileArrayList( array2 );
		else{
			// Copies array1 so the caller's list is left unchanged.
			array = new ArrayList<File>( array1 );
			
			if ( !array.addAll( ArrayUtil.toFileArrayList( array2 ) ) )
				Logger.error( ArrayUtil.class, "merge", "failed to merge." );
			
		}
		
		return array;
	}
	
	
	/**
	 * 配列の連結.
	 * @param buf1 配列
	 * @param buf2 配列
	 * @return 連結された配列
	 */
	public static byte[] concat( byte[] buf1, byte[] buf2 ){
		// When one side is null the other is returned as is, not copied, so the result may share
		// storage with an argument.
		if ( buf1 == null )
			return buf2;
		
		if ( buf2 == null )
			return buf1;
		
		//コピー
		byte[] buf = new byte[ buf1.length + buf2.length ];

		// Example: lengths 3 and 2 give a 5-byte buffer, with buf2 starting at index 3.
		System.arraycopy( buf1, 0, buf, 0, buf1.length );
		System.arraycopy( buf2, 0, buf, buf1.length, buf2.length );
		
		return buf;
	}

	
	/**
	 * 配列の連結.
	 * @param buf1 配列
	 * @param buf2 配列
	 * @param buf3 配列
	 * @return 連結された配列
	 */
	public static byte[] concat( byte[] buf1, byte[] buf2, byte[] buf3 ){
		// Null arguments are skipped; if all three are null, the result is null.
		return concat( concat( buf1, buf2 ), buf3 );
	}
	

	/**
	 * 配列の連結.
	 * @param calendars1 配列
	 * @param calendars2 配列
	 * @return 連結された配列
	 */
	public static Calendar[] concat( Calendar[] calendars1, Calendar[] calendars2 ){
		// When one side is null the other array itself is returned, not a copy.
		if ( calendars1 == null )
			return calendars2;
		
		if ( calendars2 == null )
			return calendars1;

		ArrayList<Calendar> concat = new ArrayList<Calendar>();

		for ( Calendar cal : calendars1 )
			concat.add( cal );

		for ( Calendar cal : calendars2 )
			concat.add( cal );

		return concat.toArray( new Calendar[]{} );
	}
	
	
	/**
	 * 配列の連結.
	 * @param array1 配列
	 * @param array2 配列
	 * @return 連結された配列
	 */
	public static HashMapEX[] concat( HashMapEX[] array1, HashMapEX[] array2 ){
		if ( array1 == null )
			return array2;
		
		if ( array2 == null )
			return array1;
		
		HashMapEX[] merged = new HashMapEX[ array1.length + array2.length ];
		
		for ( int i = 0; i < array1.length; i++ )
			merged[ i ] = array1[ i ];
		
		for ( int i = 0; i < array2.length; i++ )
			merged[ array1.length + i ] = array2[ i ];
		
		return merged;
	}
}
