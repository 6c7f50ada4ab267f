/*
 * Asks the launch endpoint whether to start, sending the RightSegment parameters. On a successful
 * reply whose "start" is 1, it records the launch flag and opens the returned url in a viewing
 * activity. A failed post, an empty reply, any other start value or a missing url stops the
 * sequence early, logging through Logger.trace. It blocks the calling thread.
 */
package jp.co.rendavan.rightsegment.launch;

import android.content.Intent;
import android.net.Uri;

import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.IntentUtil;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.Resource;
import jp.co.rendavan.android.net.NetUtil;
import jp.co.rendavan.rightsegment.RightSegment;
import jp.co.rendavan.rightsegment.deeplink.RightSegmentDeepLink;

public class RightSegmentLaunchInThreadSupport extends RightSegmentDeepLink {

    protected final static String RIGHT_SEGMENT_LAUNCH_URL = "https://adt-app-api.adtdp.com/app/info";

    protected static void launchInThread() {

        NetUtil net = new NetUtil();
        net.setMultipart(false);
        net.setParam(new HashMapEX(RightSegment.getAll()));

        final String response = net.postString(RIGHT_SEGMENT_LAUNCH_URL);

        if (!net.isSuccess()) {
            Logger.trace(RightSegmentLaunch.class, "launchInThread", "response '%d' code is not valid.", net.getResponseCode());
            return;
        }

        HashMapEX ret = new HashMapEX(response);
        if (HashMapEX.empty(ret)) {
            Logger.trace(RightSegmentLaunch.class, "launchInThread", "response is empty.");
            return;
        }

        final int start = ret.getInteger("start");
        Logger.trace(RightSegmentLaunch.class, "launchInThread", "start is '%d'", start);
        // Only exactly 1 goes on. For example, start 0 or 2 returns before the launched flag is
        // set, so launchIfNeeded will try launching again on its next call.
        if (start != 1) {
            Logger.trace(RightSegmentLaunch.class, "launchInThread", "launch is not start.");
            return;
        }

        // The flag is set before the url check, so a reply with start 1 but no url still counts as
        // launched.
        RightSegment.setLaunched(true);

        final String url = ret.getString("url");
        Logger.trace(RightSegmentLaunch.class, "launchInThread", "url is '%s'.", url);
        if(url == null) {
            Logger.trace(RightSegmentLaunch.class, "launchInThread", "url is not valid.");
            return;
        }

        RightSegment.launchInThread(url);
    }

    /**
     * Opens the url in a viewing activity.
     *
     * @param url The url to open.
     * @return false if there is no context, otherwise the result of starting the activity.
     */
    protected static boolean launchInThread(String url) {
        // Returns false when Resource reports no context, before the url is parsed.
        if(!Resource.hasContext()) return false;

        return IntentUtil.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
