package jp.co.rendavan.rightsegment;

import java.util.HashMap;

import jp.co.rendavan.android.Config;
import jp.co.rendavan.android.HashMapEX;
import jp.co.rendavan.android.Logger;
import jp.co.rendavan.android.StringUtil;

/**
 * ライトセグメント・パラメータサポート
 */
public class RightSegmentParameterSupport extends RightSegmentBootCountSupport {
    protected static String CONFIG_KEY = "rs";

    /**
     * パラメータ設定
     *
     * @param key
     * @param val int
     */
    public static void setParam(String key, int val) {
        RightSegment.setParam(key, String.valueOf(val));
    }

    /**
     * パラメータ設定
     *
     * @param key
     * @param val boolean
     */
    public static void setParam(String key, boolean val) {
        RightSegment.setParam(key, (val) ? "1" : "0");
    }

    /**
     * パラメータ設定
     *
     * @param key
     * @param val string
     */
    public static synchronized void setParam(String key, String val) {
        HashMapEX params = new HashMapEX( Config.getHashMapEX(CONFIG_KEY, new HashMapEX()) );

        params.set(key, val);
        Config.set(CONFIG_KEY, params);
    }

    /**
     * パラメータを取得する
     *
     * @param key
     * @return String
     */
    public static String getParam(String key) {
        HashMapEX params = new HashMapEX( Config.getHashMapEX(CONFIG_KEY, new HashMapEX()) );

        return params.getString(key);
    }

    /**
     * パラメータをすべて取得
     *
     * @return HashMap
     */
    public static HashMap<String, String> getAll() {
        RightSegment.setAdvertisingId();

        Logger.vardump( Config.getHashMapEX(CONFIG_KEY, new HashMapEX()) );
        return Config.getHashMapEX(CONFIG_KEY, new HashMapEX());
    }

    /**
     * パラメータをJSON形式で取得
     *
     * @return String
     */
    public static String getJSON() {
        HashMapEX params = new HashMapEX( getAll() );

        return params.getJSON();
    }

    /**
     * パラメータをJSON形式・エンコードで取得
     *
     * @return String
     */
    public static String getJSONUrlEncoded() {
        return StringUtil.urlencode(getJSON());
    }

    /**
     * パラメータをクエリ形式で取得
     *
     * @return String
     */
    public static String getQuery() {
        HashMapEX params = new HashMapEX( getAll() );

        return params.getQuery();
    }

    /**
     * パラメータをクエリ形式・エンコードで取得
     *
     * @return String
     */
    public static String getQueryUrlEncoded() {
        return StringUtil.urlencode(getQuery());
    }

    /**
     * パラメータがセットされているか否かを返す
     *
     * @param key
     * @return boolean
     */
    public static boolean hasParam(String key) {
        return Config.getHashMapEX(CONFIG_KEY, new HashMapEX()).has(key);
    }

    /**
     * パラメータを削除する
     *
     * @param key
     */
    public static synchronized void rmParam(String key) {
        HashMapEX params = new HashMapEX( Config.getHashMapEX(CONFIG_KEY, new HashMapEX()) );

        params.remove(key);
        Config.set(CONFIG_KEY, params);
    }
}
