package jp.co.rendavan.rightsegment.launch;

import jp.co.rendavan.RendaVanSDK;
import jp.co.rendavan.android.pref.PreferenceUtil;
import jp.co.rendavan.rightsegment.RightSegment;

/**
 *
 * Use this class instead of {@link RightSegmentLaunchInThreadSupport} in general cases.
 */
public class RightSegmentLaunch extends RightSegmentLaunchInThreadSupport {


    /**
     * Launch Rightsegment only first time.
     */
    public static boolean launchIfNeeded() {
        // Once the stored flag is set no request is made; until the server answers start=1, every
        // call posts again.
        if(RightSegment.isLaunched()) return true;
        return RightSegment.launch();
    }

    /**
     * Launch Rightsegment.
     */
    public static boolean launch() {
        // Returns true as soon as the job is queued, not when launch succeeded.
        RendaVanSDK.execute(new Runnable() {
            @Override
            public void run() {
                RightSegment.launchInThread();
            }
        });
        return true;
    }

    /**
     * Set Rightsegment launch flag in shared preferences.
     *
     * @return true if successful operation
     */
    protected static boolean setLaunched(boolean launched) {
        // setLaunched and isLaunched share this key; changing it makes every install launch again.
        return PreferenceUtil.set("right-segment-launched", launched);
    }

    /**
     * Check Rightsegment launch flag in shared preferences.
     *
     * @return true if launched.
     */
    protected static boolean isLaunched() {
        return PreferenceUtil.getBoolean("right-segment-launched", false);
    }
}
