/*
 * Wires the search screen's views into the activity's fields by resource id and routes taps on the
 * cancel button to the activity's cancel method; unbind clears those same field references again.
 */
package com.pelrelix.introyoutube.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.istore.text.animation.maker.intro.video.maker.R;

public class VideoMessengerSearchActivity$$ViewBinder<T extends VideoMessengerSearchActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each lookup goes through findRequiredView, so binding fails at once if the inflated layout
   * lacks any of these ids, rather than leaving a field null.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.rvFlickrPhotos = finder.castView(finder.findRequiredView(source, R.id.rvFlickrPhotos, "field 'rvFlickrPhotos'"), R.id.rvFlickrPhotos, "field 'rvFlickrPhotos'");
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'"), R.id.etSearch, "field 'etSearch'");
    // The field name and the layout id differ here: the lSearchBoxContainer field is filled from
    // the lSearchBox id.
    target.lSearchBoxContainer = finder.castView(finder.findRequiredView(source, R.id.lSearchBox, "field 'lSearchBoxContainer'"), R.id.lSearchBox, "field 'lSearchBoxContainer'");
    target.lRoot = finder.castView(finder.findRequiredView(source, R.id.l_root, "field 'lRoot'"), R.id.l_root, "field 'lRoot'");
    // Kept as a plain View, so no cast is needed for the platform progress id.
    target.progressView = finder.findRequiredView(source, android.R.id.progress, "field 'progressView'");
    // This one lookup serves both the btCancel field and the click handler.
    View view = finder.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'cancel'");
    target.btCancel = finder.castView(view, R.id.btCancel, "field 'btCancel'");
    // The debouncing listener drops rapid repeat clicks, so cancel is not run twice for one burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listener stays attached to the view.
   */
  public void unbind(T target)
  {
    target.rvFlickrPhotos = null;
    target.etSearch = null;
    target.lSearchBoxContainer = null;
    target.lRoot = null;
    target.progressView = null;
    target.btCancel = null;
  }
}
