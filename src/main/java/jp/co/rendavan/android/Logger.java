package jp.co.rendavan.android;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * ログ出力に関するヘルパクラス.
 */
public class Logger{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * デバッグログを出力する.
	 * @param where 出力元 (クラスまたはインスタンス)
	 * @param method メソッド名
	 * @param format 書式
	 * @param args 引数
	 */
	public static void trace( Object where, String method, String format, Object... args ){
		Log.d( getTag( where ), getMessage( method, format, args ) );
	}
	
	
	/**
	 * 情報ログを出力する.
	 * @param where 出力元 (クラスまたはインスタンス)
	 * @param method メソッド名
	 * @param format 書式
	 * @param args 引数
	 */
	public static void notice( Object where, String method, String format, Object... args ){
		Log.i( getTag( where ), getMessage( method, format, args ) );
	}
	
	
	/**
	 * 警告ログを出力する.
	 * @param where 出力元 (クラスまたはインスタンス)
	 * @param method メソッド名
	 * @param format 書式
	 * @param args 引数
	 */
	public static void warn( Object where, String method, String format, Object... args ){
		Log.w( getTag( where ), getMessage( method, format, args ) );
	}
	
	
	/**
	 * エラーログを出力する.
	 * @param where 出力元 (クラスまたはインスタンス)
	 * @param method メソッド名
	 * @param format 書式
	 * @param args 引数
	 */
	public static void error( Object where, String method, String format, Object... args ){
		Log.e( getTag( where ), getMessage( method, format, args ) );
	}
	
	
	/**
	 * 値の内容を出力する.
	 * @param value 値
	 */
	public static void vardump( Object value ){
		Log.d( Logger.class.getSimpleName(), String.valueOf( value ) );
	}
	
	
	/**
	 * タグ (クラス名) を取得する.
	 * @param where 出力元 (クラスまたはインスタンス)
	 * @return タグ
	 */
	protected static String getTag( Object where ){
		if ( where == null )
			return "null";
		
		Class<?> clazz = ( where instanceof Class ) ? (Class<?>)where : where.getClass();
		
		// Anonymous classes have no simple name, so they fall back to the full name.
		String tag = clazz.getSimpleName();
		return ( tag == null || tag.length() == 0 ) ? clazz.getName() : tag;
	}
	
	
	/**
	 * 出力する文字列を組み立てる.
	 * @param method メソッド名
	 * @param format 書式
	 * @param args 引数
	 * @return 文字列
	 */
	protected static String getMessage( String method, String format, Object... args ){
		String text = format;
		
		if ( format != null && args != null && args.length > 0 ){
			try {
				text = String.format( format, args );
			} catch ( IllegalFormatException e ){
				// A bad format is logged as it is rather than thrown.
				text = format;
			}
		}
		
		return String.format( "%s: %s", method, text );
	}
}
