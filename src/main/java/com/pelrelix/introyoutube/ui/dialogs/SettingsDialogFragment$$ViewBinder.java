/*
 * Attaches the views of the settings dialog to the fields of a SettingsDialogFragment and releases
 * them again. bind looks up each required view by its numeric id in the source, casts it to the
 * field's type and stores it on the target. unbind sets the same eight fields back to null, so it
 * pairs with a previous bind.
 */
package com.pelrelix.introyoutube.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class SettingsDialogFragment$$ViewBinder<T extends SettingsDialogFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails when the id is not found under source, and castView fails when the
   * found view is not the field's type; the quoted field name is used in the error text. The
   * target fields are package-private, so they are assigned directly.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624105, "field 'rgAspectRatio'");
    target.rgAspectRatio = finder.castView(view, 2131624105, "field 'rgAspectRatio'");
    view = finder.findRequiredView(source, 2131624110, "field 'rgQuality'");
    target.rgQuality = finder.castView(view, 2131624110, "field 'rgQuality'");
    view = finder.findRequiredView(source, 2131624107, "field 'rbLarge'");
    target.rbLarge = finder.castView(view, 2131624107, "field 'rbLarge'");
    view = finder.findRequiredView(source, 2131624106, "field 'rbSquare'");
    target.rbSquare = finder.castView(view, 2131624106, "field 'rbSquare'");
    view = finder.findRequiredView(source, 2131624111, "field 'rb512p'");
    target.rb512p = finder.castView(view, 2131624111, "field 'rb512p'");
    view = finder.findRequiredView(source, 2131624112, "field 'rb720p'");
    target.rb720p = finder.castView(view, 2131624112, "field 'rb720p'");
    view = finder.findRequiredView(source, 2131624113, "field 'rb1080p'");
    target.rb1080p = finder.castView(view, 2131624113, "field 'rb1080p'");
    view = finder.findRequiredView(source, 2131624114, "field 'tvVideoExportOnly'");
    target.tvVideoExportOnly = finder.castView(view, 2131624114, "field 'tvVideoExportOnly'");
  }

  /**
   * Clearing the fields stops the fragment from holding the dialog's views after that view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.rgAspectRatio = null;
    target.rgQuality = null;
    target.rbLarge = null;
    target.rbSquare = null;
    target.rb512p = null;
    target.rb720p = null;
    target.rb1080p = null;
    target.tvVideoExportOnly = null;
  }
}
