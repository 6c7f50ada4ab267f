/*
 * Connection callback for one activity and service class pair. On connect it unwraps the ServiceEX
 * from its BinderEX and hands it, with the activity and class, to ServiceManager. On disconnect it
 * tells ServiceManager to drop the pair.
 */
package jp.co.rendavan.android.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.rendavan.android.Logger;

public class ServiceConnectionEX implements ServiceConnection
{
	// ------------------------------
	// Property

	protected Activity activity = null;
	/**
	 * The service class this connection was made for; together with the activity it forms the
	 * ServiceManager key.
	 */
	protected Class clazz = null;

	// ------------------------------
	// Implement ServiceConnection
	// ------------------------------

	public ServiceConnectionEX(Activity activity, Class clazz)
	{
		this.activity = activity;
		this.clazz = clazz;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service)
	{
		if (service == null) {
			Logger.warn(this, "onServiceConnected", "service is null.");
		}

		Logger.trace(this, "onServiceConnected", "componentName is '%s'.", componentName.getPackageName());
		// The cast holds only for binders made by ServiceEX.onBind, so the bound class must extend
		// ServiceEX.
		ServiceManager.onServiceConnected(activity, clazz, ((ServiceEX.BinderEX)service).getService());
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName)
	{
		Logger.trace(this, "onServiceDisconnected", "componentName is '%s'.", componentName.getPackageName());
		// Android calls this when the service's process goes away unexpectedly, not on a normal
		// unbind; ServiceManager then drops the pair's entries.
		ServiceManager.onServiceDisconnected(activity, clazz);
	}

}
