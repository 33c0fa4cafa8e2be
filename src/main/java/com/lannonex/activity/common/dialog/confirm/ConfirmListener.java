/*
 * Callback the confirm dialog runs once its confirm button is tapped.
 */
package com.lannonex.activity.common.dialog.confirm;

/**
 * Hears the confirm button of a confirm dialog.
 */
public interface ConfirmListener {

    void onConfirm();
}
