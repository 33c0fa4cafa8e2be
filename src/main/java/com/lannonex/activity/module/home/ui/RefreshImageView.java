/*
 * Image view that stays hidden until startRefresh shows it and plays the refresh_rotate_anim
 * animation with a linear interpolator. stopRefresh clears the animation and hides the view again.
 */
package com.lannonex.activity.module.home.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.lannonex.activity.R;

/**
 * <pre>
 * 内容：图片旋转刷新加载动画
 * </pre>
 */
public class RefreshImageView extends AppCompatImageView {


    private Animation animation;
    private Context context;

    public RefreshImageView(Context context) {
        super(context);
        init(context);
    }

    public RefreshImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Every constructor runs this, so the view always starts GONE.
        setVisibility(GONE);
    }

    public void startRefresh() {
        setVisibility(VISIBLE);
        // The current animation is cleared first, so repeated calls restart it from the beginning.
        clearAnimation();
        // The animation is loaded once and reused across starts; stopRefresh drops it, so the next
        // start loads it again.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.refresh_rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
        }
        startAnimation(animation);
    }

    public void stopRefresh() {
        clearAnimation();
        animation = null;
        setVisibility(GONE);
    }


}
