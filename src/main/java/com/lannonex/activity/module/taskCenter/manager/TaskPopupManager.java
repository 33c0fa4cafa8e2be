/*
 * Keeps at most one reward dialog, held in a process-wide singleton. showReward closes any
 * existing dialog through handleExit before building a new one. handleExit always drops the
 * reference, so the field never points at a dismissed dialog.
 */
package com.lannonex.activity.module.taskCenter.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * 任务中心的弹窗（完成任务得到的猫币）：同时只显示一个；离开任务中心时关掉。
 */
public class TaskPopupManager {

    private static final TaskPopupManager INSTANCE = new TaskPopupManager();

    private Dialog popup;

    public static TaskPopupManager getInstance() {
        return INSTANCE;
    }

    public void showReward(Activity activity, String message) {
        handleExit();
        // A null or finishing activity gets no dialog, but the previous dialog has already been
        // closed above.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With a null listener the positive button still closes the dialog on tap, as AlertDialog
        // buttons do by default.
        popup = new AlertDialog.Builder(activity).setTitle("任务完成").setMessage(message)
                .setPositiveButton("知道了", null).create();
        popup.show();
    }

    /** 关掉显示着的弹窗；有弹窗被关掉时为 true。 */
    public boolean handleExit() {
        boolean shown = popup != null && popup.isShowing();
        if (shown) {
            popup.dismiss();
        }
        popup = null;
        return shown;
    }
}
