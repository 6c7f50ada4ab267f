/*
 * Builds the registry key for an activity and service class pair. It creates the pair's receiver
 * and connection on first request and reuses the stored ones afterwards.
 */
package jp.co.rendavan.android.service;

import android.app.Activity;

import jp.co.rendavan.android.BroadcastReceiverEX;
import jp.co.rendavan.android.Logger;

public class ServiceManagerPropertySupport
{
	// ------------------------------
	// Method

	protected static String getKey(Activity activity, Class clazz)
	{
		// For example, an activity printing as A@1 and a class printing as class B give the key
		// A@1_class B.
		String key = String.format("%s_%s", activity.toString(), clazz.toString());
		Logger.trace(ServiceManager.class, "getKey", "keys is '%s'.", key);
		return key;
	}

	protected static BroadcastReceiverEX getBroadcastReceiverEX(Activity activity, Class clazz)
	{
		String key = getKey(activity, clazz);
		// Creating and storing here means the later addReceiver call in ServiceManager.register
		// puts the same object back under the same key.
		if (!ServiceManager.receivers.containsKey(key)) {
			BroadcastReceiverEX receiver = new BroadcastReceiverEX();
			ServiceManager.receivers.put(key, receiver);
		}

		return ServiceManager.receivers.get(key);
	}

	protected static ServiceConnectionEX getServiceConnectionEX(Activity activity, Class clazz)
	{
		String key = getKey(activity, clazz);
		// A repeated register for the same pair reuses the stored connection.
		if (!ServiceManager.connections.containsKey(key)) {
			ServiceConnectionEX connection = new ServiceConnectionEX(activity, clazz);
			ServiceManager.connections.put(key, connection);
		}

		return ServiceManager.connections.get(key);
	}
}
