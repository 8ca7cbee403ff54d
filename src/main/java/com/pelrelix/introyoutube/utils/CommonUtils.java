/*
 * Two intent helpers. One opens a chooser of mail apps with a prefilled message, and the other
 * asks the media scanner to index one file.
 */
package com.pelrelix.introyoutube.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: URI limits the targets to e-mail apps, and the address
        // must go in EXTRA_EMAIL as an array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Asks the media scanner to add a new photo to the media store.
     */
    public static void addFileToMediaStore(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
