/*
 * Forwards a tap on the clear button to the call list of the selected tab, whose confirmClearAll
 * handles the rest.
 */
package com.lannonex.activity;

import android.view.View;

/**
 * The clear button: asks to clear every call session of the shown tab.
 */
class UserCallHiSubmitListener implements View.OnClickListener {
    final UserCallHiActivity activity;

    UserCallHiSubmitListener(UserCallHiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The selected tab index also serves as the callFragments index; for a page not yet built
        // the slot is null and the tap is ignored.
        if (activity.callFragments[activity.tabBar.getSelectedIndex()] != null) {
            activity.callFragments[activity.tabBar.getSelectedIndex()].confirmClearAll();
        }
    }
}
