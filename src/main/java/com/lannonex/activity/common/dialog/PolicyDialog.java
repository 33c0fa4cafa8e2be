/*
 * Shows a consent dialog that can't be dismissed and records agreement; whether to show it at all
 * is left to the caller, which can check KEY_ACCEPTED.
 */
package com.lannonex.activity.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;

/**
 * 隐私政策对话框：同意后记下 is_accept_auth_policy，以后不再弹出；不同意交给回调。
 */
public class PolicyDialog {

    public static final String KEY_ACCEPTED = "is_accept_auth_policy";

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    public static AlertDialog show(final Activity activity, final Callback callback) {
        // setCancelable(false) blocks the back key and outside taps, so the dialog closes only
        // through one of its two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.policy_title)
                .setMessage(R.string.policy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.policy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The flag is saved before onAgree runs, so code started from the callback
                        // already sees the policy as accepted.
                        PreferenceUtils.putBoolean(activity, KEY_ACCEPTED, true);
                        callback.onAgree();
                    }
                })
                .setNegativeButton(R.string.policy_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Nothing is stored on disagree, so the key stays unset and a caller that
                        // checks it will show the dialog again.
                        callback.onDisagree();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
