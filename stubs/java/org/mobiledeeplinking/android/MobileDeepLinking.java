// Stand-in for the MobileDeepLinking library's routing activity (no registry serves it here):
// it only logs the Uri and the extras that RendaVanSDKActivity forwards to it.
package org.mobiledeeplinking.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MobileDeepLinking extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Log.i("MobileDeepLinking", "uri: " + getIntent().getData() + ", extras: " + (extras == null ? "{}" : extras.keySet()));
    }
}
