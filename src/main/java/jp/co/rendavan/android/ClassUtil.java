/*
 * Calls a public method that takes no arguments on an object, found by name through reflection;
 * failures are logged and reported as false rather than thrown.
 */
package jp.co.rendavan.android;

import java.lang.reflect.Method;

/**
 * リフレクションに関するヘルパクラス.
 */
public class ClassUtil{
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 引数なしの public メソッドを呼び出す.
	 * @param target 対象のオブジェクト
	 * @param method メソッド名
	 * @return true:呼び出した false:メソッドがない または呼び出しに失敗した
	 */
	public static boolean call( Object target, String method ){
		if ( target == null || method == null ){
			Logger.error( ClassUtil.class, "call", "var is null." );
			return false;
		}
		
		try {
			// getMethod finds public methods, inherited ones included, but none that take
			// parameters.
			Method m = target.getClass().getMethod( method );
			m.invoke( target );
			return true;
		} catch ( NoSuchMethodException e ){
			Logger.error( ClassUtil.class, "call", "method '%s' is not found in '%s'.", method, target.getClass().getName() );
			return false;
		} catch ( Exception e ){
			Logger.error( ClassUtil.class, "call", "failed to call '%s'. %s", method, e.toString() );
			return false;
		}
	}
}
