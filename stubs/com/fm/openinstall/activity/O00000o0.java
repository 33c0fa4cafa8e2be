/*
 * Stand-in for the OpenInstall SDK's wake-up callback of OpenInstallFragmentActivity (shrunk name O00000o0, the only
 * name the app gives it): hands the wake-up data to the screen's handleAppData.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

class O00000o0 extends AppWakeUpAdapter {

    private final OpenInstallFragmentActivity activity;

    O00000o0(OpenInstallFragmentActivity activity) {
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
