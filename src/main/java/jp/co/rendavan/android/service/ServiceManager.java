/*
 * Static registry that ties an activity to a ServiceEX subclass. register creates or reuses the
 * pair's receiver and connection and records them with the listener. It then registers the
 * receiver for a broadcast action equal to the pair key, and binds and starts the service. Once
 * bound, the service is stored by class, so get and has look it up by class alone. unregister
 * undoes the binding and receiver and drops the pair's entries.
 */
package jp.co.rendavan.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.rendavan.android.BroadcastReceiverEX;
import jp.co.rendavan.android.Logger;

public class ServiceManager extends ServiceManagerConnectionSupport
{
	// ------------------------------
	// Method
	// ------------------------------

	public static boolean register(Activity activity, Class clazz, ServiceListener listener)
	{
		// The key doubles as the broadcast action the receiver is registered for.
		String key = getKey(activity, clazz);
		BroadcastReceiverEX receiver = getBroadcastReceiverEX(activity, clazz);
		ServiceConnectionEX connection = getServiceConnectionEX(activity, clazz);

		if (receiver == null || connection == null) {
			Logger.error(ServiceManager.class, "initialize", "failed to get receiver or connection.");
			return false;
		}

		addReceiver(key, receiver);
		addConnection(key, connection);
		// A null listener is skipped rather than treated as an error.
		addListener(key, listener);

		Intent intent = new Intent(activity, clazz);
		activity.registerReceiver(receiver, new IntentFilter(key));
		// BIND_AUTO_CREATE creates the service if needed, and startService keeps it started after
		// the activity unbinds, until it is stopped.
		activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		activity.startService(intent);

		Logger.trace(ServiceManager.class, "initialize", "service '%s' is initialized.", clazz.getName());
		
		return true;
	}

	public static ServiceEX get(Class clazz)
	{
		ServiceEX service = null;
		Logger.trace(ServiceManager.class, "get", "registered service size is '%d'.", services.size());
		// Returns null while the class has not connected yet; the binding is asynchronous, so get
		// does not wait for it.
		if (!has(clazz)) {
			Logger.trace(ServiceManager.class, "get", "service is not available, call initialize first.");
		} else {
			service = services.get(clazz);

			if (service == null) {
				Logger.warn(ServiceManager.class, "get", "service key is exist, but service is null, already called stopSelf()?");
			}
		}

		return service;
	}
	
	public static boolean has(Class clazz)
	{
		boolean result = false;

		if (!services.containsKey(clazz)) {
			Logger.trace(ServiceManager.class, "has", "'%s' is not registered.", clazz.getName());
		} else {
			result = true;
			Logger.trace(ServiceManager.class, "has", "'%s' is registered.", clazz.getName());
		}

		return result;
	}

	/**
	 * Always returns true, whatever the unbind result. The entries for this pair are dropped and a
	 * running service lets go of the activity, so nothing keeps it after it is destroyed.
	 */
	public static boolean unregister(Activity activity, Class clazz)
	{
		String key = getKey(activity, clazz);
		// unbindService reads the stored connection by key, so it must run before removeConnection
		// drops it.
		unbindService(activity, clazz);
		unregisterReceiver(activity, clazz);
		removeReceiver(key);
		removeConnection(key);
		removeListener(key);
		// The service object stays registered by class; only its activity link is touched.
		ServiceEX service = services.get(clazz);
		// Only the activity being unregistered is cleared, so another activity that connected
		// later keeps its link.
		if (service != null && service.activity == activity) {
			service.setActivity(null);
		}
		return true;
	}

	// ------------------------------
	// Inner
	// ------------------------------

	public interface ServiceListener
	{
		public void onServiceConnected(ServiceEX service);
		public void onServiceDisconnected();
	}
}
