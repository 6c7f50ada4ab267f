package jp.co.rendavan.android.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.rendavan.android.Logger;

/**
 * HTTP 通信対応 Stream ユーティリティー
 */
public class StreamHTTPSupport extends StreamTimeoutSupport {

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * Reads one HTTP request: the head up to the blank line, then its Content-Length body.
	 * Blank lines before the request line are skipped.
	 * @param input
	 * @param timeoutMillis the longest wait for the next byte; 0 or less: no limit
	 * @return the request's bytes, null when no whole request came in time
	 */
	public static byte[] readHTTPRequest(InputStream input, long timeoutMillis) {
		Message message = readMessage(input, timeoutMillis, false, "readHTTPRequest");
		return message == null ? null : message.bytes;
	}


	/**
	 * Reads one HTTP response: the head up to the blank line, then its Content-Length body, or
	 * without one, the rest until the end of the stream.
	 * @param input
	 * @param timeoutMillis the longest wait for the next byte; 0 or less: no limit
	 * @return the response's bytes, null when no whole response came in time. A body that runs
	 *         until the end of the stream is returned as far as it came when the time runs out.
	 */
	public static byte[] readHTTPResponse(InputStream input, long timeoutMillis) {
		Message message = readMessage(input, timeoutMillis, true, "readHTTPResponse");
		return message == null ? null : message.bytes;
	}


	/**
	 * Relays HTTP exchanges: each request read from the client goes to the server, and the
	 * server's response goes back to the client; the listener gets both.
	 * Ends when the client sends no request in time, or either side ends.
	 * @param clientInput
	 * @param clientOutput
	 * @param serverInput
	 * @param serverOutput
	 * @param timeoutMillis the longest wait for the next byte; 0 or less: no limit
	 * @param listener may be null
	 * @param buffer a request already read from the client, sent first; may be null
	 * @return true when at least one exchange was relayed
	 */
	public static boolean syncHTTP(InputStream clientInput, OutputStream clientOutput,
			InputStream serverInput, OutputStream serverOutput,
			long timeoutMillis, SyncHTTPListener listener, byte[] buffer) {
		if(clientInput == null || clientOutput == null || serverInput == null || serverOutput == null){
			Logger.error(StreamHTTPSupport.class, "syncHTTP", "stream is null.");
			return false;
		}

		boolean relayed = false;
		byte[] request = (buffer == null || buffer.length == 0) ? null : buffer;
		while(true){
			if(request == null){
				request = readHTTPRequest(clientInput, timeoutMillis);
				if(request == null){
					Logger.trace(StreamHTTPSupport.class, "syncHTTP", "no more request.");
					break;
				}
			}

			if(!StreamUtil.write(serverOutput, request) || !StreamUtil.flush(serverOutput)){
				Logger.notice(StreamHTTPSupport.class, "syncHTTP", "failed to send the request.");
				break;
			}

			Message response = readMessage(serverInput, timeoutMillis, true, "syncHTTP");
			if(response == null){
				Logger.notice(StreamHTTPSupport.class, "syncHTTP", "no response.");
				break;
			}

			if(!StreamUtil.write(clientOutput, response.bytes) || !StreamUtil.flush(clientOutput)){
				Logger.notice(StreamHTTPSupport.class, "syncHTTP", "failed to send the response.");
				break;
			}
			relayed = true;
			if(listener != null){
				listener.onSyncHTTP(request, response.bytes);
			}

			// A response that ran until the end of the stream closed the server side.
			if(response.ended){
				break;
			}
			request = null;
		}
		return relayed;
	}


	/**
	 * Relays raw bytes both ways, as for a CONNECT tunnel, until one side ends or timeoutMillis
	 * passes with no byte moved.
	 * @param clientInput
	 * @param clientOutput
	 * @param serverInput
	 * @param serverOutput
	 * @param timeoutMillis 0 or less: no limit
	 * @param listener may be null
	 * @return true when a side ended, false on a timeout or when a stream is null
	 * @see StreamTimeoutSupport#sync(InputStream, OutputStream, InputStream, OutputStream, long, SyncListener, TimeoutListener)
	 */
	public static boolean syncHTTPS(InputStream clientInput, OutputStream clientOutput,
			InputStream serverInput, OutputStream serverOutput,
			long timeoutMillis, final SyncHTTPSListener listener) {
		SyncListener syncListener = null;
		if(listener != null){
			syncListener = new SyncListener() {
				@Override
				public void onSync(boolean forward, byte[] data) {
					listener.onSyncHTTPS(forward, data);
				}
			};
		}
		return StreamUtil.sync(clientInput, clientOutput, serverInput, serverOutput,
				timeoutMillis, syncListener, null);
	}


