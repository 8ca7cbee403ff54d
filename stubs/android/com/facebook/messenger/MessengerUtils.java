/*
 * Stand-in for the Messenger SDK's reply (the Messenger SDK is not served): it hands the media back
 * to the Messenger thread that started the app, as the activity's result, and ends the activity.
 */
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public final class MessengerUtils {

    private MessengerUtils() {
    }

    /** Finishes the share to the Messenger thread. */
    public static void finishShareToMessenger(Activity activity, ShareToMessengerParams parameters) {
        Intent result = new Intent();
        result.setDataAndType(parameters.uri, parameters.mimeType);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
