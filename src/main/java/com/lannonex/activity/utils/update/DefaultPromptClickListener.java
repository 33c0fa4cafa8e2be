/*
 * Dialog click listener that routes the positive and neutral buttons to an UpdateDialogCallback,
 * then optionally dismisses the dialog. Any other button value, including negative, reaches no
 * callback but is still subject to the dismiss flag.
 */
package com.lannonex.activity.utils.update;

import android.content.DialogInterface;

/**
 * 点击事件处理类
 */
public class DefaultPromptClickListener implements DialogInterface.OnClickListener {
   
    private final UpdateDialogCallback callback;
    private final boolean dismissOnClick;

    public DefaultPromptClickListener(UpdateDialogCallback callback,
                                      boolean dismissOnClick) {

        this.callback = callback;
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                callback.onPositiveClick();
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                callback.onNeutralClick();
                break;

        }

        // Dismissal happens after the callback, so the callback runs while the dialog is still
        // showing.
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }
}
