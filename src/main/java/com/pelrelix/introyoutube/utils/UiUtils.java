/*
 * Converts dp with the system display density, so 8 dp at density 2.0 gives 16 px, and reads the
 * screen height in pixels.
 */
package com.pelrelix.introyoutube.utils;

import android.content.Context;
import android.content.res.Resources;

public final class UiUtils {

    private UiUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
