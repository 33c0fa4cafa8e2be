/*
 * Keeps the sub-board screen's mask view in step with its main dialog: the mask is shown when the
 * dialog shows and removed from layout when it hides.
 */
package com.lannonex.activity;

import android.view.View;

import com.lannonex.views.MainDialog;

class MainDialogVisibilityListener2 implements MainDialog.MainDialogVisibilityListener {
    final SubBoardListActivity activity;

    MainDialogVisibilityListener2(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.maskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        activity.maskView.setVisibility(View.GONE);
    }
}
