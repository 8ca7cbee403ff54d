package com.pelrelix.introyoutube;

import android.content.Context;

import java.io.File;

public final class LegendConfig {

    private LegendConfig() {
    }

    /**
     * The folder for cached images: crops and downloaded photos.
     */
    public static String getAppCache(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
