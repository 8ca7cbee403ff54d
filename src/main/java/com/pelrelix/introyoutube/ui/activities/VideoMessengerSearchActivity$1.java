package com.pelrelix.introyoutube.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VideoMessengerSearchActivity$1 implements TextView.OnEditorActionListener {
    final VideoMessengerSearchActivity activity;

    VideoMessengerSearchActivity$1(VideoMessengerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action triggers a query. Empty text is passed through unchanged.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = this.activity.etSearch.getText().toString();
            this.activity.performSearch(keyword);
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }
}
