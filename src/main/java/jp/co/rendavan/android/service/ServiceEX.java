/*
 * Base Android service. onCreate makes sure the shared Resource context and HandlerManager are set
 * up, then runs the subclass's onStart, and onDestroy runs onStop. Binding returns a BinderEX
 * through which a client reaches this service object directly. ServiceManager sets the bound
 * activity, and update notifies it by calling its onServiceUpdate by name when the activity is a
 * ServiceListener.
 */
package jp.co.rendavan.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import jp.co.rendavan.android.ClassUtil;
import jp.co.rendavan.android.HandlerManager;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.Resource;

public abstract class ServiceEX extends Service
{
	// -----------------------
	// Property
	// -----------------------

	protected Activity activity = null;

	// ------------------------------
	// Custom
	// ------------------------------

	public void setActivity(Activity activity)
	{
		// Set by ServiceManager when the service connects, and cleared by unregister for the
		// activity that set it.
		this.activity = activity;
	}

	public boolean update()
	{
		Logger.trace(this, "update", "update is called.");

		// The method is looked up by name through ClassUtil.call, and only for an activity
		// implementing ServiceManager.ServiceListener. The method returns true in every case.
		if (this.activity != null && this.activity instanceof ServiceManager.ServiceListener) {
			ClassUtil.call(activity, "onServiceUpdate");
		}

		return true;
	}

	public void finish()
	{
		Logger.trace(this, "finish", "finish is called.");
		// Android destroys the service only once no client is still bound, and onDestroy then runs
		// onStop.
		stopSelf();
	}

	// ------------------------------
	// Custom Abstract
	// ------------------------------

	public abstract void onStart();
	public abstract void onStop();

	// ------------------------------
	// Override Service
	// ------------------------------

	@Override
	public void onCreate()
	{
		super.onCreate();

		// 初期化
		if (!Resource.hasContext()) {
			// Initialized only when no context exists yet, so a context set earlier is kept.
			Resource.initialize(getBaseContext());
			Logger.trace(this, "onCreate", "Resource does not have context.");
		}
		if (!HandlerManager.isReady()) {
			HandlerManager.initialize();
		}

		Logger.trace(this, "onCreate", "begin.");
		// The subclass start runs after the shared setup, so it can rely on Resource and
		// HandlerManager.
		onStart();
		Logger.trace(this, "onCreate", "end.");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		Logger.trace(this, "onDestroy", "begin.");
		onStop();
		Logger.trace(this, "onDestroy", "end.");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		Logger.trace(this, "onBind", "begin.");
		Logger.trace(this, "onBind", "service is now started.");
		Logger.trace(this, "onBind", "end.");
		// Each bind gets a new BinderEX, and each of them returns this same service.
		return new BinderEX();
	}

	@Override
	public void onRebind(Intent intent)
	{
		Logger.trace(this, "onRebind", "begin.");
		Logger.trace(this, "onRebind", "service is already started.");
		Logger.trace(this, "onRebind", "end.");
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Logger.trace(this, "onUnbind", "begin.");
		Logger.trace(this, "onUnbind", "end");
		// Returning true asks Android to call onRebind when clients bind again.
		return true;
	}

	// ------------------------------
	// Inner
	// ------------------------------

	public class BinderEX extends Binder
	{
		public ServiceEX getService()
		{
			return ServiceEX.this;
		}
	}
}
