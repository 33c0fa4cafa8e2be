/*
 * Builds and shows a two-button confirm dialog from values gathered by chained setters. Nothing is
 * read until show, so the setters may be called in any order, and a repeated call keeps the last
 * value.
 */
package com.lannonex.activity.common.dialog.confirm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm dialog: title, message, a cancel button and a confirm button that calls the listener.
 */
public class DialogBuilder {

    private String title;
    private String message;
    private ConfirmListener confirmListener;
    private Activity activity;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public DialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Call setActivity first, because the dialog is built on that activity. The cancel button has
     * no listener and only closes the dialog, and the dialog comes back already showing.
     */
    public AlertDialog show() {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the confirm button just closes the dialog.
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                }).show();
    }
}
