/*
 * Ties MainActivity's mask view to the main dialog's visibility callbacks: shown on onShow and
 * removed on onHide.
 */
package com.lannonex.activity;

import android.view.View;

import com.lannonex.views.MainDialog;

class MainDialogMaskListener implements MainDialog.MainDialogVisibilityListener {

    final MainActivity activity;

    MainDialogMaskListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.maskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        activity.maskView.setVisibility(View.GONE);// GONE可以在Relative中不占位子
    }
}
