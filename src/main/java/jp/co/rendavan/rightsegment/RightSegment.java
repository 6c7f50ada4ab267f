package jp.co.rendavan.rightsegment;

import android.content.Context;

import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.PackageManagerUtil;
import jp.co.rendavan.android.Resource;
import jp.co.rendavan.android.URIUtil;

/**
 * ライトセグメント
 */
public class RightSegment extends RightSegmentParameterSupport {

    /**
     * 初期化
     *
     * @param context
     */
    public static void initialize(Context context) {
        if (context == null) {
            Logger.error(RightSegment.class, "initialize", "context is null.");
        } else {
            Resource.initialize(context);
            setParam("os", "Android");
            setParam("osver", android.os.Build.VERSION.RELEASE);
            setParam("model", URIUtil.urlencode(android.os.Build.MODEL));

            setParam("sdkver", "2.0.0");
            setParam("appid", PackageManagerUtil.getPackageName());
            setParam("appver", PackageManagerUtil.getVersionName());
            setParam("buildver", PackageManagerUtil.getVersionCode());

            setParam("lang", PackageManagerUtil.getLanguage());
            setParam("country", PackageManagerUtil.getCountry());

            setParam("bootcnt", String.valueOf(bootCount()));
        }
    }
}
