/*
 * Wraps a connected Client so a servlet can read the HTTP method, path, query map and header map.
 * Each call is forwarded to the client, and Basic authorization is read from the client's headers
 * through HTTPRequest.
 */
package jp.co.rendavan.android.servlet;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.net.HTTPRequest;
import jp.co.rendavan.android.server.Client;

public class Request {

	// Client

	protected Client client = null;

	/**
	 * The client is stored as given, and every getter dereferences it, so it must not be null.
	 */
	public Request(Client client) {
		this.client = client;
	}

	// Queries

	public HashMapEX getQueries() {
		return client.getQueries();
	}

	// Methods

	public boolean isPost() {
		return client.isPost();
	}

	public boolean isGet() {
		return client.isGet();
	}

	// Path

	public String getPath() {
		return client.getPath();
	}

	// Headers

	public HashMapEX getHeaders() {
		return client.getHeaders();
	}

	// Authorization

	public boolean hasAuthorizationBasic() {
		return HTTPRequest.hasAuthorizationBasic(client.getHeaders());
	}

	public String getAuthorizationBasic() {
		return HTTPRequest.getAuthorizationBasic(client.getHeaders());
	}

}
