/*
 * Handles the sub-board toolbar: publish opens the main dialog with its three buttons, nav shows
 * the classify menu, and more refreshes the user info and then drops down the more popup.
 */
package com.lannonex.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class SubBoardMenuListener implements Toolbar.OnMenuItemClickListener {
    final SubBoardListActivity activity;

    SubBoardMenuListener(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_publish:
                activity.mainDialog.setEnabled(true);
                activity.mainDialog.show();
                // Each of the three icons has a night-mode variant; the buttons are set after
                // show().
                activity.mainDialog.setButtons(activity.nightMode ? R.drawable.dialog_text_night : R.drawable.dialog_text, "发帖", activity.nightMode ? R.drawable.dialog_camera_night : R.drawable.dialog_camera, "拍照", activity.nightMode ? R.drawable.dialog_pic_night : R.drawable.dialog_pic, "发图");
                activity.setupDialogListener();
                break;
            case R.id.action_nav:
                activity.showClassifyMenu();
                break;
            case R.id.action_more:
                activity.refreshUserInfo();
                // The x offset is the full display width, which pushes the popup toward the right
                // edge of the toolbar.
                activity.morePopup.showAsDropDown(activity.toolbar, activity.getWindowManager().getDefaultDisplay().getWidth(), 0);
                break;
        }
        // Returning false leaves the click reported as unhandled for every item.
        return false;
    }
}
