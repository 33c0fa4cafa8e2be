/*
 * Shows which recovery routes the user has set up (a bound mobile, a bound email or security
 * questions) and opens the matching recovery screen when its row is tapped. initUi reads the
 * UserInitInfo from the intent extra "userInit" and fills the three status texts. Each click
 * handler checks the same flag again before it starts its screen with that object and finishes
 * this one. A fourth view opens a help web page.
 */
package com.lannonex.activity.module.user.password;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.UserInitInfo;
import com.lannonex.activity.utils.UserProfileNavigator;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {


    @Bind(R.id.fl_mobile)
    FrameLayout fl_mobile;
    @Bind(R.id.tv_mobile)
    TextView tv_mobile;
    @Bind(R.id.tv_mailbox)
    TextView tv_mailbox;
    @Bind(R.id.rl_mile)
    FrameLayout rl_mile;
    @Bind(R.id.tv_question)
    TextView tv_question;
    @Bind(R.id.fl_question)
    FrameLayout fl_question;
    @Bind(R.id.tv_h5)
    TextView tv_h5;

    /**
     * This default is replaced in initUi by the intent extra, which may be null, so every handler
     * checks for null before use.
     */
    UserInitInfo userInitInfo = new UserInitInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_all_password;
    }

    @Override
    public void initUi() {
        setLightToolbar();
        userInitInfo = (UserInitInfo) getIntent().getSerializableExtra("userInit");
        if (userInitInfo != null) {
            if (userInitInfo.isBoundMobile()) {
                // Concatenating with an empty string turns the stored value into text before it is
                // shown.
                tv_mobile.setText("" + userInitInfo.getMobile());
            } else {
                tv_mobile.setText("无绑定");
            }
            if (userInitInfo.isBoundEmail()) {
                tv_mailbox.setText("" + userInitInfo.getEmail());
            } else {
                tv_mailbox.setText("无绑定");
            }
            if (userInitInfo.isBoundQa()) {
                tv_question.setText("已绑定");
            } else {
                tv_question.setText("无密保问题");
            }
        }
    }

    /**
     * A tap on a route that is not bound does nothing, because the handler only acts when the flag
     * is set.
     */
    @OnClick(R.id.fl_mobile)
            //手机找回密码
    void fl_mobile() {
        if (userInitInfo != null) {
            if (userInitInfo.isBoundMobile()) {
                startActivity(new Intent(FindPasswordActivity.this,
                        MobileFindPasswordActivity.class).putExtra("userInit", userInitInfo));
                // finish takes this chooser off the back stack, so leaving the recovery screen
                // does not return here.
                finish();
            }
        }
    }

    @OnClick(R.id.rl_mile)
            //邮箱找回密码
    void rl_mile() {
        if (userInitInfo != null) {
            if (userInitInfo.isBoundEmail()) {
                startActivity(new Intent(FindPasswordActivity.this,
                        MailFindPasswordActivity.class).putExtra("userInit", userInitInfo));
                finish();
            }
        }
    }

    @OnClick(R.id.fl_question)
            //密保找回密码
    void fl_question() {
        if (userInitInfo != null) {
            if (userInitInfo.isBoundQa()) {
                startActivity(new Intent(FindPasswordActivity.this,
                        QaPasswordActivity.class).putExtra("userInit", userInitInfo));
                finish();
            }
        }
    }

    @OnClick(R.id.tv_h5)
    void tv_h5() {
        // Passes a fixed help-page address and a title to UserProfileNavigator, and no account
        // data is needed for it.
        UserProfileNavigator.openWebPage(this, "http://help.portal.example/html/3g/cjwt7.html", "协议与声明");
    }
}
