/*
 * Toggles edit mode on the reply messages screen and passes the new mode to messageListFragment.
 */
package com.lannonex.activity;

import android.view.View;

class ReplyEditToggleListener implements View.OnClickListener {

    final MessReplyActivity activity;

    ReplyEditToggleListener(MessReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The branch tests the state before the click. Leaving edit mode hides the clear button
        // and restores the gray delete button; entering it shows the clear button and the green
        // finish button.
        if (activity.isEditing) {
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.deleteButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
            activity.deleteButton.setText("删除");
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.deleteButton.setBackgroundResource(R.drawable.selector_btn_green_bg);
            activity.deleteButton.setText("完成");
        }
        activity.isEditing = !activity.isEditing;
        activity.messageListFragment.setEditMode(activity.isEditing);
    }
}
