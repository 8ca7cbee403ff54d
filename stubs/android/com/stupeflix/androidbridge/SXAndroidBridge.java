/*
 * Stand-in for the rendering engine's bridge (the engine is not served and not rebuilt): its data
 * counts as installed at once.
 */
package com.stupeflix.androidbridge;

public final class SXAndroidBridge {

    public interface InstallationCallback {
        void onSXDataInstalled();
    }

    private SXAndroidBridge() {
    }

    /**
     * Calls back at once, on the caller's (main) thread.
     */
    public static void notifyWhenInstalled(InstallationCallback callback) {
        callback.onSXDataInstalled();
    }
}
