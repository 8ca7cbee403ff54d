/*
 * Hands a URI to other apps in three ways: a chooser of send targets, a direct view intent, or
 * Messenger. In Messenger's reply flow the media is returned as this activity's result instead of
 * being sent. Every path adds a read grant so the receiver can open the URI.
 */
package com.pelrelix.introyoutube.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.istore.text.animation.maker.intro.video.maker.R;

public final class ShareUtils {

    /**
     * The package name that pins the send intent to Messenger alone.
     */
    static final String FB_MESSENGER_PACKAGE = "com.facebook.orca";

    private ShareUtils() {
    }

    public static void startShareIntent(Activity activity, Uri uri, String type, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser always shows the picker, even when the user has set a default app for this
        // type.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void startViewIntent(Activity activity, Uri uri, String type) {
        Intent intent = IntentUtils.getViewIntent(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * In a Messenger reply flow the media goes back as this activity's result, for the activity
     * that started it to hand on; otherwise Messenger's share is started.
     */
    public static void shareToFBMessenger(Activity activity, Uri uri, String type, int requestCode,
                                          boolean isReplyFlow) {
        if (isReplyFlow) {
            Intent result = new Intent();
            result.setDataAndType(uri, type);
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FB_MESSENGER_PACKAGE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity is null when the pinned package is not installed, and starting the
        // intent then would throw ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.toast_messenger_missing, Toast.LENGTH_LONG).show();
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
