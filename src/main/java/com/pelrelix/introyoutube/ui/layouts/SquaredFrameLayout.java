/*
 * Sizes the frame from its width alone: onMeasure keeps the parent's width, derives the height
 * from the two ratio fields, and hands both to FrameLayout as exact sizes, so the children lay out
 * inside that box.
 */
package com.pelrelix.introyoutube.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width by the ratio set in setRatio (1:1 at first).
 */
public class SquaredFrameLayout extends FrameLayout {

    private float ratioWidth = 1.0F;
    private float ratioHeight = 1.0F;

    public SquaredFrameLayout(Context context) {
        super(context);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float width, float height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is width times ratioHeight over ratioWidth, rounded, so a 1600-pixel width at
        // a 16:9 ratio gives 1600 * 9 / 16 = 900.
        int height = Math.round(width * ratioHeight / ratioWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
