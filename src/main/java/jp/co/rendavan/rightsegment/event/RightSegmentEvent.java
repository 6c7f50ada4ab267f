package jp.co.rendavan.rightsegment.event;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.rendavan.android.HashMapEX;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Use this class instead of {@link RightSegmentEventInThreadSupport} in general cases.
 */
public class RightSegmentEvent extends RightSegmentEventInThreadSupport {

    /**
     * Sends right segment event with the given event id.
     *
     * @param eventid The event identifier.
     */
    public static boolean sendEvent(String eventid) {
        // Every overload returns true once the send is queued; the server's answer never reaches
        // the caller.
        HashMapEX param = new HashMapEX();
        param.set("eventid", eventid);

        return sendEvent(param);
    }

    /**
     * Sends right segment event. Same as {@link RightSegmentEvent#sendEvent(String)} with a
     * boolean parameter tag, sent as "1" or "0".
     *
     * @param eventid    The event identifier.
     * @param parameter The parameter tag value.
     */
    public static boolean sendEvent(String eventid, boolean parameter) {
        HashMapEX param = new HashMapEX();
        param.set("eventid", eventid);
        // Booleans go as "1" or "0" with no "json" flag, so params is sent as a plain string.
        param.set("params", parameter ? "1" : "0");

        return sendEvent(param);
    }

    /**
     * Sends right segment event. Same as {@link RightSegmentEvent#sendEvent(String)} with a
     * parameter tag string value.
     *
     * @param eventid    The event identifier.
     * @param parameter The parameter tag string value.
     */
    public static boolean sendEvent(String eventid, String parameter) {
        HashMapEX param = new HashMapEX();
        param.set("eventid", eventid);
        param.set("params", parameter);

        return sendEvent(param);
    }

    /**
     * Sends right segment event. Same as {@link RightSegmentEvent#sendEvent(String)} with
     * parameter tag values, sent as a JSON array.
     *
     * @param eventid    The event identifier.
     * @param parameter The parameter tag values.
     */
    public static boolean sendEvent(String eventid, String[] parameter) {
        ArrayList<String> arrayList = new ArrayList<String>();
        // A null array throws NullPointerException here; null elements are copied as they are.
        for(String p : parameter) {
            arrayList.add(p);
        }

        return sendEvent(eventid, arrayList);
    }

    /**
     * Sends right segment event. Same as {@link RightSegmentEvent#sendEvent(String)} with an
     * int parameter tag value, sent as a string.
     *
     * @param eventid    The event identifier.
     * @param parameter The parameter tag value.
     */
    public static boolean sendEvent(String eventid, int parameter) {
        // The int goes through the String overload, so 42 is sent exactly like "42", with no
        // "json" flag.
        return sendEvent(eventid, String.valueOf(parameter));
    }

    /**
     * Sends right segment event. Same as {@link RightSegmentEvent#sendEvent(String)} with
     * parameter tag values, sent as a JSON array.
     *
     * @param eventid    The event identifier.
     * @param parameters The parameter tag values.
     */
    public static boolean sendEvent(String eventid, ArrayList<String> parameters) {
        HashMapEX param = new HashMapEX();
        param.set("eventid", eventid);
        // json="arr" marks params as a JSON array; for example {"a","b"} is sent as
        // params='["a","b"]'.
        param.set("params", new JSONArray(parameters).toString());
        param.set("json", "arr");

        return sendEvent(param);
    }

    /**
     * Sends right segment event. Same as {@link RightSegmentEvent#sendEvent(String)} with
     * parameter tags, sent as a JSON object.
     *
     * @param eventid    The event identifier.
     * @param parameters The parameter tags.
     */
    public static boolean sendEvent(String eventid, HashMap<String, String> parameters) {
        HashMapEX param = new HashMapEX();
        param.set("eventid", eventid);
        // json="obj" marks params as a JSON object; for example a map a→1 is sent as
        // params='{"a":"1"}'.
        param.set("params", new JSONObject(parameters).toString());
        param.set("json", "obj");

        return sendEvent(param);
    }

    /**
     * Sends right segment event. Same as {@link RightSegmentEvent#sendEvent(String)} with
     * parameters given as a JSON object string.
     *
     * @param eventid    The event identifier.
     * @param parameters {@link JSONObject JSON object}
     */
    public static boolean sendEventJSON(String eventid, String parameters) {
        HashMapEX param = new HashMapEX();
        param.set("eventid", eventid);
        // The string is neither parsed nor checked here; it is sent verbatim and flagged "obj", so
        // it must already hold a JSON object.
        param.set("params", parameters);
        param.set("json", "obj");

        return sendEvent(param);
    }
}
