/*
 * Stand-in for the OpenInstall SDK's wake-up callback of OpenInstallAppCompatActivity (shrunk name O00000Oo, the only
 * name the app gives it): hands the wake-up data to the screen's handleAppData.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

class O00000Oo extends AppWakeUpAdapter {

    private final OpenInstallAppCompatActivity activity;

    O00000Oo(OpenInstallAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(AppData appData) {
        // The screen drops its callback in onDestroy; a late answer for a closed screen is ignored.
        if (activity.callback == this) {
            activity.handleAppData(appData);
        }
    }
}
