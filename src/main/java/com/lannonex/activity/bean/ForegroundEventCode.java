/*
 * Carries one flag saying whether the app is leaving the foreground; it is set by the constructor
 * and can be changed afterwards.
 */
package com.lannonex.activity.bean;

public class ForegroundEventCode {

    boolean isExitForeground = false;

    public ForegroundEventCode(boolean exitCode) {
        isExitForeground = exitCode;
    }

    public boolean isExitForeground() {
        return isExitForeground;
    }

    public void setExitForeground(boolean exitForeground) {
        isExitForeground = exitForeground;
    }

}
