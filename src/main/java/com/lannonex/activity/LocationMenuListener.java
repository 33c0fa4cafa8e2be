/*
 * Sends the location picker's toolbar action button to confirmSelection and ignores every other
 * item.
 */
package com.lannonex.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class LocationMenuListener implements Toolbar.OnMenuItemClickListener {

    final MyLoactionActivity activity;

    LocationMenuListener(MyLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_btn:
            activity.confirmSelection();
            break;
        default:
            break;
        }
        // false is returned even after confirming, so the toolbar treats no item as handled.
        return false;
    }
}
