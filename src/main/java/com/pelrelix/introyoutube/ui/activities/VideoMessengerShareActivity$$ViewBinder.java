/*
 * Connects a VideoMessengerShareActivity to its layout views. bind looks up each required view by
 * id in source and casts it into the matching activity field. It also attaches click listeners
 * that forward to the activity's handlers. unbind clears only the stored view fields and leaves
 * the listeners on the views. bind must run before any code reads those fields, and after unbind
 * they are null again.
 */
package com.pelrelix.introyoutube.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.istore.text.animation.maker.intro.video.maker.R;

public class VideoMessengerShareActivity$$ViewBinder<T extends VideoMessengerShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup. The description passed with each id names
        // the field or method it serves, and the finder reports that description when a required
        // view is missing.
        View view;
        view = finder.findRequiredView(source, R.id.ll_root, "field 'lRoot'");
        target.lRoot = finder.castView(view, R.id.ll_root, "field 'lRoot'");
        view = finder.findRequiredView(source, R.id.rv_legend_color_picker, "field 'rvLegendColorPicker'");
        target.rvLegendColorPicker = finder.castView(view, R.id.rv_legend_color_picker, "field 'rvLegendColorPicker'");
        view = finder.findRequiredView(source, R.id.rv_effect_picker, "field 'rvEffectPicker'");
        target.rvEffectPicker = finder.castView(view, R.id.rv_effect_picker, "field 'rvEffectPicker'");
        // epv_preview serves two purposes: the found view is stored as lPreview and also gets a
        // listener for onPreviewClick.
        view = finder.findRequiredView(source, R.id.epv_preview, "field 'lPreview' and method 'onPreviewClick'");
        target.lPreview = finder.castView(view, R.id.epv_preview, "field 'lPreview'");
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // pending, so a quick double tap toggles pause only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cpl_circular_progress, "field 'lCircularProgress'");
        target.lCircularProgress = finder.castView(view, R.id.cpl_circular_progress, "field 'lCircularProgress'");
        view = finder.findRequiredView(source, R.id.scl_share_controls_footer, "field 'lShareControls'");
        target.lShareControls = finder.castView(view, R.id.scl_share_controls_footer, "field 'lShareControls'");
        view = finder.findRequiredView(source, R.id.pb_effect_progress, "field 'pbEffectProgress'");
        target.pbEffectProgress = finder.castView(view, R.id.pb_effect_progress, "field 'pbEffectProgress'");
        // ib_tune and btn_cancel_export are only click targets and are not stored on the
        // activity.
        view = finder.findRequiredView(source, R.id.ib_tune, "method 'onTuneAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTuneAction();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cancel_export, "method 'onCancelExportAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelExportAction();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the seven stored view fields are cleared. The click listeners set in bind stay
        // attached to their views.
        target.lRoot = null;
        target.rvLegendColorPicker = null;
        target.rvEffectPicker = null;
        target.lPreview = null;
        target.lCircularProgress = null;
        target.lShareControls = null;
        target.pbEffectProgress = null;
    }
}
