package jp.co.rendavan.rightsegment;

import jp.co.rendavan.android.Config;

/**
 * ライトセグメント・ブートカウントサポート
 */
public class RightSegmentBootCountSupport extends RightSegmentIDFASupport {

    /**
     * ブートカウントを取得する
     *
     * @return int
     */
    public static int getBootCount() {
        return Config.getInt("bootcnt", 0);
    }

    /**
     * ブートカウント
     *
     * @return int
     */
    protected static int bootCount() {
        int bootcnt = getBootCount() + 1;

        Config.set("bootcnt", bootcnt);
        return bootcnt;
    }
}
