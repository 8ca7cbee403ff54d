package com.pelrelix.introyoutube.helpers;

import android.util.Log;

/**
 * There is no analytics service here: each event is written to the log.
 */
public final class AnalyticsHelper {

    static final String TAG = "Analytics";

    private AnalyticsHelper() {
    }

    public static void sendExportEvent(String action, String format, String aspectRatio, String effect,
                                       String quality) {
        Log.i(TAG, "export " + action + ": format=" + format + ", aspect_ratio=" + aspectRatio
                + ", effect=" + effect + ", quality=" + quality);
    }
}
