/*
 * Routes the toolbar action button in DzhPublishActivity. When pictures are attached and
 * checkInput passes, only requestSign is called. Otherwise the reply or the post is submitted
 * directly.
 */
package com.lannonex.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class DzhPublishMenuListener implements Toolbar.OnMenuItemClickListener {
    private final DzhPublishActivity activity;
    
    DzhPublishMenuListener(DzhPublishActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_btn:
            // checkInput runs only when pictures exist. If it returns false, control continues to
            // the direct submit below.
            if (this.activity.picPaths.size() > 0
            && this.activity.checkInput()) {
                this.activity.requestSign();
                break;
            }
            if (this.activity.isReply) {
                this.activity.submitReply();
            } else {
                this.activity.submitPost();
            }
            break;
        default:
            break;
        }
        // Returning false leaves the menu click unconsumed.
        return false;
    }
}
