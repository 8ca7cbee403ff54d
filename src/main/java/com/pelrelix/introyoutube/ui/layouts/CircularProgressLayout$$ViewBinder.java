/*
 * Attaches the three views of the circular export progress layout to the fields of a
 * CircularProgressLayout by numeric id, casting each one to its field type. unbind sets those
 * fields back to null.
 */
package com.pelrelix.introyoutube.ui.layouts;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CircularProgressLayout$$ViewBinder<T extends CircularProgressLayout> implements ViewBinder<T> {
  /**
   * Each view is required, so a missing id or a view of the wrong type fails at bind time.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624167, "field 'tvExportProgress'");
    target.tvExportProgress = finder.castView(view, 2131624167, "field 'tvExportProgress'");
    view = finder.findRequiredView(source, 2131624166, "field 'pbExportProgress'");
    target.pbExportProgress = finder.castView(view, 2131624166, "field 'pbExportProgress'");
    view = finder.findRequiredView(source, 2131624165, "field 'btnCancelExport'");
    target.btnCancelExport = finder.castView(view, 2131624165, "field 'btnCancelExport'");
  }

  @Override public void unbind(T target) {
    target.tvExportProgress = null;
    target.pbExportProgress = null;
    target.btnCancelExport = null;
  }
}
