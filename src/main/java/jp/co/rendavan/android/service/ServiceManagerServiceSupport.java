/*
 * Holds a static table from each service class to its ServiceEX instance, shared by all
 * subclasses, with add and remove methods that refuse null arguments and return false after
 * logging.
 */
package jp.co.rendavan.android.service;

import java.util.Hashtable;

import jp.co.rendavan.android.Logger;

public class ServiceManagerServiceSupport extends ServiceManagerPropertySupport {

	// Service

	protected static Hashtable<Class, ServiceEX> services = new Hashtable<Class, ServiceEX>();

	// ////////////////////////////////////////////////////////////////// //
	// Handlers
	// ////////////////////////////////////////////////////////////////// //

	protected static boolean addService(Class clazz, ServiceEX service) {
		// Hashtable cannot store null, so a null class or service is refused here rather than
		// throwing.
		if (clazz == null || service == null) {
			Logger.error(ServiceManagerServiceSupport.class, "addService", "clazz or service is null.");
			return false;
		}

		// Adding again for the same class replaces the earlier instance.
		services.put(clazz, service);

		return true;
	}

	protected static boolean removeService(Class clazz) {
		if (clazz == null) {
			Logger.error(ServiceManagerServiceSupport.class, "removeService", "clazz is null.");
			return false;
		}

		// Removing a class that is not present still returns true.
		services.remove(clazz);

		return true;
	}

}
