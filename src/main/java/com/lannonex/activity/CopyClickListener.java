/*
 * Copies the long-pressed reply's content to the clipboard and closes the popup. Both the item
 * index and the popup are set by PostDetailItemLongClickListener before this listener is attached.
 */
package com.lannonex.activity;

import android.view.View;

class CopyClickListener implements View.OnClickListener {
    final PostDetailItemLongClickListener listener;

    CopyClickListener(PostDetailItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.copyToClipboard(listener.activity.postItems.get(listener.activity.selectedPosition).content);
        listener.super_popupWindow.dismiss();
    }
}
