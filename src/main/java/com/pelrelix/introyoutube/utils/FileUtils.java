/*
 * Makes unique file names, one from the current time and one from a random UUID in the app's
 * cache.
 */
package com.pelrelix.introyoutube.utils;

import android.content.Context;
import android.net.Uri;

import com.pelrelix.introyoutube.LegendConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class FileUtils {

    private FileUtils() {
    }

    public static String getDateStringForFileName() {
        // The pattern puts date, time and milliseconds apart by underscores, and Locale.US keeps
        // the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A new file in the image cache, for one crop's output.
     */
    public static Uri getRandomCachedFile(Context context) {
        return Uri.fromFile(new File(LegendConfig.getAppCache(context), UUID.randomUUID() + ".jpg"));
    }
}
