/*
 * Shows a one-time gesture hint overlay. show makes the view visible and starts a looping fade of
 * the tip image only while the "show_guide" preference is false, then sets it to true so later
 * calls do nothing. hide stops the fade and removes the view from layout.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;

/**
 * 抖音视频首次进入页面显示操作提示遮罩
 */
public class DouYinGuideView extends LinearLayout {

    private Context context;

    private ImageView tipImage;
    private ValueAnimator alphaAnimator;
    private TextView promText;

    public DouYinGuideView(Context context) {
        super(context);
        init(context);
    }

    public DouYinGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouYinGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        inflate(this.context, R.layout.layout_douyin_guide, this);
        tipImage = (ImageView) findViewById(R.id.center_tip_iv);
        promText = (TextView) findViewById(R.id.tv_prom);

    }

    /**
     * The flag is written as soon as the guide appears, not when it is dismissed, so it is shown
     * at most once per install even if the page closes at once.
     */
    public void show() {
        if (!isGuideShown()) {
            setVisibility(VISIBLE);
            startAnimation();

            PreferenceUtils.putBoolean(context, "show_guide", true);
        }
    }

    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    /**
     * Alpha goes 0 to 1 to 0 over 3000 ms at a linear rate, so it is fully opaque at 1500 ms. A
     * repeat count of -1 loops until stopAnimation, and the null check keeps a second animator
     * from starting.
     */
    public void startAnimation() {
        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setDuration(3000);
            alphaAnimator.setRepeatCount(-1);

            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    tipImage.setAlpha(value);

                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Clearing the field lets a later startAnimation build a new animator instead of returning
     * early.
     */
    public void stopAnimation() {
        if (alphaAnimator != null) {
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.cancel();
            tipImage.clearAnimation();
            alphaAnimator = null;
        }
    }

    /**
     * Defaults to false, so a preference that was never written means the guide has not been
     * shown.
     */
    public boolean isGuideShown() {
        return PreferenceUtils.getBoolean(context, "show_guide", false);
    }
}
