/*
 * Receives Weixin share callbacks, leaving all intent handling to the Frontia share activity.
 */
package com.lannonex.activity;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {

    @Override
    protected boolean handleIntent() {
        return super.handleIntent();
    }
}
