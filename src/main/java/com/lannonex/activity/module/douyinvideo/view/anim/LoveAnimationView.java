/*
 * Feeds every touch to a gesture detector whose callbacks tell a single tap from a double tap and
 * report each to the listener that was set. On a double tap the view may also add a heart image
 * that rises, fades and removes itself.
 */
package com.lannonex.activity.module.douyinvideo.view.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannonex.activity.R;
import com.lannonex.activity.module.douyinvideo.listener.DouYinTouchListener;

/**
 * The touch layer over a short video: a single tap goes to the listener as such; a double tap
 * likes (and, when the page wants it, a heart rises where the finger was).
 */
public class LoveAnimationView extends FrameLayout {

    private DouYinTouchListener touchListener;
    /**
     * When false, double taps still report a like but draw no heart.
     */
    private boolean needAnim = true;
    private final GestureDetector detector;

    public LoveAnimationView(Context context) {
        this(context, null);
    }

    public LoveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture;
                // without it no tap would be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (needAnim) {
                    showHeart(e.getX(), e.getY());
                }
                if (touchListener != null) {
                    touchListener.onLoveTriggered();
                }
                return true;
            }
        });
    }

    public void setTouchListener(DouYinTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector; with no listener set, taps only draw
        // hearts.
        return detector.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.video_like_on);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The heart's top-left corner is placed at the touch point.
        heart.setX(x);
        heart.setY(y);
        // The heart rises 200 px and fades out over 600 ms, then removes itself so that repeated
        // double taps do not pile up views.
        heart.animate().translationYBy(-200).alpha(0).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }).start();
    }
}
