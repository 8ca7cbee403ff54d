/*
 * Turns platform and build facts into display strings, reading the values afresh on each call.
 */
package com.pelrelix.introyoutube.utils;

import android.os.Build;

import com.istore.text.animation.maker.intro.video.maker.BuildConfig;

import java.util.Locale;

/**
 * Device details for the feedback e-mail.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        // Gives the release string followed by the API level in parentheses.
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getBuildName() {
        return Build.DISPLAY;
    }

    public static String getLanguage() {
        // Locale.toString joins language and country with an underscore, as in en_US.
        return Locale.getDefault().toString();
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
