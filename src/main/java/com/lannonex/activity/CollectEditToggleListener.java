/*
 * Toggles edit mode on the collection list, updating the delete button and passing the new mode to
 * collectionFragment.
 */
package com.lannonex.activity;

import android.view.View;

class CollectEditToggleListener implements View.OnClickListener {

    final MyCollecListActivity activity;

    CollectEditToggleListener(MyCollecListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The branch tests the state before the click: leaving edit mode restores the gray delete
        // button, and entering it shows the green finish button.
        if (activity.isEditing) {
            activity.deleteButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
            activity.deleteButton.setText("删除");
        } else {
            activity.deleteButton.setBackgroundResource(R.drawable.selector_btn_green_bg);
            activity.deleteButton.setText("完成");
        }
        // The flag flips only after the button update, and the fragment receives the new value.
        activity.isEditing = !activity.isEditing;
        activity.collectionFragment.setEditMode(activity.isEditing);
    }
}
