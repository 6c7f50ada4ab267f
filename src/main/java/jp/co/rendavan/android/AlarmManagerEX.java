package jp.co.rendavan.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * AlarmManagerに関するヘルパクラス.
 */
public class AlarmManagerEX{

	/**
	 * Holds one receiver per context and one pending intent per receiver; a later execute with the
	 * same key replaces the earlier entry.
	 */
	protected static Hashtable<Context, BroadcastReceiver> receivers = new Hashtable<Context, BroadcastReceiver>();
	protected static Hashtable<BroadcastReceiver, PendingIntent> intents = new Hashtable<BroadcastReceiver, PendingIntent>();
	
	/**
	 * 指定の時刻に処理を呼び出す.
	 * @param calendar 起動日時
	 * @param broadcastReceiver レシーバ
	 */
	public static boolean execute( Context context, BroadcastReceiver broadcastReceiver, Calendar calendar ){
		return execute( context, broadcastReceiver, calendar.getTimeInMillis(), new HashMapEX() );
	}
	
	
	/**
	 * 指定の時刻に処理を呼び出す.
	 * @param calendar 起動日時
	 * @param broadcastReceiver レシーバ
	 */
	public static boolean execute( Context context, BroadcastReceiver broadcastReceiver, Calendar calendar, HashMapEX arguments ){
		return execute( context, broadcastReceiver, calendar.getTimeInMillis(), arguments );
	}
	
	
	/**
	 * 指定の時刻に処理を呼び出す.
	 * @param triggerAtTimeMillis 起動日時
	 * @param broadcastReceiver レシーバ
	 */
	public static boolean execute( Context context, BroadcastReceiver broadcastReceiver, long triggerAtTimeMillis ){
		return execute( context, broadcastReceiver, triggerAtTimeMillis, new HashMapEX() );
	}
	

	/**
	 * 指定の時刻に処理を呼び出す.
	 * <p>
	 * <blockquote> Sample Code:<br><pre>
	 * HashMapEX arguments = new HashMapEX( "key1", "value1","key2", "value2" );
	 * AlarmManagerEX.execute( context, broadcastReceiver, DateUtil.elapsed( "10s" ), arguments );
	 * </pre></blockquote>
	 * @param triggerAtTimeMillis 起動日時
	 * @param broadcastReceiver レシーバ
	 * @return true:正常 false:エラー
	 */
	public static boolean execute( Context context, BroadcastReceiver broadcastReceiver, long triggerAtTimeMillis, HashMapEX arguments ){
		// A time already in the past is refused and no alarm is set, so a caller must pass a
		// future time.
		if ( triggerAtTimeMillis < DateUtil.unixtimeMillis() ){
			Logger.error( AlarmManagerEX.class, "execute", "triggerAtTime is old." );
			return false;
		}
		
		//引数を intent に渡す
		Intent intent = new Intent( context, broadcastReceiver.getClass() );
		intent = IntentUtil.get( intent, arguments );
		
		// Request code 0 with FLAG_UPDATE_CURRENT means that scheduling the same receiver class
		// again reuses this pending intent with new extras. The new alarm then replaces the old
		// one instead of adding a second.
		PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		
		//アラームを設定
		AlarmManager am = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
		// RTC_WAKEUP counts wall-clock milliseconds and wakes the device when the alarm fires.
		am.set( AlarmManager.RTC_WAKEUP, triggerAtTimeMillis, pendingIntent );

		Logger.trace( AlarmManagerEX.class, "execute", "scheduled date is '%s'.", DateUtil.getDateMillis( triggerAtTimeMillis ) );
		// Entries are recorded only after the alarm has been set, so has() is true only for
		// scheduled receivers.
		receivers.put( context, broadcastReceiver );
		intents.put( broadcastReceiver, pendingIntent );
		
		return true;
	}
	
	
	/**
	 * 処理が登録されているか調べる.
	 * @param context コンテキスト
	 * @return true:登録されている false:登録されていない
	 */
	public static boolean has( Context context ){
		return receivers.containsKey( context );
	}
	
	
	/**
	 * 処理が登録されているか調べる.
	 * @param broadcastReceiver レシーバ
	 * @return true:登録されている false:登録されていない
	 */
	public static boolean has( BroadcastReceiver broadcastReceiver ){
		return intents.containsKey( broadcastReceiver );
	}
	
	
	/**
	 * 登録された処理を解除する.
	 * <p>
	 * <blockquote> Sample Code:<br><pre>
	 * HashMapEX arguments = new HashMapEX( new String[]{ "key1", "value1","key2", "value2" } );
	 * AlarmManagerEX.execute( context, testReceiver, DateUtil.elapsed( "1s" ), arguments );
	 * 
	 * AlarmManagerEX.cancel( context, testReceiver );
	 * </pre></blockquote>
	 * @param broadcastReceiver レシーバ
	 * @return true:正常 false:エラー
	 */
	public static boolean cancel( Context context, BroadcastReceiver broadcastReceiver ){
		if ( context == null ){
			Logger.error( AlarmManagerEX.class, "cancel", "context is null." );
			return false;
		}
		
		if ( broadcastReceiver == null ){
			Logger.error( AlarmManagerEX.class, "cancel", "broadcastReceiver is null." );
			return false;
		}
		
		// An unregistered receiver only produces a warning; it has no pending intent to cancel,
		// cleanup still runs and the method returns true.
		if ( !has( broadcastReceiver ) )
			Logger.warn( AlarmManagerEX.class, "cancel", "receiver '%s' is not exist.", broadcastReceiver.toString() );
		
		AlarmManager am = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
		PendingIntent pendingIntent = intents.get( broadcastReceiver );
		if ( pendingIntent != null )
			am.cancel( pendingIntent );
		
		// Removes the entry for this context, whichever receiver it was mapped to.
		receivers.remove( context );
		intents.remove( broadcastReceiver );

		Logger.trace( AlarmManagerEX.class, "cancel", "reciever '%s' is cancelled.", broadcastReceiver.toString() );
		return true;
	}
	
	
	/**
	 * 登録数をログに出力する.
	 */
	public static void dump(){
		Logger.trace( AlarmManagerEX.class, "dump", "receiver count is '%d'.", intents.size() );
		Logger.trace( AlarmManagerEX.class, "dump", "intent count is '%d'.", receivers.size() );
	}
}
