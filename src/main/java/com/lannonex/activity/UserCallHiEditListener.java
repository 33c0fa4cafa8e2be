/*
 * Switches UserCallHiActivity in and out of edit mode. The buttons are restyled, the dirty flag is
 * flipped, and every call list that has been built is told the new mode.
 */
package com.lannonex.activity;

import android.view.View;

/**
 * The delete button toggles edit mode: the clear button and the rows' delete icons show while it
 * is on.
 */
class UserCallHiEditListener implements View.OnClickListener {
    final UserCallHiActivity activity;

    UserCallHiEditListener(UserCallHiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The label is for the state after the flip: 删除 when edit mode ends, 完成 when it starts.
        if (activity.dirty) {
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.deleteButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
            activity.deleteButton.setText("删除");
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.deleteButton.setBackgroundResource(R.drawable.selector_btn_green_bg);
            activity.deleteButton.setText("完成");
        }
        // Flipped only after the views, so the branch above reads the old mode: dirty true means
        // edit mode is ending.
        activity.dirty = !activity.dirty;
        for (int i = 0; i < activity.callFragments.length; i++) {
            // Slots for pages not yet built are null and are skipped.
            if (activity.callFragments[i] != null) {
                activity.callFragments[i].setEditMode(activity.dirty);
            }
        }
    }
}
