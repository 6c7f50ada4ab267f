package jp.co.rendavan.rightsegment;

import android.annotation.TargetApi;
import android.os.Looper;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.ad.AdvertisingIdClientUtil;
import jp.co.rendavan.rightsegment.event.RightSegmentEvent;

/**
 * ライトセグメント・IDFAサポート
 */
public class RightSegmentIDFASupport extends RightSegmentEvent {
    protected static String advid = null;

    /**
     * 広告IDをパラメータに設定する（メインスレッドでは取得しない）
     */
    @TargetApi(3)
    public static void setAdvertisingId() {
        if (advid != null) {
            Logger.trace(RightSegmentIDFASupport.class, "setAdvertisingId", "advid is already set.");
        } else {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Logger.trace(RightSegmentIDFASupport.class, "setAdvertisingId", "thread is main thread.");
            } else {
                advid = AdvertisingIdClientUtil.getId();
                RightSegment.setParam( "advid", advid );
                RightSegment.setParam( "optout", (AdvertisingIdClientUtil.isLimitAdTrackingEnabled()) ? "1" : "0" );
            }
        }
    }
}
