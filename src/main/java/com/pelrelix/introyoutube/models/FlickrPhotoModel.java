package com.pelrelix.introyoutube.models;

import com.pelrelix.introyoutube.clients.FlickrClient;

public class FlickrPhotoModel {

    public String id;
    public String owner;
    public String secret;
    public String server;
    public int farm;
    public String title;

    /**
     * The photo's address at Flickr's default size (500 px on the longest side).
     */
    public String getPhotoUrlDefaultSize() {
        return FlickrClient.getPhotoHost(farm) + "/" + server + "/" + id + "_" + secret + ".jpg";
    }
}
