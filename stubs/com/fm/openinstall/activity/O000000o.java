/*
 * Stand-in for the OpenInstall SDK's wake-up callback of OpenInstallActivity (shrunk name O000000o, the only
 * name the app gives it): hands the wake-up data to the screen's handleAppData.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

class O000000o extends AppWakeUpAdapter {

    private final OpenInstallActivity activity;

    O000000o(OpenInstallActivity activity) {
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
