/*
 * Connects MainActivity's view fields and handlers to its inflated layout. bind looks up each view
 * by id in source through the Finder and casts it into the matching field on the target. It also
 * attaches listeners that forward text edits and clicks to the target's methods. unbind nulls the
 * same eight fields so the activity no longer holds its views. bind must run before any of those
 * fields are read.
 */
package com.pelrelix.introyoutube.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrelix.introyoutube.ui.layouts.SquaredFrameLayout;
import com.pelrelix.introyoutube.ui.layouts.ToolbeltLayout;

public class MainActivity$$ViewBinder<T extends com.pelrelix.introyoutube.ui.activities.MainActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: ButterKnife's findRequiredView fails with the given description
    // if no view has this id. The same view is then cast into the field and gets a text listener.
    view = finder.findRequiredView(source, 2131624067, "field 'etLegendText' and method 'onTextChanged'");
    target.etLegendText = finder.castView(view, 2131624067, "field 'etLegendText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624066, "field 'ivLegendMedia'");
    target.ivLegendMedia = finder.castView(view, 2131624066, "field 'ivLegendMedia'");
    view = finder.findRequiredView(source, 2131624071, "field 'btnStepBack' and method 'backToFbMessenger'");
    target.btnStepBack = finder.castView(view, 2131624071, "field 'btnStepBack'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // processed, so a quick double tap reaches backToFbMessenger once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToFbMessenger(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624069, "field 'btnFeedback' and method 'sendFeedback'");
    target.btnFeedback = finder.castView(view, 2131624069, "field 'btnFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624070, "field 'tvStatusText'");
    target.tvStatusText = finder.castView(view, 2131624070, "field 'tvStatusText'");
    view = finder.findRequiredView(source, 2131624065, "field 'lLegendSquare'");
    target.lLegendSquare = finder.castView(view, 2131624065, "field 'lLegendSquare'");
    view = finder.findRequiredView(source, 2131624060, "field 'lRoot' and method 'rootClick'");
    target.lRoot = finder.castView(view, 2131624060, "field 'lRoot'");
    // rootClick takes no arguments, so the clicked view is not passed on, unlike the two button
    // handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rootClick();
      }
    });
    view = finder.findRequiredView(source, 2131624068, "field 'lToolbelt'");
    target.lToolbelt = finder.castView(view, 2131624068, "field 'lToolbelt'");
  }

  /**
   * Only the fields are cleared here; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etLegendText = null;
    target.ivLegendMedia = null;
    target.btnStepBack = null;
    target.btnFeedback = null;
    target.tvStatusText = null;
    target.lLegendSquare = null;
    target.lRoot = null;
    target.lToolbelt = null;
  }
}
