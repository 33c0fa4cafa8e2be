/*
 * A plain LinearLayout subclass with no behaviour of its own; each constructor only passes its
 * arguments to the matching LinearLayout constructor.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DouYinAbstractPageView extends LinearLayout {
    public DouYinAbstractPageView(Context context) {
        super(context);
    }

    public DouYinAbstractPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DouYinAbstractPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
