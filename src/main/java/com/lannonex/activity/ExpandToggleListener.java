/*
 * Click listener that hides the sub-board's main dialog if it is showing; a click while it is
 * hidden does nothing.
 */
package com.lannonex.activity;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {
    final SubBoardListActivity activity;

    ExpandToggleListener(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mainDialog.isShowing()) {
            activity.mainDialog.hide();
        }
    }
}
