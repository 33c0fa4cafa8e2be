/*
 * Stand-in for the OpenInstall SDK's wake-up callback (com.fm.openinstall.listener.AppWakeUpAdapter;
 * the app also names this role under the shrunk type com.fm.openinstall.O00000oO.O000OO0o).
 * OpenInstall.getWakeUp/getWakeUpYYB hand it the channel and data of the link that started the app.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);
}
