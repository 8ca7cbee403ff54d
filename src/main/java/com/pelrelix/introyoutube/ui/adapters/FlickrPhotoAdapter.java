/*
 * Binds each Flickr photo model with Picasso from the model's default-size URL. A tap passes that
 * model itself to the listener. setFlickrPhotos replaces the whole list at once.
 */
package com.pelrelix.introyoutube.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrelix.introyoutube.R;
import com.pelrelix.introyoutube.models.FlickrPhotoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The search grid: a square thumbnail a photo; a tap hands the photo to the listener.
 */
public class FlickrPhotoAdapter extends RecyclerView.Adapter<FlickrPhotoAdapter.ViewHolder> {

    public interface OnPhotoSelected {
        void onPhotoSelected(FlickrPhotoModel photoModel);
    }

    /**
     * Starts empty, so there are no items before setFlickrPhotos is called.
     */
    private List<FlickrPhotoModel> flickrPhotos = new ArrayList<>();
    private OnPhotoSelected onPhotoSelectedListener;

    public void setFlickrPhotos(List<FlickrPhotoModel> flickrPhotos) {
        this.flickrPhotos = flickrPhotos;
    }

    public void setOnPhotoSelectedListener(OnPhotoSelected listener) {
        onPhotoSelectedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flickr_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FlickrPhotoModel photo = flickrPhotos.get(position);
        // fit() waits until the ImageView is measured and resizes the image to its bounds, and
        // centerCrop fills those bounds, cropping the overflow.
        Picasso.with(holder.itemView.getContext())
                .load(photo.getPhotoUrlDefaultSize())
                .fit()
                .centerCrop()
                .into(holder.ivPhoto);
        // The click captures the photo from bind time, and each rebind replaces the listener, so a
        // reused cell sends its new photo.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoSelectedListener != null) {
                    onPhotoSelectedListener.onPhotoSelected(photo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return flickrPhotos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_flickr_photo);
        }
    }
}
