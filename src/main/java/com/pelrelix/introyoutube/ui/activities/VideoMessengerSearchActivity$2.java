package com.pelrelix.introyoutube.ui.activities;

import android.content.DialogInterface;

class VideoMessengerSearchActivity$2 implements DialogInterface.OnCancelListener {
  final VideoMessengerSearchActivity activity;

   VideoMessengerSearchActivity$2(VideoMessengerSearchActivity activity) {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialog) {
    // Stops this activity from receiving the result of a download cancelled by the user.
    this.activity.downloadImageHelper.clearListener();
  }
}
