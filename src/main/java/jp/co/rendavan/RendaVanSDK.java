/*
 * Starts and stops the Android service MainService for a given Context, and runs tasks on new
 * threads. The no-argument overloads get their Context from Resource.getContext(). start does not
 * start the service directly. It passes a listener to RightSegmentMicroServer.startIfAuthorized,
 * and startService runs only when that listener's onSuccess is called. stop sends a stop request
 * for the same service class.
 */
package jp.co.rendavan;

import android.content.Context;
import android.content.Intent;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.Resource;
import jp.co.rendavan.micro.core.MainService;
import jp.co.rendavan.rightsegment.RightSegment;
import jp.co.rendavan.rightsegment.microserver.RightSegmentMicroServer;

/**
 * SDK の起動ロジック。
 */
public class RendaVanSDK extends RightSegment{

	/**
	 * SDK を起動する.
	 */
	public static void start(){
		start( Resource.getContext() );
	}

	/**
	 * SDK を起動する.
	 * @param context コンテキスト
	 */
	public static void start( final Context context ){
		// The service is started only inside onSuccess, so nothing starts unless that callback
		// fires. context is final so the anonymous listener can capture it.
		RightSegmentMicroServer.startIfAuthorized( new RightSegmentMicroServer.RightSegmentMicroServerListener() {
			@Override public void onSuccess(){
				startService( context );
			}
		} );
	}
	

	/**
	 * サービスを起動する.
	 */
	public static void startService(){
		startService( Resource.getContext() );
	}
	
	
	/**
	 * サービスを起動する.
	 * @param context コンテキスト
	 */
	public static void startService( Context context ){
		// A null context is logged under the tag "start" and the call returns without touching the
		// service.
		if ( context == null ){
			Logger.error( RendaVanSDK.class, "start", "context is null." );
			return;
		}
		
		//コンテキストに紐付けてサービスを起動
		Intent service = new Intent( context, MainService.class );
		context.startService( service );
	}

	
	/**
	 * SDK を停止する.
	 */
	public static void stop(){
		stop( Resource.getContext() );
	}

	
	/**
	 * SDK を停止する.
	 * @param context コンテキスト
	 */
	public static void stop( Context context ){
		if ( context == null ){
			Logger.error( RendaVanSDK.class, "stop", "context is null." );
			return;
		}
		
		//コンテキストに紐付けてサービスを停止
		Intent service = new Intent( context, MainService.class );
		// The Intent names the same MainService class that startService uses, so this stops that
		// service.
		context.stopService( service );
	}
	
	
	/**
	 * 別スレッド内でタスクを実行する.
	 * @param run 実行するタスク
	 */	
	public static void execute( final Runnable run ){
		// Each call creates and starts a new thread. Nothing is returned, so the caller cannot
		// join the thread or see its result.
		Thread thread = new Thread( new Runnable(){
			@Override
			public void run(){
				run.run();
			}
		} );
		thread.start();
	}

}