	/**
	 * Reads one HTTP message.
	 * @param input
	 * @param timeoutMillis
	 * @param response true for a response
	 * @param method for the log
	 * @return null when no whole message came in time
	 */
	private static Message readMessage(InputStream input, long timeoutMillis,
			boolean response, String method) {
		if(input == null){
			Logger.error(StreamHTTPSupport.class, method, "stream is null.");
			return null;
		}

		MessageReader reader = new MessageReader(input, timeoutMillis);
		try {
			// Start line; blank lines before it are dropped.
			String start = reader.line();
			while(start != null && start.length() == 0){
				reader.bytes.reset();
				start = reader.line();
			}
			if(start == null){
				Logger.trace(StreamHTTPSupport.class, method, "no message in time.");
				return null;
			}

			long contentLength = -1;
			while(true){
				String line = reader.line();
				if(line == null){
					Logger.trace(StreamHTTPSupport.class, method, "head is not complete.");
					return null;
				}
				if(line.length() == 0){
					break;
				}
				int colon = line.indexOf(':');
				if(colon <= 0){
					continue;
				}
				String name = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if(name.equalsIgnoreCase("Content-Length")){
					try {
						contentLength = Long.parseLong(value);

					} catch(NumberFormatException e) {
						Logger.warn(StreamHTTPSupport.class, method, "bad Content-Length '%s'.", value);
						return null;

					}
				}
			}

			if(contentLength >= 0){
				if(!reader.exactly(contentLength)){
					Logger.trace(StreamHTTPSupport.class, method, "body is not complete.");
					return null;
				}
			} else if(response){
				// Without a length the body runs until the server closes.
				reader.rest();
			}

		} catch(IOException e) {
			Logger.notice(StreamHTTPSupport.class, method, "stream failed. %s", e.getMessage());
			return null;

		}

		Message message = new Message();
		message.bytes = reader.bytes.toByteArray();
		message.ended = reader.ended;
		return message;
	}


	// ------------------------------
	// Inner
	// ------------------------------

	/**
	 * Told of each request relayed and the response it got.
	 */
	public interface SyncHTTPListener {
		/**
		 * @param request the request's bytes as sent to the server
		 * @param response the response's bytes as sent back to the client
		 */
		public void onSyncHTTP(byte[] request, byte[] response);
	}


	/**
	 * Told of each chunk a tunnel relays.
	 */
	public interface SyncHTTPSListener {
		/**
		 * @param forward true for client → server, false for server → client
		 * @param data the bytes just relayed
		 */
		public void onSyncHTTPS(boolean forward, byte[] data);
	}


	/**
	 * One message read.
	 */
	private static class Message {
		byte[] bytes;
		/** The stream ended while reading it. */
		boolean ended;
	}


	/**
	 * Reads a message's parts, keeping every byte read.
	 */
	private static class MessageReader {

		final InputStream input;
		final long timeoutMillis;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final byte[] one = new byte[1];
		long last = System.currentTimeMillis();
		boolean ended = false;

		MessageReader(InputStream input, long timeoutMillis) {
			this.input = input;
			this.timeoutMillis = timeoutMillis;
		}

		/**
		 * @param buffer
		 * @param length
		 * @return bytes read, -1 at the end of the stream or when the time ran out
		 */
		int fill(byte[] buffer, int length) throws IOException {
			while(true){
				int count = readSome(input, buffer, length);
				if(count < 0){
					ended = true;
					return -1;
				}
				if(count > 0){
					last = System.currentTimeMillis();
					bytes.write(buffer, 0, count);
					return count;
				}
				if(isTimeout(last, timeoutMillis) || !pause()){
					return -1;
				}
			}
		}

		/**
		 * One line, read a byte at a time so nothing after it is taken from the stream.
		 * @return the line without its CRLF, null when it did not come whole
		 */
		String line() throws IOException {
			StringBuilder line = new StringBuilder();
			while(true){
				if(fill(one, 1) < 0){
					return null;
				}
				char c = (char)(one[0] & 0xff);
				if(c == '\n'){
					int length = line.length();
					if(length > 0 && line.charAt(length - 1) == '\r'){
						line.setLength(length - 1);
					}
					return line.toString();
				}
				line.append(c);
			}
		}

		/**
		 * @param count
		 * @return true when count bytes came
		 */
		boolean exactly(long count) throws IOException {
			byte[] buffer = new byte[BUFFER_SIZE];
			while(count > 0){
				int length = fill(buffer, (int)Math.min(buffer.length, count));
				if(length < 0){
					return false;
				}
				count -= length;
			}
			return true;
		}

		/**
		 * Reads until the end of the stream or until the time runs out.
		 */
		void rest() throws IOException {
			byte[] buffer = new byte[BUFFER_SIZE];
			while(fill(buffer, buffer.length) >= 0){
				// keep reading
			}
		}

	}

}
