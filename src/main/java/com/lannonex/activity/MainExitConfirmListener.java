/*
 * Confirms exit from MainActivity: tells the Umeng agent the process is ending, marks the user
 * logged out in settings, then finishes the activity.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

import com.lannonex.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

class MainExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        MobclickAgent.onKillProcess(activity);
        SettingsPrefs.setLoggedIn(activity,
                false);
        activity.finish();
    }
}
