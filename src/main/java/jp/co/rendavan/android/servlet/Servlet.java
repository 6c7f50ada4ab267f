/*
 * Base class for request handlers: execute reads from the Request and answers through the
 * Response.
 */
package jp.co.rendavan.android.servlet;

public abstract class Servlet {

	public abstract void execute(Request request, Response response);

}
