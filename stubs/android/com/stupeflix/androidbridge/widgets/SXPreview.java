/*
 * Stand-in for the rendering engine's preview player (the engine is not served and not rebuilt). It
 * plainly shows the loaded project, its legend text in its colour over its picture, in a frame of
 * the project's aspect ratio; playing keeps the screen on, as a player does.
 */
package com.stupeflix.androidbridge.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.stupeflix.androidbridge.models.SXDirectorInput;
import com.stupeflix.androidbridge.models.SXLegendProject;

import java.io.File;

public class SXPreview extends FrameLayout {

    private final ImageView imageView;
    private final TextView textView;
    private float heightRatio = 1.0F;

    public SXPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(28);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The engine shows this animation while it loads; the plain preview loads at once.
     */
    public void setProgressAnimation(int rawRes) {
    }

    public void load(SXDirectorInput<SXLegendProject> input) {
        load(input, false);
    }

    public void load(SXDirectorInput<SXLegendProject> input, boolean force) {
        SXLegendProject project = input.project;
        SXLegendProject.LegendColor color = SXLegendProject.COLORS[0];
        for (SXLegendProject.LegendColor candidate : SXLegendProject.COLORS) {
            if (candidate.name.equals(project.color)) {
                color = candidate;
            }
        }
        setBackgroundColor(color.backgroundColor);
        textView.setTextColor(color.textColor);
        textView.setText(project.getLegendText());
        String path = project.getMediaFilePath();
        imageView.setImageURI(path == null ? null : Uri.fromFile(new File(path)));
        heightRatio = "large".equals(input.parameters.aspect_ratio) ? 9.0F / 16.0F : 1.0F;
        requestLayout();
    }

    public void start() {
        setKeepScreenOn(true);
    }

    public void pause() {
        setKeepScreenOn(false);
    }

    public void togglePause() {
        if (getKeepScreenOn()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * The plain preview has no timeline to seek in.
     */
    public void seekTo(int millis) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(width * heightRatio), MeasureSpec.EXACTLY));
    }
}
