/*
 * Converts text to an int and draws non-negative random numbers from one Random shared by the
 * class. Parsing never throws: null or non-numeric input is logged and gives 0.
 */
package jp.co.rendavan.android.math;

import java.util.Random;

import jp.co.rendavan.android.Logger;

/**
 * 数値に関するヘルパクラス.
 */
public class MathUtil{
	
	// ------------------------------
	// Property
	// ------------------------------
	
	protected static final Random random = new Random();
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 文字列を整数に変換する.
	 * @param value 文字列
	 * @return 整数 null または数値でなければ 0
	 */
	public static int parseInt( String value ){
		if ( value == null ){
			Logger.error( MathUtil.class, "parseInt", "value is null." );
			return 0;
		}
		
		try {
			// Spaces around the value are dropped first, so " 42 " gives 42; "4.2", or a number
			// past the int range, still throws and gives 0.
			return Integer.parseInt( value.trim() );
		} catch ( NumberFormatException e ){
			Logger.error( MathUtil.class, "parseInt", "'%s' is not a number.", value );
			return 0;
		}
	}
	
	
	/**
	 * 負にならない乱数を返す.
	 * @return 0 以上 Integer.MAX_VALUE 未満の乱数
	 */
	public static int rand(){
		return random.nextInt( Integer.MAX_VALUE );
	}
}
