/*
 * Two-method callback for the update prompt's buttons; implementers get no arguments and no
 * reference to the dialog.
 */
package com.lannonex.activity.utils.update;

/**
 * 更新提示框的按钮回调：确定（更新）与中间按钮（忽略此版本）。
 */
public interface UpdateDialogCallback {

    void onPositiveClick();

    void onNeutralClick();
}
