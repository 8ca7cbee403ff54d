/*
 * Inflates its buttons into itself and sends every click through one handler. The toggle button
 * shows or hides the actions row. Each other button first hides that row without animation and
 * then calls the matching listener method, if a listener is set. Whether the belt is open is read
 * straight from the row's visibility, so no separate flag can drift from what is shown.
 */
package com.pelrelix.introyoutube.ui.layouts;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrelix.introyoutube.R;

/**
 * The bottom toolbelt: its media button opens it onto the media actions, beside the start button.
 * Any action closes it.
 */
public class ToolbeltLayout extends LinearLayout implements View.OnClickListener {

    public interface OnToolbeltActionListener {
        void onPickMediaAction();

        void onCapturePhotoAction();

        void onSearchAction();

        void onDeleteMediaAction();

        void onStartAction();
    }

    private final View lActions;
    private OnToolbeltActionListener listener;

    public ToolbeltLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each id looked up below must exist in the inflated layout, because each result is used
        // at once.
        inflate(context, R.layout.layout_toolbelt, this);
        lActions = findViewById(R.id.l_toolbelt_actions);
        int[] buttons = {R.id.btn_toolbelt, R.id.btn_pick_media, R.id.btn_capture_photo, R.id.btn_search,
                R.id.btn_delete_media, R.id.btn_start};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnToolbeltActionListener(OnToolbeltActionListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return lActions.getVisibility() == VISIBLE;
    }

    public void openToolbelt() {
        setLayoutTransition(new LayoutTransition());
        lActions.setVisibility(VISIBLE);
    }

    public void closeToolbelt(boolean animate) {
        // A fresh LayoutTransition animates the row's change, while a null transition makes the
        // row vanish at once.
        setLayoutTransition(animate ? new LayoutTransition() : null);
        lActions.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_toolbelt) {
            if (isOpened()) {
                closeToolbelt(true);
            } else {
                openToolbelt();
            }
            return;
        }
        // Closing comes before the null check, so an action button hides the row even when no
        // listener is registered.
        closeToolbelt(false);
        if (listener == null) {
            return;
        }
        if (id == R.id.btn_pick_media) {
            listener.onPickMediaAction();
        } else if (id == R.id.btn_capture_photo) {
            listener.onCapturePhotoAction();
        } else if (id == R.id.btn_search) {
            listener.onSearchAction();
        } else if (id == R.id.btn_delete_media) {
            listener.onDeleteMediaAction();
        } else if (id == R.id.btn_start) {
            listener.onStartAction();
        }
    }
}
