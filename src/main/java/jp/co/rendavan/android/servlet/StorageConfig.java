/*
 * Reads and writes the embedded HTTP server's settings in Config under fixed keys: document root,
 * asset prefix, Basic-auth flag, username, password and realm. Getters fill in defaults where a
 * key is unset, and getRoot also falls back to external storage and normalizes slashes.
 * ResponsePropertySupport reads isAuth and getRealm when it builds headers.
 */
package jp.co.rendavan.android.servlet;

import jp.co.rendavan.android.Config;
import jp.co.rendavan.android.ExternalStorage;
import jp.co.rendavan.android.PackageManagerUtil;
import jp.co.rendavan.android.StringUtil;

public class StorageConfig extends Config {

	protected static final String CONFIG_ROOT = "httpd-root";
	protected static final String CONFIG_ASSET_PREFIX = "httpd-asset";
	protected static final String CONFIG_AUTH = "httpd-auth";
	protected static final String CONFIG_PASSWORD = "httpd-password";
	protected static final String CONFIG_REALM = "httpd-realm";
	protected static final String CONFIG_USERNAME = "httpd-username";

	// Root

	public static String getRoot() {
		// The root is chosen in this order: a configured root, else the external storage path when
		// one exists, else "/".
		String root = "/";
		if (hasRoot()) {
			root = getString(CONFIG_ROOT);
		} else if (ExternalStorage.has()) {
			root = ExternalStorage.getPath();
		}
		// Both ends get a slash, so a configured "www" becomes "/www/", while "/" stays as it is.
		if (root.startsWith("/") == false)
			root = String.format("/%s", root);
		if (root.endsWith("/") == false)
			root = String.format("%s/", root);
		return root;
	}

	public static String getSignature() {
		// Yields the package name and version name, for example "app/1.0 (Android)".
		return String.format("%s/%s (Android)", PackageManagerUtil.getPackageName(), PackageManagerUtil.getVersionName());
	}

	public static boolean hasRoot() {
		return Config.has(CONFIG_ROOT);
	}

	public static void setRoot(String root) {
		Config.set(CONFIG_ROOT, root);
	}

	// Asset

	public static boolean hasAssetPrefix() {
		return Config.has(CONFIG_ASSET_PREFIX);
	}

	public static String getAssetPrefix() {
		// An unset prefix reads as the empty string.
		return Config.getString(CONFIG_ASSET_PREFIX, "");
	}

	public static void setAssetPrefix(String asset) {
		Config.set(CONFIG_ASSET_PREFIX, asset);
	}

	// Password

	public static boolean hasPassword() {
		// A stored but empty password counts as no password.
		return Config.has(CONFIG_PASSWORD) && StringUtil.empty(Config.getString(CONFIG_PASSWORD)) == false;
	}

	public static String getPassword() {
		return Config.getString(CONFIG_PASSWORD);
	}

	// Realm

	public static boolean hasRealm() {
		return Config.has(CONFIG_REALM);
	}

	public static String getRealm() {
		// Without a configured realm, headers use "SECRET AREA".
		return Config.getString(CONFIG_REALM, "SECRET AREA");
	}

	// Username

	public static boolean hasUsername() {
		return Config.has(CONFIG_USERNAME);
	}

	public static String getUsername() {
		return Config.getString(CONFIG_USERNAME);
	}

	// Password

	public static boolean setPassword(String password) {
		return Config.set(CONFIG_PASSWORD, password);
	}

	// Realm

	public static boolean setRealm(String realm) {
		return Config.set(CONFIG_REALM, realm);
	}

	// Username

	public static boolean setUsername(String username) {
		return Config.set(CONFIG_USERNAME, username);
	}

	// Auth

	public static boolean setAuth(boolean auth) {
		return Config.set(CONFIG_AUTH, auth);
	}

	public static boolean isAuth() {
		// Authentication is off unless it has been set explicitly.
		return Config.getBoolean(CONFIG_AUTH, false);
	}

}
