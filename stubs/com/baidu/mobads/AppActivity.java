/*
 * Stand-in for the Baidu mobile ads SDK's landing-page screen (com.baidu.mobads.AppActivity). The app
 * only sets the colour theme of its action bar; no ad is served, so no landing page is opened.
 * The theme value O00000Oo keeps its shrunk name (the use does not tell which of the SDK's themes it is).
 */
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

    /** Colour theme of the landing page's action bar. */
    public enum ActionBarColorTheme {
        O00000Oo
    }

    private static ActionBarColorTheme actionBarTheme;

    /** Sets the action bar theme. */
    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        actionBarTheme = theme;
    }

    static ActionBarColorTheme getActionBarTheme() {
        return actionBarTheme;
    }
}
