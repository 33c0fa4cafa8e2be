/*
 * Stand-in for the Baidu mobile ads SDK's landing-page screen (com.baidu.mobads.AppActivity). The app
 * only sets the colour theme of its action bar; no ad is served, so no landing page is opened.
 * Members keep their shrunk names (no readable name in the app).
 */
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

    /** Colour theme of the landing page's action bar (shrunk name). */
    public enum O000000o {
        O00000Oo
    }

    private static O000000o actionBarTheme;

    /** Sets the action bar theme (shrunk name). */
    public static void O000000o(O000000o theme) {
        actionBarTheme = theme;
    }

    static O000000o getActionBarTheme() {
        return actionBarTheme;
    }
}
