/*
 * Handles the follow list toolbar: the action button opens another MyFollowListActivity with
 * isFollow false, using activity.followRequestCode so the result returns to this screen.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class FollowListMenuListener implements Toolbar.OnMenuItemClickListener {

    final MyFollowListActivity activity;

    FollowListMenuListener(MyFollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_btn:
                // Reopens this same activity with isFollow false; the result comes back under
                // activity.followRequestCode.
                Intent intent = new Intent(activity.context, MyFollowListActivity.class);
                intent.putExtra("isFollow", false);
                activity.startActivityForResult(intent, activity.followRequestCode);
                break;
            default:
                break;
        }
        // Every item, handled or not, is reported to the toolbar as not handled.
        return false;
    }
}
