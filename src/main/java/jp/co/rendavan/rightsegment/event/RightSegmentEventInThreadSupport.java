package jp.co.rendavan.rightsegment.event;

import android.util.Log;

import jp.co.rendavan.RendaVanSDK;
import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.net.NetUtil;
import jp.co.rendavan.rightsegment.RightSegment;
import jp.co.rendavan.rightsegment.launch.RightSegmentLaunch;

/**
 *
 * Manual calls this class If the operation in other threads.
 * Generally, It is recommended to use the {@link RightSegmentEvent} class.
 */
public class RightSegmentEventInThreadSupport extends RightSegmentLaunch {

    final public static String RIGHT_SEGMENT_EVENT_URL = "https://adt-app-api.adtdp.com/app/event";

    /**
     * Sends the event. This is helper method for this class.
     *
     * @param param      The parameters for call event url.
     */
    protected static boolean sendEvent(final HashMapEX param) {
        // The runnable holds the caller's map, so changes made to it before the worker runs go out
        // with the event.
        RendaVanSDK.execute(new Runnable() {
            @Override
            public void run() {
                sendEventInThread(param);
            }
        });
        // True means only that the send was queued.
        return true;
    }

    /**
     * Sends the event. This is helper method for this class.
     * Calling at other thread.
     *
     * @param param      The parameters for call event url.
     */
    protected static boolean sendEventInThread(HashMapEX param) {

        // Common parameters go in first, then the event's own fields are set on top of them.
        HashMapEX all = new HashMapEX(RightSegment.getAll());
        all.set(param);

        NetUtil net = new NetUtil();
        net.setMultipart(false);
        net.setParam(all);

        final String response = net.postString(RIGHT_SEGMENT_EVENT_URL);
        Logger.trace(RightSegmentEventInThreadSupport.class, "sendEventInThread", "response is '%s'.", response);

        Log.d("", String.format("response is '%d'.", net.getResponseCode()));
        // Returns true whatever the HTTP status or response body.
        return true;
    }
}
