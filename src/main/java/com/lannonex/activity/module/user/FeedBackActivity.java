/*
 * Shows the feedback screen: supplies its layout, makes the status bar translucent over the app
 * bar, enables the toolbar, and sets its back icon and title.
 */
package com.lannonex.activity.module.user;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.BarUtils;

public class FeedBackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setTranslucentForImageView(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void initUi() {
        setBackIcon();
        setToolbarTitle("意见反馈");
    }
}
