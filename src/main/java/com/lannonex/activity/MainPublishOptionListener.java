/*
 * Handles the three buttons of the main publish dialog. The first opens DzhPublishActivity when
 * logged in and otherwise starts LoginActivity for result with code 905; the second opens
 * TTPublishActivity with isFromMain; the third opens ImageBucketActivity with isTTPublish. Only
 * the first checks login here.
 */
package com.lannonex.activity;

import android.content.Intent;

import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.MainDialog;

class MainPublishOptionListener implements MainDialog.MainDialogButtonListener {

    final MainActivity activity;

    MainPublishOptionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondButtonClick() {
        Intent tt = new Intent(activity,
                TTPublishActivity.class);
        tt.putExtra("isFromMain", true);
        activity.startActivity(tt);
    }

    @Override
    public void onThirdButtonClick() {
        Intent gz = new Intent(activity,
                ImageBucketActivity.class);
        gz.putExtra("isTTPublish", true);
        activity.startActivity(gz);
    }

    @Override
    public void onFirstButtonClick() {
        if (SettingsPrefs.isLoggedIn(activity)) {
            Intent intent = new Intent(activity,
                    DzhPublishActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity,
                    LoginActivity.class);
            activity.startActivityForResult(
                    intent, 905);
        }
    }
}
