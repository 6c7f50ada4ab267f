/*
 * Posts the RightSegment parameters, plus the arriving deep-link Uri as "deeplink", to the
 * deep-link endpoint. The lookup path parses the reply for a url to hand to a listener, while the
 * set path only reports whether the post succeeded. Both block the calling thread until the
 * request finishes.
 */
package jp.co.rendavan.rightsegment.deeplink;

import android.net.Uri;
import android.util.Log;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.net.NetUtil;
import jp.co.rendavan.rightsegment.RightSegment;

public class RightSegmentDeepLinkInThreadSupport {

    final public static String RIGHT_SEGMENT_DEEP_LINK_URL = "https://adt-app-dlv.adtdp.com/app/deeplink";


    /**
     * Each request starts from a HashMapEX built from RightSegment.getAll(), and a null uri leaves
     * the deeplink key out.
     */
    protected static NetUtil getDeepLinking(Uri uri) {

        HashMapEX param = new HashMapEX(RightSegment.getAll());

        if(uri != null) {
            param.put("deeplink", uri.toString());
        }

        NetUtil net = new NetUtil();
        net.setMultipart(false);
        net.setParam(param);

        return net;
    }

    /**
     * On a null uri or a failed post the listener is never called. An empty parsed reply gives it
     * null; otherwise it gets the "deeplink" value, or null when that key is absent.
     */
    protected static void getDeepLinkingInThread(Uri uri, final RightSegmentDeepLink.RightSegmentDeepLinkingListener callback) {

        if(uri == null) return;

        NetUtil net = getDeepLinking(uri);
        // This 1000 connect timeout applies only to the lookup, not to setDeepLinkingThread.
        net.setConnectTimeout(1000);

        final String response = net.postString(RIGHT_SEGMENT_DEEP_LINK_URL);
        Log.d("", String.format("response is '%d'.", net.getResponseCode()));
        if(!net.isSuccess()) return;

        if(callback != null) {
            HashMapEX ret = new HashMapEX(response);
            if(HashMapEX.empty(ret)) {
                callback.onDeepLinking(null);
            } else {
                callback.onDeepLinking(ret.getString("deeplink", null));
            }
        }
    }

    protected static boolean setDeepLinkingThread(Uri uri) {

        NetUtil net = getDeepLinking(uri);
        net.postString(RIGHT_SEGMENT_DEEP_LINK_URL);
        Log.d("", String.format("response is '%d'.", net.getResponseCode()));
        return net.isSuccess();
    }
}
