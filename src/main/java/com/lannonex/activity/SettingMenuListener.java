/*
 * Toolbar item handler for settings: the action_search item opens the about screen with a title
 * and the about layout id, and it returns true for every item, so each click counts as handled.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class SettingMenuListener implements Toolbar.OnMenuItemClickListener {
    final SettingActivity activity;

    SettingMenuListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent intent = new Intent(activity.context, AboutETCActivity.class);
                intent.putExtra("title", "关于");
                intent.putExtra("layoutId", R.layout.about);
                activity.startActivity(intent);
                break;
        }
        return true;
    }
}
