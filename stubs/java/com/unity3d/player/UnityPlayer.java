// Stand-in for Unity's UnityPlayer (the engine that hosts the plug-ins); not Unity itself.
// The host sets currentActivity; UnitySendMessage prints each message and keeps it in `messages`.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as {object, method, message}, oldest first. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + ": " + message);
        messages.add(new String[]{object, method, message});
    }
}
