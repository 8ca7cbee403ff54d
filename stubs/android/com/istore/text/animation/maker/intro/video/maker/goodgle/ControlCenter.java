/*
 * Stand-in for the ads SDK's control centre (ad services are not rebuilt): it shows no ad and only
 * logs each placement it is asked for.
 */
package com.istore.text.animation.maker.intro.video.maker.goodgle;

import android.app.Activity;
import android.util.Log;

public final class ControlCenter {

    static final String TAG = "ControlCenter";

    private ControlCenter() {
    }

    public static void startSDK(Activity activity) {
        Log.i(TAG, "startSDK");
    }

    public static void LoadAndShow(Activity activity, String placement) {
        Log.i(TAG, "LoadAndShow " + placement);
    }
}
