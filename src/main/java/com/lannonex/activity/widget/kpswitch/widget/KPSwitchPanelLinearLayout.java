/*
 * A LinearLayout whose layout height KPSwitchStateUtil sets to the measured keyboard height,
 * unless setIgnoreRecommendHeight(true) freezes it.
 */
package com.lannonex.activity.widget.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The panel shown in the keyboard's place: it takes the keyboard's last height unless told to
 * keep its own.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    private boolean ignoreRecommendHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }

    public void setKeyboardHeight(int height) {
        // A non-positive height, as reported when the keyboard is closed, leaves the current
        // height in place.
        if (ignoreRecommendHeight || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout is requested only on a change, which stops a loop: the layout fires the global
        // layout listener, which calls back here with the same height and returns. LayoutParams
        // are null until the view has a parent, and then nothing happens.
        if (params != null && params.height != height) {
            params.height = height;
            requestLayout();
        }
    }
}
