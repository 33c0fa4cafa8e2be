/*
 * Opens the about screen from the settings toolbar's about item, passing a title and the about
 * layout id as extras; it returns false for every item, reporting the click as not consumed.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class SettingAboutMenuListener implements Toolbar.OnMenuItemClickListener {
    final SettingActivity activity;

    SettingAboutMenuListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_setting_about:
                Intent intent = new Intent(activity.context, AboutETCActivity.class);
                intent.putExtra("title", "关于");
                intent.putExtra("layoutId", R.layout.about);
                activity.startActivity(intent);
                break;
        }
        return false;
    }
}
