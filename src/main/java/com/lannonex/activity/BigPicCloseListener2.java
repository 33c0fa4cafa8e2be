/*
 * Closes the big-picture viewer activity when the bound view is clicked.
 */
package com.lannonex.activity;

import android.view.View;

class BigPicCloseListener2 implements View.OnClickListener {
    final BigPicViewActivity activity;

    BigPicCloseListener2(BigPicViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
