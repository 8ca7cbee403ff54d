/*
 * Stand-in for the Facebook SDK's app-event logger (its services are not rebuilt): resume and pause
 * are logged nowhere.
 */
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /** Activity resumed. */
    public static void activateApp(Context context) {
    }

    /** Activity paused. */
    public static void deactivateApp(Context context) {
    }
}
