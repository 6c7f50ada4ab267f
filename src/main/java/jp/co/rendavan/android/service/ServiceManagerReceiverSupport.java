/*
 * Keeps one static table of broadcast receivers, keyed by the string that ServiceManager.getKey
 * builds from an activity and a service class, and unregisters an activity's receiver through
 * ActivityUtil. Every subclass and caller shares this single map. Null keys and receivers are
 * turned away with a logged error.
 */
package jp.co.rendavan.android.service;

import android.app.Activity;

import java.util.Hashtable;

import jp.co.rendavan.android.BroadcastReceiverEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.activity.ActivityUtil;

public class ServiceManagerReceiverSupport extends ServiceManagerListenerSupport {

	// BroadcastReceiver

	protected static Hashtable<String, BroadcastReceiverEX> receivers = new Hashtable<String, BroadcastReceiverEX>();

	// ////////////////////////////////////////////////////////////////// //
	// Controllers
	// ////////////////////////////////////////////////////////////////// //

	protected static boolean unregisterReceiver(Activity activity, Class serviceClazz) {
		String key = ServiceManager.getKey(activity, serviceClazz);
		// With no connection recorded for the key there is nothing to unregister, so the call
		// counts as a success and returns true.
		if (ServiceManager.hasConnection(key) == false) { return true; }
		// The receiver is looked up under the same key, and ActivityUtil's result is passed back
		// as is.
		return ActivityUtil.unregisterReceiver(activity, ServiceManager.getReceiver(key));
	}

	// ////////////////////////////////////////////////////////////////// //
	// Handlers
	// ////////////////////////////////////////////////////////////////// //

	protected static boolean addReceiver(String key, BroadcastReceiverEX receiver) {
		// Hashtable throws a NullPointerException on a null key or value, so both are checked
		// first and the call returns false instead.
		if (key == null || receiver == null) {
			Logger.error(ServiceManagerReceiverSupport.class, "addReceiver", "key or receiver is null.");
			return false;
		}

		// A second receiver stored under the same key replaces the first one.
		receivers.put(key, receiver);

		return true;
	}

	protected static boolean hasReceiver(String key) {
		if (key == null) {
			Logger.error(ServiceManagerReceiverSupport.class, "hasReceiver", "key is null.");
			return false;
		}

		return receivers.containsKey(key);
	}

	protected static BroadcastReceiverEX getReceiver(String key) {
		// A null or unknown key yields null, and a null key also logs an error through
		// hasReceiver.
		if (hasReceiver(key) == false) { return null; }
		return receivers.get(key);
	}

	protected static boolean removeReceiver(String key) {
		if (key == null) {
			Logger.error(ServiceManagerReceiverSupport.class, "removeReceiver", "key is null.");
			return false;
		}

		// Removing a key that is not present is not an error, so this still returns true.
		receivers.remove(key);

		return true;
	}

}
