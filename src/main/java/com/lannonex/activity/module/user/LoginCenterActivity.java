/*
 * Entry screen for signing in. Two buttons open the password login or registration screen; three
 * others start a third-party login through LoginUtil with a shared ThirdLoginListener. A login
 * code arrives separately as a String event on the default EventBus and is kept in loginCode.
 * login() sends that code, with type, avatar and nickname, to ApiClient.thirdLogin, then passes
 * the response through LoginResultFunc to LoginSubscriber. The bus registration made in initView
 * is undone in onDestroy.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.data.SessionStore;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.shareutil.LoginUtil;
import com.lannonex.activity.utils.shareutil.login.LoginListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginCenterActivity extends BaseActivity  {
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.iv_login_qq)
    ImageView iv_login_qq;
    @Bind(R.id.iv_login_wx)
    ImageView iv_login_wx;
    @Bind(R.id.iv_login_weibo)
    ImageView iv_login_weibo;

    String pendingCode = "";
    /**
     * Holds the last non-null String received from the bus; it stays "" until one arrives, and
     * that empty value is what thirdLogin receives if login runs first.
     */
    String loginCode = "";
    /**
     * Created in initView; the three third-party buttons pass it to LoginUtil.login, so they
     * depend on initView having run.
     */
    LoginListener shareHandler ;
    @Override
    public int getLayoutId() {
        return R.layout.acticity_login_center;
    }

    @Override
    public void initView() {
        initToolbar();
        // Once registered, getLoginCode receives every String posted to the default bus while this
        // activity stays registered.
        EventBus.getDefault().register(this);
        shareHandler = new ThirdLoginListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_login)
    void tv_login(){
        startActivity(new Intent(this,LoginActivity.class));
        // finish removes this screen from the back stack, so backing out of LoginActivity does not
        // return here.
        finish();
    }

    @OnClick(R.id.tv_register)
    void tv_register(){
        StatisticsUtils.onEvent("0101","登陆注册页","注册");
        startActivity(new Intent(this,RegisterActivity.class));
        finish();
    }
    @OnClick(R.id.iv_login_weibo)
    void iv_login_weibo(){
        StatisticsUtils.onEvent("0104","登陆注册页","微博登陆");
        // Unlike iv_login_qq and iv_login_wx, this call passes an extra false argument.
        LoginUtil.login(this,5,shareHandler,false);
    }
    @OnClick(R.id.iv_login_qq)
    void iv_login_qq(){
        StatisticsUtils.onEvent("0102","登陆注册页","QQ登陆");
        LoginUtil.login(this,1,shareHandler);
    }
    @OnClick(R.id.iv_login_wx)
    void iv_login_wx(){
        StatisticsUtils.onEvent("0103","登陆注册页","微信登陆");
        LoginUtil.login(this,3,shareHandler);
    }

    /**
     * loginCode is read when the request is built, so a code posted to the bus after this call is
     * not included.
     */
    private void login(String type,String avatar,String nickname){
        StatisticsUtils.onEvent("0100","登陆注册页","登陆");
        // This check only logs; the request below is made whether or not a session exists.
        if (SessionStore.getSession() == null)
            LogUtils.log("null");
        subscriptions.a(ApiClient.getInstance().thirdLogin(type,avatar,nickname,loginCode).b(new LoginResultFunc(this)).a(RxSchedulers.applySchedulers()).c(new LoginSubscriber(this, this)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLoginCode(String loginCode) {
        if(loginCode != null)
            this.loginCode = loginCode;
    }
}
