/*
 * Keeps each pair's ServiceListener in a static Hashtable and turns connection callbacks into
 * registry updates. onServiceConnected stores the service by class, tells the pair's listener and
 * links the service to the activity. onServiceDisconnected tells the listener and drops the pair's
 * service, receiver, connection and listener. Both are called from ServiceConnectionEX with the
 * activity and class it was built for.
 */
package jp.co.rendavan.android.service;

import android.app.Activity;

import java.util.Hashtable;

import jp.co.rendavan.android.Logger;

public class ServiceManagerListenerSupport extends ServiceManagerServiceSupport
{
	// -----------------------
	// Property
	// -----------------------

	protected static Hashtable<String, ServiceManager.ServiceListener> listeners =
			new Hashtable<String, ServiceManager.ServiceListener>();

	// ------------------------------
	// Method
	// ------------------------------

	protected static boolean hasListener(String key)
	{
		boolean result = false;
		
		if (key == null) {
			Logger.error(ServiceManagerListenerSupport.class, "hasListener", "key is null.");
		} else {
			result = listeners.containsKey(key);
		}
		
		return result;
	}

	protected static boolean addListener(String key, ServiceManager.ServiceListener listener)
	{
		// A null listener is not stored and still counts as success, which lets register pass
		// null; a null key with a listener fails.
		boolean result = true;
		
		if (listener != null) {
			if (key == null) {
				Logger.error(ServiceManagerListenerSupport.class, "addListener", "key is null.");
				result = false;
			} else {
				listeners.put(key, listener);
			}
		}

		return result;
	}

	protected static boolean removeListener(String key)
	{
		boolean result = false;

		if (key == null) {
			Logger.error(ServiceManagerListenerSupport.class, "removeListener", "key is null.");
		} else {
			listeners.remove(key);
			result = true;
		}

		return result;
	}

	public static boolean onServiceConnected(Activity activity, Class clazz, ServiceEX service)
	{
		// The service is added before the listener is told, so a listener calling
		// ServiceManager.get inside onServiceConnected can find it.
		ServiceManager.addService(clazz, service);
		Logger.trace(ServiceManager.class, "onServiceConnected", "service '%s' is connected.", clazz.getName());
		Logger.trace(ServiceManager.class, "onServiceConnected", "registered service size is '%d'.", ServiceManager.services.size());

		String key = ServiceManager.getKey(activity, clazz);
		if (hasListener(key)) {
			ServiceManager.ServiceListener listener = listeners.get(key);
			listener.onServiceConnected(service);
		}

		// The activity link is set last, so ServiceEX.update reaches the activity only after its
		// listener has been told.
		service.setActivity(activity);
		
		return true;
	}

	public static boolean onServiceDisconnected(Activity activity, Class clazz)
	{
		String key = ServiceManager.getKey(activity, clazz);
		if (hasListener(key)) {
			ServiceManager.ServiceListener listener = listeners.get(key);
			listener.onServiceDisconnected();
		}

		// Unlike ServiceManager.unregister, this also removes the service stored for the class.
		ServiceManager.removeService(clazz);
		ServiceManager.removeReceiver(key);
		ServiceManager.removeConnection(key);
		removeListener(key);
		
		return true;
	}
}
