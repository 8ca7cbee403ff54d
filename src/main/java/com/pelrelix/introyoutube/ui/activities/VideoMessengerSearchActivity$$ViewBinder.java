package com.pelrelix.introyoutube.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class VideoMessengerSearchActivity$$ViewBinder<T extends VideoMessengerSearchActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView throws, naming the field in its message, when the id is absent. castView
   * fails when the view has the wrong type.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.rvFlickrPhotos = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, 2131624061, "field 'rvFlickrPhotos'"), 2131624061, "field 'rvFlickrPhotos'"));
    target.etSearch = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131624063, "field 'etSearch'"), 2131624063, "field 'etSearch'"));
    target.lSearchBoxContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131624062, "field 'lSearchBoxContainer'"), 2131624062, "field 'lSearchBoxContainer'"));
    target.lRoot = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, 2131624060, "field 'lRoot'"), 2131624060, "field 'lRoot'"));
    target.progressView = ((View)finder.findRequiredView(source, android.R.id.progress, "field 'progressView'"));
    // The button is looked up once and used both for the field and for the click listener.
    View view = (View) finder.findRequiredView(source, 2131624064, "field 'btCancel' and method 'cancel'");
    target.btCancel = (Button) finder.castView(view, 2131624064, "field 'btCancel'");
    view.setOnClickListener(new VideoMessengerSearchActivity$$ViewBinder$1(this, target));
  }

  public void unbind(T target)
  {
    // After unbind these fields are null. That is why showProgress and hideProgress check
    // progressView.
    target.rvFlickrPhotos = null;
    target.etSearch = null;
    target.lSearchBoxContainer = null;
    target.lRoot = null;
    target.progressView = null;
    target.btCancel = null;
  }
}
