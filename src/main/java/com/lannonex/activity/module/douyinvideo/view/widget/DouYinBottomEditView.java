/*
 * A LinearLayout that fills itself with layout_douyin_bottom_edit on every construction path; it
 * adds no logic, so clicks go to whatever click listener is set on it, as the bottom sheet does.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannonex.activity.R;

/**
 * 发表评论的输入栏view
 */
public class DouYinBottomEditView extends LinearLayout {
    public DouYinBottomEditView(Context context) {
        super(context);
        init(context);
    }

    public DouYinBottomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouYinBottomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * inflate attaches the layout's views as children of this view.
     */
    private void init(Context context){
        inflate(context, R.layout.layout_douyin_bottom_edit, this);
    }
}
