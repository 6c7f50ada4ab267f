/*
 * Stores each activity and service pair's ServiceConnectionEX in a static Hashtable keyed by the
 * pair key, and unbinds an activity through the stored connection. Every accessor checks the key
 * for null first and logs an error instead of touching the table, since Hashtable does not accept
 * null keys.
 */
package jp.co.rendavan.android.service;

import android.app.Activity;

import java.util.Hashtable;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.activity.ActivityUtil;

public class ServiceManagerConnectionSupport extends ServiceManagerReceiverSupport
{
	// ------------------------------
	// Property
	// ------------------------------

	protected static Hashtable<String, ServiceConnectionEX> connections = new Hashtable<String, ServiceConnectionEX>();

	// ------------------------------
	// Method
	// ------------------------------

	protected static boolean unbindService(Activity activity, Class clazz)
	{
		// With no stored connection there is nothing to unbind, and true is returned as if it
		// succeeded.
		String key = ServiceManager.getKey(activity, clazz);
		if (!hasConnection(key)) {
			return true;
		}

		return ActivityUtil.unbindService(activity, getConnection(key));
	}

	protected static boolean hasConnection(String key)
	{
		boolean result = false;
		
		if (key == null) {
			Logger.error(ServiceManagerConnectionSupport.class, "hasConnection", "key is null.");
		} else {
			result = connections.containsKey(key);
		}
		
		return result;
	}

	protected static ServiceConnectionEX getConnection(String key)
	{
		// Gives null for a null or unknown key.
		return !hasConnection(key) ? null : connections.get(key);
	}

	protected static boolean addConnection(String key, ServiceConnectionEX connection)
	{
		boolean result = false;
		
		if (key == null || connection == null) {
			Logger.error(ServiceManagerConnectionSupport.class, "addConnection", "key or connection is null.");
		} else {
			// Replaces any connection already stored under the key.
			connections.put(key, connection);
			result = true;
		}
		
		return result;
	}

	protected static boolean removeConnection(String key)
	{
		boolean result = false;

		if (key == null) {
			Logger.error(ServiceManagerConnectionSupport.class, "removeConnection", "key is null.");
		} else {
			// Removing an absent key still returns true.
			connections.remove(key);
			result = true;
		}

		return result;
	}
}
