/*
 * Dispatches the toolbar action in FindPassWordActivity by which step layout is showing, so one
 * button serves every stage. Step one submits the username, the sent-code layout submits the
 * verification code, and step four submits the new password once validatePasswords accepts it. An
 * empty username or code shows a toast instead of sending a request.
 */
package com.lannonex.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

class FindPassWordMenuListener implements Toolbar.OnMenuItemClickListener {
    private final FindPassWordActivity activity;
    
    FindPassWordMenuListener(FindPassWordActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_btn:
            // isShown checks visibility of the view and all its ancestors, and the branches are
            // tried in this order. While step two is showing, none of them matches and the click
            // does nothing.
            if (this.activity.stepOneLayout.isShown()) {
                if (!StringUtils.isEmpty(this.activity.usernameInput
                .getText().toString())) {
                    this.activity.submitUserName();
                } else {
                    ToastHelper.showToast(this.activity.context, "请填写用户名");
                }
            } else if (this.activity.mailResultLayout.isShown()) {
                if (!StringUtils.isEmpty(this.activity.codeInput
                                         .getText().toString())) {
                    this.activity.submitVerifyCode();
                } else {
                    ToastHelper.showToast(this.activity.context, "请填写验证码");
                }
            } else if (this.activity.stepFourLayout.isShown()) {
                if (this.activity.validatePasswords()) {
                    this.activity.submitNewPassword();
                }
            }
    
            break;
        default:
            break;
        }
        return false;
    }
}
