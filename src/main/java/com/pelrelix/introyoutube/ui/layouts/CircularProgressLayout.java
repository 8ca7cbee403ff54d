/*
 * A RelativeLayout that inflates its own children and shows export progress with a progress bar, a
 * text label and a cancel button. Every constructor calls init, which inflates the layout into
 * this view and binds the children, so the public methods work as soon as construction returns.
 * Callers show or hide the whole control with showExportProgressControls, push values through
 * setProgress and updateExportProgressText, and reset the bar with clearExportProgress.
 */
package com.pelrelix.introyoutube.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelrelix.introyoutube.R;

public class CircularProgressLayout extends RelativeLayout {
    @Bind(R.id.tv_export_progress) TextView tvExportProgress;
    @Bind(R.id.pb_export_progress) ProgressBar pbExportProgress;
    @Bind(R.id.btn_cancel_export) ImageButton btnCancelExport;

    public CircularProgressLayout(Context context) {
        super(context);
        init();
    }

    public CircularProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public CircularProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // With attachToRoot true, the children are added directly to this layout, which
        // ButterKnife.bind(this) then searches.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_circular_progress, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Hiding also disables the cancel button; INVISIBLE keeps the layout's space.
     */
    public void showExportProgressControls(boolean show){
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        btnCancelExport.setEnabled(show);
    }

    public void clearExportProgress(){

        // Only the secondary progress is reset, matching setProgress, which writes to the
        // secondary progress rather than the primary one.
        pbExportProgress.setSecondaryProgress(0);
    }

    public void updateExportProgressText(String progressLeftToProcess){
        tvExportProgress.setText(progressLeftToProcess);
    }

    public void setProgress(int progress){
        pbExportProgress.setSecondaryProgress(progress);
    }
}
