/*
 * Copies a view's height into MainDialog.dialogHeight. MainDialog posts this after inflating, so
 * the height is read later on the UI thread, once the view can have been laid out.
 */
package com.lannonex.views;

import android.view.View;

class DialogHeightRunnable implements Runnable {
    final MainDialog dialog;
    private final View view;

    DialogHeightRunnable(MainDialog dialog,
            View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void run() {
        dialog.dialogHeight = view.getHeight();
    }
}
