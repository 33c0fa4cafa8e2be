/*
 * Stand-in for the Baidu Frontia SDK's WeChat answer screen
 * (com.baidu.frontia.activity.share.FrontiaWeixinShareActivity), which WeChat opens after a share.
 * There is no WeChat: it reads the intent it was opened with (handleIntent) and closes.
 */
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
        finish();
    }

    /** True when the screen was opened with an answer to handle. */
    protected boolean handleIntent() {
        Intent intent = getIntent();
        return intent != null && intent.getExtras() != null;
    }
}
