package jp.co.rendavan.rightsegment.microserver;

import jp.co.rendavan.RendaVanSDK;

/**
 *
 * Use this class instead of {@link RightSegmentMicroServerThreadSupport} in general cases.
 */
public class RightSegmentMicroServer extends RightSegmentMicroServerThreadSupport {

    /**
     * Checks 'Start If Authorized' in other threads.
     *
     * @param callback The listener is called in new thread if the operation was successful.
     */
    public static void startIfAuthorized(final RightSegmentMicroServerListener callback) {
        // Runs on the SDK executor; onSuccess fires on that worker thread, and failure is never
        // reported.
        RendaVanSDK.execute(new Runnable() {
            @Override
            public void run() {
                startIfAuthorizedInThread(callback);
            }

        });
    }

    /**
     * This is a listener for {@link RightSegmentMicroServer#startIfAuthorizedInThread(RightSegmentMicroServerListener)}
     */
    public static interface RightSegmentMicroServerListener {

        /**
         * Called when 'StartIfAuthorized' was success.
         */
        public void onSuccess();
    }
}
