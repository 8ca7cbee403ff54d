/*
 * Stand-in for the Messenger SDK's share parameters builder (the Messenger SDK is not served).
 */
package com.facebook.messenger;

import android.net.Uri;

public final class ShareToMessengerParamsBuilder {

    private final Uri uri;
    private final String mimeType;

    ShareToMessengerParamsBuilder(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    /** The share parameters. */
    public ShareToMessengerParams build() {
        return new ShareToMessengerParams(uri, mimeType);
    }
}
