/*
 * Inflates its buttons into itself and listens to every id in BUTTONS, turning each click into the
 * matching listener call. setEnabled and the Messenger-only mode loop over that same id list. The
 * show and hide methods act on the whole layout.
 */
package com.pelrelix.introyoutube.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrelix.introyoutube.R;

/**
 * The share screen's footer with its export actions.
 */
public class ShareControlsLayout extends LinearLayout implements View.OnClickListener {

    public interface OnShareActionListener {
        void onFbMessengerShareAction();

        void onSaveAsGifAction();

        void onSaveAsMp4Action();

        void onShareAsGifAction();

        void onShareAsMp4Action();
    }

    /**
     * A button added to this list gets a click listener and is covered by setEnabled and the
     * Messenger-only mode, but onClick still needs its own branch for it.
     */
    private static final int[] BUTTONS = {R.id.btn_share_fb_messenger, R.id.btn_save_gif, R.id.btn_save_mp4,
            R.id.btn_share_gif, R.id.btn_share_mp4};

    private OnShareActionListener listener;

    public ShareControlsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        inflate(context, R.layout.layout_share_controls, this);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnShareActionListener(OnShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The layout's own enabled flag does not reach its children, so each button is set as
        // well.
        super.setEnabled(enabled);
        for (int id : BUTTONS) {
            findViewById(id).setEnabled(enabled);
        }
    }

    /**
     * Leaves only the Messenger action, for the Messenger reply flow.
     */
    public void setFbMessengerOnlyMode() {
        for (int id : BUTTONS) {
            if (id != R.id.btn_share_fb_messenger) {
                findViewById(id).setVisibility(GONE);
            }
        }
    }

    /**
     * Hides at once, animated or not, so that no action can be pressed while an export runs.
     */
    public void hideControls(boolean animate) {
        // Stops any fade-in still running from showControls.
        animate().cancel();
        setVisibility(INVISIBLE);
    }

    public void showControls(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            // The fade starts fully transparent. Without animation, alpha is set back to 1 in case
            // a cancelled fade left it partly transparent.
            setAlpha(0);
            animate().alpha(1);
        } else {
            setAlpha(1);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks made before a listener is set are ignored.
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_share_fb_messenger) {
            listener.onFbMessengerShareAction();
        } else if (id == R.id.btn_save_gif) {
            listener.onSaveAsGifAction();
        } else if (id == R.id.btn_save_mp4) {
            listener.onSaveAsMp4Action();
        } else if (id == R.id.btn_share_gif) {
            listener.onShareAsGifAction();
        } else if (id == R.id.btn_share_mp4) {
            listener.onShareAsMp4Action();
        }
    }
}
