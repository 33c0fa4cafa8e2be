/*
 * Declares how a view is handed the action bar that it shows and hides along with itself.
 */
package com.cyralin.uicore.videoplaydetail.widget;

import android.support.v7.app.ActionBar;

/**
 * A view that shows and hides the screen's action bar together with itself.
 */
public interface ActionBarHost {

    void setSupportActionBar(ActionBar actionBar);
}
