package jp.co.rendavan.android.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.rendavan.android.Logger;

/**
 * Timeout Listener 対応 Stream ユーティリティー
 */
public class StreamTimeoutSupport extends StreamListenerSupport {

	// ------------------------------
	// Property
	// ------------------------------

	/** How long a finished sync waits for its relay threads to stop. */
	protected static final long JOIN_MILLIS = 100;

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * Copies until the end of the input, or until timeoutMillis passes with no byte.
	 * A socket's read timeout only means "nothing yet"; timeoutMillis is the real limit.
	 * @param input
	 * @param output
	 * @param timeoutMillis 0 or less: no limit
	 * @param listener may be null
	 * @return bytes copied, -1 when a stream is null or fails
	 */
	public static long copy(InputStream input, OutputStream output, int timeoutMillis, CopyListener listener) {
		if(input == null || output == null){
			Logger.error(StreamTimeoutSupport.class, "copy", "stream is null.");
			return -1;
		}

		long total = 0;
		long last = System.currentTimeMillis();
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			while(true){
				int length = readSome(input, buffer, buffer.length);
				if(length < 0){
					break;
				}
				if(length == 0){
					if(isTimeout(last, timeoutMillis)){
						Logger.trace(StreamTimeoutSupport.class, "copy", "timeout after %d bytes.", total);
						break;
					}
					if(!pause()){
						break;
					}
					continue;
				}
				output.write(buffer, 0, length);
				total += length;
				last = System.currentTimeMillis();
				if(listener != null){
					listener.onCopy(chunk(buffer, length));
				}
			}
			output.flush();

		} catch(IOException e) {
			Logger.error(StreamTimeoutSupport.class, "copy", "failed to copy. %s", e.getMessage());
			return -1;

		}
		return total;
	}


	/**
	 * Reads until the end of the stream, or until timeoutMillis passes with no byte.
	 * @param input
	 * @param timeoutMillis 0 or less: no limit
	 * @param listener may be null
	 * @return the bytes read, null when nothing was read
	 */
	public static byte[] read(InputStream input, long timeoutMillis, final ReadListener listener) {
		CopyListener copyListener = null;
		if(listener != null){
			copyListener = new CopyListener() {
				@Override
				public void onCopy(byte[] data) {
					listener.onRead(data);
				}
			};
		}

		// What came before a failure is still returned.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		copy(input, result, (int)Math.min(timeoutMillis, Integer.MAX_VALUE), copyListener);
		return result.size() == 0 ? null : result.toByteArray();
	}


	/**
	 * Relays both ways (input1 → output2, input2 → output1) until one side ends, or until
	 * timeoutMillis passes with no byte moved either way; then the timeout listener is called.
	 * Each direction runs on its own thread, so neither waits for the other; the listeners are
	 * called from those threads, one call at a time.
	 * @param input1 client side
	 * @param output1 client side
	 * @param input2 server side
	 * @param output2 server side
	 * @param timeoutMillis 0 or less: no limit
	 * @param syncListener may be null
	 * @param timeoutListener may be null
	 * @return true when a side ended, false on a timeout or when a stream is null
	 */
	public static boolean sync(InputStream input1, OutputStream output1,
			InputStream input2, OutputStream output2,
			long timeoutMillis,
			SyncListener syncListener,
			TimeoutListener timeoutListener) {
		if(input1 == null || output1 == null || input2 == null || output2 == null){
			Logger.error(StreamTimeoutSupport.class, "sync", "stream is null.");
			return false;
		}

		Relay relay = new Relay(syncListener);
		Thread forward = relay.start(input1, output2, true);
		Thread backward = relay.start(input2, output1, false);

		boolean timeout = false;
		synchronized(relay){
			while(!relay.ended){
				if(isTimeout(relay.last, timeoutMillis)){
					timeout = true;
					break;
				}
				try {
					relay.wait(5);

				} catch(InterruptedException e) {
					Thread.currentThread().interrupt();
					break;

				}
			}
			relay.stopped = true;
		}

		// A relay thread sees the stop at its next poll (1 ms on a Client socket). One blocked
		// in a stream without read timeout ends when that stream is closed.
		join(forward);
		join(backward);

		if(timeout){
			Logger.trace(StreamTimeoutSupport.class, "sync", "timeout. (%d ms)", timeoutMillis);
			if(timeoutListener != null){
				timeoutListener.onTimeout();
			}
			return false;
		}
		return relay.ended;
	}


	/**
	 * @param thread
	 */
	private static void join(Thread thread) {
		try {
			thread.join(JOIN_MILLIS);

		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();

		}
	}

	// ------------------------------
	// Inner
	// ------------------------------

	/**
	 * Told once when the time runs out with nothing moved.
	 */
	public interface TimeoutListener {
		public void onTimeout();
	}


	/**
	 * State shared by the two directions of a sync.
	 */
	private static class Relay {

		private final SyncListener listener;

		/** Last time a byte moved either way. */
		private volatile long last = System.currentTimeMillis();

		/** A side ended (end of stream or a failing stream). */
		private volatile boolean ended = false;

		/** The sync is over; the relay threads leave. */
		private volatile boolean stopped = false;

		Relay(SyncListener listener) {
			this.listener = listener;
		}

		Thread start(final InputStream input, final OutputStream output, final boolean forward) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					pump(input, output, forward);
				}
			}, forward ? "StreamUtil.sync-forward" : "StreamUtil.sync-backward");
			thread.setDaemon(true);
			thread.start();
			return thread;
		}

		void pump(InputStream input, OutputStream output, boolean forward) {
			byte[] buffer = new byte[BUFFER_SIZE];
			try {
				while(!stopped){
					int length = readSome(input, buffer, buffer.length);
					if(length < 0){
						break;
					}
					if(length == 0){
						if(!pause()){
							break;
						}
						continue;
					}
					// A chunk once read is always passed on, even when the sync is stopping.
					output.write(buffer, 0, length);
					output.flush();
					last = System.currentTimeMillis();
					if(listener != null){
						byte[] data = chunk(buffer, length);
						synchronized(listener){
							listener.onSync(forward, data);
						}
					}
				}

			} catch(IOException e) {
				if(!stopped){
					Logger.notice(StreamTimeoutSupport.class, "sync", "stream ended. %s", e.getMessage());
				}

			}
			synchronized(this){
				if(!stopped){
					ended = true;
				}
				notifyAll();
			}
		}
	}

}
