/*
 * A Socket that records the host and port strings of its last successful timed connect, so a
 * caller can check whether it is still connected to a given destination before reusing it. connect
 * fills the fields only on success, and isConnected(String, String) compares against them.
 */
package jp.co.rendavan.android.socket;

import java.net.Socket;

import jp.co.rendavan.android.StringUtil;

/**
 * Keep Alive対応 拡張Socket
 * 
 * 
 */
public class SocketEXKeepAliveSupport extends Socket {

	/**
	 * Holds the destination of the last successful connect(String,String,int), as the caller's
	 * strings. It is null before any connect and after any failed attempt.
	 */
	protected String dstName = null;
	protected String dstPort = null;


	/**
	 * @param dstName
	 * @param dstPort
	 * @param timeoutMillis
	 * @return
	 */
	public boolean connect(String dstName, String dstPort, int timeoutMillis) {

		// The fields are cleared first so a failed attempt does not leave an earlier destination
		// behind. A java.net.Socket connects only once, so calling this again on a connected
		// instance fails and leaves both fields null.
		this.dstName = null;
		this.dstPort = null;
		boolean result = SocketBase.connect(this, dstName, dstPort, timeoutMillis);
		if(result) {
			this.dstName = dstName;
			this.dstPort = dstPort;

		}
		return result;
	}


	/**
	 * @param dstName
	 * @param dstPort
	 * @return
	 */
	public boolean isConnected(String dstName, String dstPort) {
		// The strings are compared as given, so "80" and "080" count as different ports even if
		// they name the same one.
		return (isConnected() && StringUtil.equals(this.dstName, dstName)
				&& StringUtil.equals(this.dstPort, dstPort));
	}

}
