/*
 * Closes the big-picture screen by finishing the Activity held in activity.context; that context
 * must be an Activity, or the cast throws.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.view.View;

class BigPicCloseListener implements View.OnClickListener {

    final BigPicSelViewActivity activity;

    BigPicCloseListener(BigPicSelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((Activity) activity.context).finish();
    }
}
