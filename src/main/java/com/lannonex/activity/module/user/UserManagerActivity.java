/*
 * Account screen that shows the bound phone number from the session and offers password change,
 * phone binding and logout. initUi fills the phone row once from the stored UserInfo. Taps on the
 * password row and the phone row first report a statistic. Logout calls the server and clears the
 * local session only after the server reports success.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.user.account.AccountService;
import com.lannonex.activity.module.user.password.OldPasswordFindActivity;
import com.lannonex.activity.utils.BarUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.network.RxSchedulers;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;


public class UserManagerActivity extends BaseActivity {

    @Bind(R.id.rl_my_password)
    RelativeLayout rl_my_password;
    @Bind(R.id.tv_phone_t)
    TextView tv_phone;
    @Bind(R.id.rl_my_all_send)
    RelativeLayout rl_my_all_send;
    @Bind(R.id.iv_right_a)
    ImageView iv_right_a;
    @Bind(R.id.tv_login_manager)
    TextView tv_login_manager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_management;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initUi() {
        setBackIcon();
        setToolbarTitle("账户管理");
        addDisposable(UserSession.getUserInfoObservable()
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((UserInfo) o);
                    }

                    public void handleUserInfo(UserInfo info) {
                        // A missing user or an empty mobile both show the bind prompt with
                        // right_icon. A stored number is shown as text, with no_img loaded into
                        // the icon slot.
                        if (info.getUser() != null && !TextUtils.isEmpty(info.getUser().getMobile())) {
                            tv_phone.setText(info.getUser().getMobile());
                            ImageLoader2.getInstance().loadResource(R.drawable.no_img, iv_right_a);
                        } else {
                            tv_phone.setText("点击绑定手机");
                            ImageLoader2.getInstance().loadResource(R.drawable.right_icon, iv_right_a);
                        }
                    }
                }));
    }

    @OnClick(R.id.rl_my_password)
    void rl_my_password() {
        // The statistic is reported on every tap, before the password screen is opened.
        StatisticsUtils.report("1000", "我的账号页", "密码");
        startActivity(new Intent(UserManagerActivity.this, OldPasswordFindActivity.class));
    }

    @OnClick(R.id.rl_my_all_send)
    void rl_my_all_send() {
        // The tap is reported before the login check runs.
        StatisticsUtils.report("1001", "我的账号页", "手机号");
        if (UserSession.checkLogin(this)) {
            return;
        }
    }

    @OnClick(R.id.tv_login_manager)
    void tv_login_manager() {
        // Logout goes to the server first. UserSession is cleared and the screen closed only in
        // onSuccess, so a failed request leaves the user logged in locally.
        AccountService.getInstance().logout(UserManagerActivity.this, new RequestCallback<ServerCodeMsg, String>() {
            @Override
            public void onSuccess(String data, ServerCodeMsg serverCodeMsg, okhttp3.Response response) {
                com.lannonex.activity.utils.ToastUtils.showToast(UserManagerActivity.this, "退出成功");
                UserSession.logout();
                UserManagerActivity.this.finish();
            }

            @Override
            public void onFailure(String code, String msg, okhttp3.Response response, Exception e) {
                // On failure only a toast is shown, and the session and this screen stay as they
                // were.
                com.lannonex.activity.utils.ToastUtils.showToast(UserManagerActivity.this, "退出失败");
            }
        });

    }

}
