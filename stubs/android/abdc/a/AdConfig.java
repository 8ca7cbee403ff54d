/*
 * Stand-in for the exit-ads SDK (ad services are not rebuilt): after its absent ad it ends the
 * activity, as the real one does once its ad closes.
 */
package abdc.a;

import android.app.Activity;
import android.util.Log;

public final class AdConfig {

    private AdConfig() {
    }

    public static void showExitAds(Activity activity) {
        Log.i("AdConfig", "showExitAds");
        activity.finish();
    }
}
