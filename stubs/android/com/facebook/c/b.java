/*
 * Stand-in for the Messenger SDK's share parameters builder (the Messenger SDK is not served): the
 * media's uri and type, for a reply to a Messenger thread.
 */
package com.facebook.c;

import android.net.Uri;

public final class b {

    final Uri uri;
    final String mimeType;

    private b(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    /** A builder for this media. */
    public static b a(Uri uri, String mimeType) {
        return new b(uri, mimeType);
    }

    /** The share parameters. */
    public b e() {
        return this;
    }
}
