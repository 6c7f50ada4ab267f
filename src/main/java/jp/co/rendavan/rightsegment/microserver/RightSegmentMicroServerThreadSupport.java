/*
 * Posts the RightSegment parameters to the micro-server endpoint and calls the listener's
 * onSuccess only when the post succeeds and the parsed reply has "start" equal to 1. Every other
 * outcome just logs and returns.
 */
package jp.co.rendavan.rightsegment.microserver;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.net.NetUtil;
import jp.co.rendavan.rightsegment.RightSegment;

public class RightSegmentMicroServerThreadSupport {

    final public static String RIGHT_SEGMENT_MICRO_SERVER_LINK_URL = "https://adt-app-api.adtdp.com/app/ms";


    protected static void startIfAuthorizedInThread(RightSegmentMicroServer.RightSegmentMicroServerListener callback) {
        NetUtil net = new NetUtil();
        net.setMultipart(false);
        net.setParam(new HashMapEX(RightSegment.getAll()));

        // A null callback returns before any request is sent, since nothing could receive the
        // result.
        if (callback == null) return;

        final String response = net.postString(RIGHT_SEGMENT_MICRO_SERVER_LINK_URL);

        // HTTPのチェック
        if (!net.isSuccess()) {
            Logger.trace(RightSegmentMicroServer.class, "startIfAuthorizedInThread", "response '%d' code is not valid.", net.getResponseCode());
            return;
        }

        HashMapEX ret = new HashMapEX(response);
        if (HashMapEX.empty(ret)) {
            Logger.trace(RightSegmentMicroServer.class, "startIfAuthorizedInThread", "response is empty.");
            return;
        }

        final int start = ret.getInteger("start");
        Logger.trace(RightSegmentMicroServer.class, "startIfAuthorizedInThread", "start is '%d'", start);

        // Any start other than 1 ends here silently, with only the value traced above.
        if (start == 1) callback.onSuccess();
    }
}
