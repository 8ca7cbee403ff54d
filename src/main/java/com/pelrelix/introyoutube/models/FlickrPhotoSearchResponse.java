package com.pelrelix.introyoutube.models;

import java.util.List;

/**
 * Flickr's answer to flickr.photos.search, as Gson fills it from the JSON.
 */
public class FlickrPhotoSearchResponse {

    public static class Photos {
        public int page;
        public int pages;
        public int perpage;
        public String total;
        public List<FlickrPhotoModel> photo;
    }

    public Photos photos;
    public String stat;
    public int code;
    public String message;
}
