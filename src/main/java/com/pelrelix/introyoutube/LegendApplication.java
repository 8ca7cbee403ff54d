/*
 * Turns on Timber's debug log output and gives the shared Flickr client its API key from string
 * resources, so that later searches carry it.
 */
package com.pelrelix.introyoutube;

import android.app.Application;

import com.istore.text.animation.maker.intro.video.maker.R;
import com.pelrelix.introyoutube.clients.FlickrClient;

import timber.log.Timber;

public class LegendApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        FlickrClient.getInstance().setApiKey(getString(R.string.flickr_api_key));
    }
}
