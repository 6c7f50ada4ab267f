package jp.co.rendavan.android.io;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.rendavan.android.Logger;

/**
 * 拡張 Stream ユーティリティー
 */
public class StreamUtil extends StreamHTTPSupport {

	// ------------------------------
	// Method
	// ------------------------------

	/**
	 * @param output
	 * @param bytes
	 * @return false when a value is null or the write fails
	 */
	public static boolean write(OutputStream output, byte[] bytes) {
		if(bytes == null){
			Logger.error(StreamUtil.class, "write", "buffer is null.");
			return false;
		}
		return write(output, bytes, 0, bytes.length);
	}


	/**
	 * @param output
	 * @param buffer
	 * @param offset
	 * @param length
	 * @return false when a value is null, the range is outside the buffer or the write fails
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	public static boolean write(OutputStream output, byte[] buffer, int offset, int length) {
		if(output == null){
			Logger.error(StreamUtil.class, "write", "stream is null.");
			return false;
		}
		if(buffer == null){
			Logger.error(StreamUtil.class, "write", "buffer is null.");
			return false;
		}

		try {
			output.write(buffer, offset, length);
			return true;

		} catch(Exception e) {
			Logger.error(StreamUtil.class, "write", "failed to write. %s", e.getMessage());
			return false;

		}
	}


	/**
	 * @param output
	 * @return false when the stream is null or the flush fails
	 * @see java.io.OutputStream#flush()
	 */
	public static boolean flush(OutputStream output) {
		if(output == null){
			Logger.error(StreamUtil.class, "flush", "stream is null.");
			return false;
		}

		try {
			output.flush();
			return true;

		} catch(Exception e) {
			Logger.notice(StreamUtil.class, "flush", "failed to flush. %s", e.getMessage());
			return false;

		}
	}


	/**
	 * @param input
	 * @return false when the stream is null or the close fails
	 * @see java.io.InputStream#close()
	 */
	public static boolean close(InputStream input) {
		if(input == null){
			Logger.error(StreamUtil.class, "close", "stream is null.");
			return false;
		}

		try {
			input.close();
			return true;

		} catch(Exception e) {
			Logger.notice(StreamUtil.class, "close", "failed to close. %s", e.getMessage());
			return false;

		}
	}


	/**
	 * @param output
	 * @return false when the stream is null or the close fails
	 * @see java.io.OutputStream#close()
	 */
	public static boolean close(OutputStream output) {
		if(output == null){
			Logger.error(StreamUtil.class, "close", "stream is null.");
			return false;
		}

		try {
			output.close();
			return true;

		} catch(Exception e) {
			Logger.notice(StreamUtil.class, "close", "failed to close. %s", e.getMessage());
			return false;

		}
	}


	/**
	 * Reads what the stream has until its end. A socket's read timeout only means "nothing yet".
	 * @param input
	 * @return the bytes read, null when nothing was read
	 * @see StreamListenerSupport#read(InputStream, StreamListenerSupport.ReadListener)
	 */
	public static byte[] read(InputStream input) {
		return read(input, null);
	}


	/**
	 * Copies until the end of the input.
	 * @param input
	 * @param output
	 * @return bytes copied, -1 when a stream is null or fails
	 * @see StreamListenerSupport#copy(InputStream, OutputStream, StreamListenerSupport.CopyListener)
	 */
	public static long copy(InputStream input, OutputStream output) {
		return copy(input, output, null);
	}


	/**
	 * Relays both ways (input1 → output2, input2 → output1) until one side ends.
	 * @param input1
	 * @param output1
	 * @param input2
	 * @param output2
	 * @return true when a side ended, false when a stream is null
	 * @see StreamListenerSupport#sync(InputStream, OutputStream, InputStream, OutputStream, StreamListenerSupport.SyncListener)
	 */
	public static boolean sync(InputStream input1, OutputStream output1,
			InputStream input2, OutputStream output2) {
		return sync(input1, output1, input2, output2, null);
	}


	/**
	 * @param input
	 * @return true when bytes can be read now without waiting
	 * @see java.io.InputStream#available()
	 */
	public static boolean isAvailable(InputStream input) {
		if(input == null){
			Logger.error(StreamUtil.class, "isAvailable", "stream is null.");
			return false;
		}

		try {
			return input.available() > 0;

		} catch(Exception e) {
			Logger.notice(StreamUtil.class, "isAvailable", "stream is not available. %s", e.getMessage());
			return false;

		}
	}


	/**
	 * @param path
	 * @return the file's stream, null when it cannot be opened
	 * @see java.io.FileInputStream#FileInputStream(String)
	 */
	public static FileInputStream getFileInputStream(String path) {
		if(path == null){
			Logger.error(StreamUtil.class, "getFileInputStream", "path is null.");
			return null;
		}

		try {
			return new FileInputStream(path);

		} catch(Exception e) {
			Logger.error(StreamUtil.class, "getFileInputStream", "failed to open '%s'.", path);
			return null;

		}
	}

}
