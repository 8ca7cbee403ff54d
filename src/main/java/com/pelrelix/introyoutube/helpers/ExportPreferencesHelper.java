/*
 * Wraps a private SharedPreferences file. Each setter uses apply, so a read right afterwards
 * already sees the new value in memory, and the disk write finishes later.
 */
package com.pelrelix.introyoutube.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored export settings: aspect ratio ("large" or "square") and quality (512, 720 or 1080).
 */
public class ExportPreferencesHelper {

    private static final String PREFS_NAME = "export_preferences";
    private static final String KEY_ASPECT_RATIO = "aspect_ratio";
    private static final String KEY_QUALITY = "quality";

    private final SharedPreferences preferences;

    public ExportPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getAspectRatio() {
        // When nothing is stored, the defaults are square here and 512 for quality below.
        return preferences.getString(KEY_ASPECT_RATIO, "square");
    }

    public void setAspectRatio(String aspectRatio) {
        preferences.edit().putString(KEY_ASPECT_RATIO, aspectRatio).apply();
    }

    public int getQuality() {
        return preferences.getInt(KEY_QUALITY, 512);
    }

    public void setQuality(int quality) {
        preferences.edit().putInt(KEY_QUALITY, quality).apply();
    }
}
