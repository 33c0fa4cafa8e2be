/*
 * LinearLayout that records the view-local points where the last touch went down and came up, so
 * callers can read them after a click through getLocation and clear them with resetTouchPoints.
 * The recording listener is set in the three-argument constructor, which the one- and two-argument
 * constructors reach. The four-argument constructor sets none, so its values stay -999. The
 * listener returns false, so touches still go on to normal handling.
 */
package com.lannonex.activity.module.home.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    // 按下和抬起时的触点坐标，-999表示未记录

    protected float downX = -999.0f;
    protected float downY = -999.0f;

    protected float upX = -999.0f;
    protected float upY = -999.0f;

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                // Move and cancel events are ignored, so after a cancelled gesture the up values
                // still belong to the earlier gesture.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = ev.getX();
                        upY = ev.getY();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void resetTouchPoints() {
        downX = -999.0f;
        downY = -999.0f;
        upX = -999.0f;
        upY = -999.0f;
    }

    public float[] getLocation() {
        // Returns a new array on each call, ordered down x, down y, up x, up y.
        return new float[]{downX, downY, upX, upY};
    }
}
