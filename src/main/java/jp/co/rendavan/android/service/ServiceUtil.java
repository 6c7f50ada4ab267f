/*
 * Static helpers that start a service by its class through the shared application context, or stop
 * a service, and report the outcome as a boolean instead of throwing.
 */
package jp.co.rendavan.android.service;

import android.app.Service;

import jp.co.rendavan.android.IntentUtil;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.Resource;

public class ServiceUtil {

	// ////////////////////////////////////////////////////////////////// //
	// Handlers
	// ////////////////////////////////////////////////////////////////// //

	protected static boolean startService(Class clazz) {
		// Without a stored context there is nothing to start the service from, so the method
		// returns false.
		if (Resource.hasContext() == false) {
			Logger.error(ServiceUtil.class, "startService", "clazz is null.");
			return false;
		}

		Resource.getContext().startService(IntentUtil.get(clazz));

		return true;
	}

	protected static boolean stopSelf(Service service) {
		// Any exception from stopSelf, including one from a null service, is swallowed and becomes
		// false.
		try {
			service.stopSelf();
			return true;
		} catch (Exception e) {}
		return false;
	}

}
