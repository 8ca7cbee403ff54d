/*
 * Holds one process-wide Otto bus and the two event types that end a search: the parsed response
 * on success, or the Throwable that stopped it.
 */
package com.pelrelix.introyoutube.events;

import com.pelrelix.introyoutube.models.FlickrPhotoSearchResponse;
import com.squareup.otto.Bus;

/**
 * The app's event bus, on which FlickrClient posts its outcomes on the main thread.
 */
public final class FlickrClientBus {

    /**
     * Built with Otto's default settings, which require posting and registering on the main
     * thread.
     */
    private static final Bus BUS = new Bus();

    private FlickrClientBus() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static class FlickrSuccessEvent {
        public final FlickrPhotoSearchResponse flickrPhotoSearchResponse;

        public FlickrSuccessEvent(FlickrPhotoSearchResponse flickrPhotoSearchResponse) {
            this.flickrPhotoSearchResponse = flickrPhotoSearchResponse;
        }
    }

    public static class FlickrFailureEvent {
        public final Throwable error;

        public FlickrFailureEvent(Throwable error) {
            this.error = error;
        }
    }
}
