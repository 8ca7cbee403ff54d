/*
 * Works as one shared client. It builds the search URL on the caller's thread, then runs the HTTP
 * GET and the Gson parse on a single background thread, so searches run one after another in the
 * order they were asked for. Each outcome is wrapped in a success or failure event. A main-thread
 * handler then posts that event on the bus. The API key is shared state: the application sets it
 * at startup and each URL build reads it.
 */
package com.pelrelix.introyoutube.clients;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelrelix.introyoutube.events.FlickrClientBus;
import com.pelrelix.introyoutube.models.FlickrPhotoSearchResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches Flickr's REST API off the main thread and posts the outcome to FlickrClientBus on the
 * main thread. The system property flickr.host (such as http://127.0.0.1:8089) points the API and
 * the photos at another server than Flickr's.
 */
public final class FlickrClient {

    /**
     * When set, the value replaces the whole scheme and host, so for photos the farm number is
     * then ignored.
     */
    public static final String HOST_PROPERTY = "flickr.host";

    private static final FlickrClient INSTANCE = new FlickrClient();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when doFlickrSearch builds its URL, so a new key affects only searches asked for
     * afterwards.
     */
    private String apiKey = "";

    private FlickrClient() {
    }

    public static FlickrClient getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public static String getPhotoHost(int farm) {
        return System.getProperty(HOST_PROPERTY, "https://farm" + farm + ".staticflickr.com");
    }

    private static String getApiUrl() {
        return System.getProperty(HOST_PROPERTY, "https://api.flickr.com") + "/services/rest/";
    }

    public void doFlickrSearch(final String text, final int page, final int perPage) {
        // The URL is fixed before queuing, so the key and arguments in effect at call time are the
        // ones sent. nojsoncallback=1 makes Flickr return bare JSON instead of a JSONP wrapper,
        // which Gson could not read.
        final String url = Uri.parse(getApiUrl()).buildUpon()
                .appendQueryParameter("method", "flickr.photos.search")
                .appendQueryParameter("api_key", apiKey)
                .appendQueryParameter("text", text)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("per_page", String.valueOf(perPage))
                .appendQueryParameter("format", "json")
                .appendQueryParameter("nojsoncallback", "1")
                .build().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object event;
                try {
                    FlickrPhotoSearchResponse response = search(url);
                    // A reply that parses but whose stat is not ok becomes a failure with Flickr's
                    // own code and message. Example: code 100 with message X gives "Flickr error
                    // 100: X".
                    event = "ok".equals(response.stat)
                            ? new FlickrClientBus.FlickrSuccessEvent(response)
                            : new FlickrClientBus.FlickrFailureEvent(
                                    new IOException("Flickr error " + response.code + ": " + response.message));
                } catch (IOException | RuntimeException e) {
                    // RuntimeException is caught too, so a Gson parse error, or a null response
                    // that throws on response.stat, still reaches subscribers as a failure instead
                    // of being lost on the worker thread.
                    event = new FlickrClientBus.FlickrFailureEvent(e);
                }
                final Object outcome = event;
                // Otto's default bus requires posting on the main thread, so delivery is handed to
                // the main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FlickrClientBus.getInstance().post(outcome);
                    }
                });
            }
        });
    }

    private static FlickrPhotoSearchResponse search(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            return new Gson().fromJson(reader, FlickrPhotoSearchResponse.class);
        } finally {
            connection.disconnect();
        }
    }
}
