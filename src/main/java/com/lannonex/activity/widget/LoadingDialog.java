/*
 * Chained setters return the same dialog, so callers can configure it and then show it in one
 * expression.
 */
package com.lannonex.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的对话框：默认一个转圈，可换成指定布局、指定位置。
 * (widget.dialog.LoadingDialog 即此类。)
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    /**
     * Returns this unchanged; it only ends a setter chain.
     */
    public LoadingDialog build() {
        return this;
    }

    public LoadingDialog setLayout(int layoutRes) {
        setContentView(layoutRes);
        return this;
    }

    public LoadingDialog setGravity(int gravity) {
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
        return this;
    }
}
