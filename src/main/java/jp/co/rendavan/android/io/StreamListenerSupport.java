package jp.co.rendavan.android.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

/**
 * リスナー対応 Stream ユーティリティー
 */
public class StreamListenerSupport {

	// ------------------------------
	// Property
	// ------------------------------

	/** Size of the buffer each chunk is read into. */
	protected static final int BUFFER_SIZE = 8192;

	/** Pause between two polls of a stream that has nothing yet. */
	protected static final long POLL_MILLIS = 1;

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * Copies until the end of the input; the listener gets each chunk written.
	 * @param input
	 * @param output
	 * @param listener may be null
	 * @return bytes copied, -1 when a stream is null or fails
	 * @see StreamTimeoutSupport#copy(InputStream, OutputStream, int, CopyListener)
	 */
	public static long copy(InputStream input, OutputStream output, CopyListener listener) {
		// A timeout of 0 means no limit: only the end of the input stops the copy.
		return StreamUtil.copy(input, output, 0, listener);
	}


	/**
	 * Reads until the end of the stream; the listener gets each chunk read.
	 * @param input
	 * @param listener may be null
	 * @return the bytes read, null when nothing was read
	 * @see StreamTimeoutSupport#read(InputStream, long, ReadListener)
	 */
	public static byte[] read(InputStream input, ReadListener listener) {
		return StreamUtil.read(input, 0, listener);
	}


	/**
	 * Relays both ways (input1 → output2, input2 → output1) until one side ends.
	 * @param input1
	 * @param output1
	 * @param input2
	 * @param output2
	 * @param listener may be null
	 * @return true when a side ended, false when a stream is null
	 * @see StreamTimeoutSupport#sync(InputStream, OutputStream, InputStream, OutputStream, long, SyncListener, StreamTimeoutSupport.TimeoutListener)
	 */
	public static boolean sync(InputStream input1, OutputStream output1,
			InputStream input2, OutputStream output2, SyncListener listener) {
		return StreamUtil.sync(input1, output1, input2, output2, 0, listener, null);
	}


	/**
	 * Reads what the stream has now, without treating a socket's read timeout as an error.
	 * @param input
	 * @param buffer
	 * @param length at most this many bytes
	 * @return bytes read, 0 when nothing has come yet, -1 at the end of the stream
	 * @throws IOException when the stream fails
	 */
	protected static int readSome(InputStream input, byte[] buffer, int length) throws IOException {
		try {
			// With SO_TIMEOUT set (Client uses 1 ms) the read returns after that time with a
			// SocketTimeoutException; the socket stays usable and it only means "nothing yet".
			// A stream without a read timeout blocks here until it has bytes or ends, so the
			// timeoutMillis limits of the callers are only as exact as that.
			return input.read(buffer, 0, length);

		} catch(SocketTimeoutException e) {
			return 0;

		}
	}


	/**
	 * Waits a little before the next poll.
	 * @return false when the thread was interrupted
	 */
	protected static boolean pause() {
		try {
			Thread.sleep(POLL_MILLIS);
			return true;

		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;

		}
	}


	/**
	 * @param since last time a byte moved
	 * @param timeoutMillis 0 or less: no limit
	 * @return true when timeoutMillis has passed since then
	 */
	protected static boolean isTimeout(long since, long timeoutMillis) {
		return timeoutMillis > 0 && System.currentTimeMillis() - since >= timeoutMillis;
	}


	/**
	 * @param buffer
	 * @param length
	 * @return a copy of the first length bytes, so a listener may keep it
	 */
	protected static byte[] chunk(byte[] buffer, int length) {
		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		return result;
	}

	// ------------------------------
	// Inner
	// ------------------------------

	/**
	 * Told of each chunk a copy writes.
	 */
	public interface CopyListener {
		/**
		 * @param data the bytes just written to the output
		 */
		public void onCopy(byte[] data);
	}

	/**
	 * Told of each chunk a read takes in.
	 */
	public interface ReadListener {
		/**
		 * @param data the bytes just read
		 */
		public void onRead(byte[] data);
	}

	/**
	 * Told of each chunk a sync relays.
	 */
	public interface SyncListener {
		/**
		 * @param forward true for input1 → output2 (client → server), false for input2 → output1
		 * @param data the bytes just relayed
		 */
		public void onSync(boolean forward, byte[] data);
	}

}
