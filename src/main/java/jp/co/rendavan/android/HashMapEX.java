package jp.co.rendavan.android;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.rendavan.android.math.MathUtil;

/**
 * 文字列のキーと値を保持する HashMap の拡張クラス.
 */
public class HashMapEX extends HashMap<String, String>{
	
	private static final long serialVersionUID = 1L;
	
	// ------------------------------
	// Constructor
	// ------------------------------
	
	/**
	 * 空のマップを作る.
	 */
	public HashMapEX(){
		super();
	}
	
	
	/**
	 * マップの内容をコピーして作る.
	 * @param map コピー元
	 */
	public HashMapEX( Map<String, String> map ){
		super();
		
		if ( map != null )
			putAll( map );
	}
	
	
	/**
	 * JSON オブジェクトの文字列から作る.
	 * @param json JSON 文字列
	 */
	public HashMapEX( String json ){
		super();
		
		if ( json == null )
			return;
		
		try {
			JSONObject object = new JSONObject( json );
			Iterator<String> keys = object.keys();
			
			while ( keys.hasNext() ){
				String key = keys.next();
				put( key, object.optString( key ) );
			}
		} catch ( JSONException e ){
			// A bad JSON string leaves the map empty.
			Logger.error( HashMapEX.class, "HashMapEX", "invalid json '%s'.", json );
			clear();
		}
	}
	
	
	/**
	 * インテントの extras から作る.
	 * @param intent インテント
	 */
	@SuppressWarnings( "deprecation" )
	public HashMapEX( Intent intent ){
		super();
		
		if ( intent == null )
			return;
		
		Bundle extras = intent.getExtras();
		if ( extras == null )
			return;
		
		for ( String key : extras.keySet() )
			put( key, String.valueOf( extras.get( key ) ) );
	}
	
	// ------------------------------
	// Method
	// ------------------------------
	
	/**
	 * 値を設定する.
	 * @param key キー
	 * @param value 値
	 */
	public void set( String key, String value ){
		put( key, value );
	}
	
	
	/**
	 * すべての値を上書きで設定する.
	 * @param values 値
	 */
	public void set( HashMapEX values ){
		if ( values != null )
			putAll( values );
	}
	
	
	/**
	 * すべての値を上書きでマージする.
	 * @param values 値
	 */
	public void merge( HashMapEX values ){
		set( values );
	}
	
	
	/**
	 * キーが存在するか.
	 * @param key キー
	 * @return true:存在する false:存在しない
	 */
	public boolean has( String key ){
		return containsKey( key );
	}
	
	
	/**
	 * 値を取得する.
	 * @param key キー
	 * @return 値 存在しなければ null
	 */
	public String getString( String key ){
		return get( key );
	}
	
	
	/**
	 * 値を取得する.
	 * @param key キー
	 * @param defaultValue 既定値
	 * @return 値 存在しなければ既定値
	 */
	public String getString( String key, String defaultValue ){
		return containsKey( key ) ? get( key ) : defaultValue;
	}
	
	
	/**
	 * 値を整数で取得する.
	 * @param key キー
	 * @return 値 存在しないか数値でなければ 0
	 */
	public int getInteger( String key ){
		return MathUtil.parseInt( get( key ) );
	}
	
	
	/**
	 * JSON オブジェクトの文字列を取得する.
	 * @return JSON 文字列
	 */
	public String getJSON(){
		return new JSONObject( this ).toString();
	}
	
	
	/**
	 * クエリ文字列 (k=v&amp;k2=v2) を取得する.
	 * @return クエリ文字列
	 */
	public String getQuery(){
		ArrayList<String> pairs = new ArrayList<String>();
		
		for ( Map.Entry<String, String> entry : entrySet() ){
			String value = ( entry.getValue() == null ) ? "" : entry.getValue();
			pairs.add( String.format( "%s=%s", StringUtil.urlencode( entry.getKey() ), StringUtil.urlencode( value ) ) );
		}
		
		return ArrayUtil.join( "&", pairs );
	}
	
	
	/**
	 * Bundle に変換する.
	 * @return Bundle
	 */
	public Bundle getBundle(){
		Bundle bundle = new Bundle();
		
		for ( Map.Entry<String, String> entry : entrySet() )
			bundle.putString( entry.getKey(), entry.getValue() );
		
		return bundle;
	}
	
	
	/**
	 * 空かどうか.
	 * @param values マップ
	 * @return true:null または空 false:値がある
	 */
	public static boolean empty( HashMapEX values ){
		return values == null || values.isEmpty();
	}
	
	
	/**
	 * 空かどうか.
	 * @param values 配列
	 * @return true:null または空 false:要素がある
	 */
	public static boolean empty( HashMapEX[] values ){
		return values == null || values.length == 0;
	}
}
