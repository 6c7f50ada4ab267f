package jp.co.rendavan.rightsegment.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import jp.co.rendavan.RendaVanSDK;

/**
 *
 * Use this class instead of {@link RightSegmentDeepLinkInThreadSupport} in general cases.
 */
public class RightSegmentDeepLink extends RightSegmentDeepLinkInThreadSupport {

    /**
     * Gets deep linking Uri in other threads.
     *
     * @param uri        The Uri of deep linking.
     * @param callback The listener is called in new thread if the operation was successful.
     */
    public static void getDeepLinking(final Uri uri, final RightSegmentDeepLinkingListener callback) {
        // The lookup runs on the RendaVanSDK executor, so the callback fires on that worker
        // thread, not on the caller's.
        RendaVanSDK.execute(new Runnable() {
            @Override
            public void run() {
                getDeepLinkingInThread(uri, callback);
            }
        });
    }

    /**
     * This is a listener for {@link RightSegmentDeepLink#getDeepLinkingInThread(Uri, RightSegmentDeepLinkingListener)}
     */
    public static interface RightSegmentDeepLinkingListener {

        /**
         * Called when deep linking was success.
         *
         * @param deepLinkUrl The url of deep linking. Maybe has empty.
         */
        public void onDeepLinking(String deepLinkUrl);
    }

    /**
     * Sets the deep linking.
     *
     * @param activity The {@link Activity} object of DeepLink link arrived.
     */
    public static void setDeepLinking(Activity activity) {
        // A null activity throws NullPointerException here, before any work is queued.
        setDeepLinking(activity.getIntent());
    }

    /**
     * Sets the deep linking.
     *
     * @param intent The {@link Intent} object of DeepLink link arrived.
     */
    public static void setDeepLinking(Intent intent) {
        // Intents without a data Uri, such as a plain launcher start, send nothing.
        final Uri uri = intent.getData();
        if(uri != null) {
            // The Uri is read now, on the caller's thread, and only the POST is handed to the
            // executor.
            RendaVanSDK.execute(new Runnable() {
                @Override
                public void run() {
                    setDeepLinkingThread(uri);
                }
            });
        }
    }
}
