// Stand-in for the Unity host's launcher activity, which NotificationReceiver opens by name.
package com.prime31;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
