/*
 * Stand-in for the share SDK's WeChat answer screen (com.ixrilix.android.share.util.WXIxriLix), the
 * base of the app's wxapi.WXEntryActivity, which WeChat opens after a share. There is no WeChat: it
 * closes at once. getDefaultThumbFlag() tells the share tasks whether a share without a thumbnail
 * may go out with none (1) or must fail (0); the SDK's default is 1.
 */
package com.ixrilix.android.share.util;

import android.app.Activity;
import android.os.Bundle;

public class WXIxriLix extends Activity {

    private static int defaultThumbFlag = 1;

    public static int getDefaultThumbFlag() {
        return defaultThumbFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
