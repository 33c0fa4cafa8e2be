/*
 * Hides MainActivity's main dialog on click while it is showing; a click while it is hidden does
 * nothing.
 */
package com.lannonex.activity;

import android.view.View;

/**
 * 点击时关闭正在显示的发表选项弹框
 */
class ToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mainDialog.isShowing())
            activity.mainDialog.hide();
    }

}
