/*
 * Stand-in for the Facebook SDK's app-event logger (its services are not rebuilt): resume and pause
 * are logged nowhere.
 */
package com.facebook.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /** Activity resumed. */
    public static void a(Context context) {
    }

    /** Activity paused. */
    public static void b(Context context) {
    }
}
