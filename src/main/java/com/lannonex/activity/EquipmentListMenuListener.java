/*
 * Handles the toolbar action in EquipmentListActivity by opening EquipmentMarketActivity and
 * setting RESULT_OK on the list screen. The list activity is not finished here, so the result
 * reaches its caller only when the list closes later.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class EquipmentListMenuListener implements Toolbar.OnMenuItemClickListener {
    private final EquipmentListActivity activity;
    
    EquipmentListMenuListener(EquipmentListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_btn:
            this.activity.startActivity(new Intent(this.activity, EquipmentMarketActivity.class));
            this.activity.setResult(Activity.RESULT_OK);
            break;
        default:
            break;
        }
        // Returning false leaves the menu click unconsumed.
        return false;
    }
}
