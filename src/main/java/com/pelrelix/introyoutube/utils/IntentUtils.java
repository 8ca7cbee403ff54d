/*
 * Builds a bare ACTION_VIEW intent, and with a null type it sets only the data, so the receiver
 * works the type out from the URI.
 */
package com.pelrelix.introyoutube.utils;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent getViewIntent(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (type != null) {
            intent.setDataAndType(uri, type);
        } else {
            intent.setData(uri);
        }
        return intent;
    }
}
