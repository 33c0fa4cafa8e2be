/*
 * Dismiss callback for the copy popup that keeps a reference to its long-click listener and does
 * nothing when the popup closes.
 */
package com.lannonex.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PostDetailItemLongClickListener listener;

    PopupDismissListener(PostDetailItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {

    }
}
