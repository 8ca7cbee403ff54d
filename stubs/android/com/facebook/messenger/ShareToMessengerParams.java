/*
 * Stand-in for the Messenger SDK's share parameters (the Messenger SDK is not served): the media's
 * uri and type, for a reply to a Messenger thread.
 */
package com.facebook.messenger;

import android.net.Uri;

public final class ShareToMessengerParams {

    final Uri uri;
    final String mimeType;

    ShareToMessengerParams(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    /** A builder for this media. */
    public static ShareToMessengerParamsBuilder newBuilder(Uri uri, String mimeType) {
        return new ShareToMessengerParamsBuilder(uri, mimeType);
    }
}
