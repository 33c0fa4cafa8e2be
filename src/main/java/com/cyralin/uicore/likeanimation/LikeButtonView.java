/*
 * The checked state lives only in the checked field, and setChecked swaps the heart drawable to
 * match it. toggleLike differs from toggle by animating on the way to checked. The click listener
 * installed by setLikeBtnOnClickListener replaces any earlier OnClickListener and reports the
 * state after the change.
 */
package com.cyralin.uicore.likeanimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.cyralin.uicore.R;

/**
 * The like button: a heart, red while checked. A tap (with a listener set) turns it over, plays
 * the like animation when it becomes checked and tells the listener the new state.
 */
public class LikeButtonView extends ImageView implements Checkable {

    public interface LikeBtnOnClickListener {
        void onClick(boolean isChecked);
    }

    private boolean checked;

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with the unchecked drawable to match checked's default of false.
        setImageResource(R.drawable.view_like_normal);
    }

    public void setLikeBtnOnClickListener(final LikeBtnOnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
                if (listener != null) {
                    // Reports the new state, read after toggleLike has changed it.
                    listener.onClick(checked);
                }
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.view_like_active : R.drawable.view_like_normal);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public boolean isLiked() {
        return checked;
    }

    @Override
    public void toggle() {
        // No animation here, unlike toggleLike.
        setChecked(!checked);
    }

    /** Turns the button over, with the animation when it becomes checked. */
    public void toggleLike() {
        if (checked) {
            setChecked(false);
        } else {
            playLikeAnimation();
        }
    }

    /** Checks the button with a short swell of the heart. */
    public void playLikeAnimation() {
        setChecked(true);
        // Grows from 60% to full size over 300 ms; the checked drawable is already set while it
        // grows.
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
