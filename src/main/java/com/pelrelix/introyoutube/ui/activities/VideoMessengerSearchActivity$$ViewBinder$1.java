package com.pelrelix.introyoutube.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a tap on the cancel button to the activity's cancel(). Debouncing drops rapid repeated
 * taps.
 */
class VideoMessengerSearchActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final VideoMessengerSearchActivity$$ViewBinder this$0;
  final VideoMessengerSearchActivity target;

   VideoMessengerSearchActivity$$ViewBinder$1(VideoMessengerSearchActivity$$ViewBinder binder, VideoMessengerSearchActivity activity) {
    this.this$0 = binder;
    this.target = activity;
  }

  public void doClick(View view) {
    this.target.cancel();
  }
}
