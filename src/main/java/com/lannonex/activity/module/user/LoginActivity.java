/*
 * Runs the sign-in screen: account-and-password login, third-party login through an authorization
 * step, and links to registration, message login and password recovery. Third-party clicks call
 * ShareHelper.authorize with shareListener, whose onResult picks openId, token and platform by
 * result type and calls thirdPartyLogin. thirdPartyLogin first gets a token from
 * ThirdPartyLoginHelper, then sends thirdLogin through ApiClient. Both successful paths mark
 * UserSession logged in, post "Login" on the default EventBus, set RESULT_OK and finish.
 * shareListener and loadingDialog are built in initUi, so initUi has to run before any login
 * click, and authCode and thirdPartyName carry state from the authorization result into the later
 * steps.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.common.serverbean.ServerLoginInfo;
import com.lannonex.activity.module.user.account.AccountService;
import com.lannonex.activity.module.user.account.ThirdPartyLoginHelper;
import com.lannonex.activity.module.user.password.PasswordVerificationActivity;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.share.ShareListener;
import com.lannonex.activity.utils.shareutil.share.ShareResult;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.QqShareData;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.ShareUserInfo;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.WeiboAuthInfo;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.WeiboUserInfo;
import com.lannonex.activity.widget.LoadingDialog;
import com.lannonex.activity.widget.EditTextChangeListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DeviceUtils;


import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    /**
     * Created in initUi and shared by all three authorize calls; it is null until then.
     */
    ShareListener shareListener;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.tv_login_text)
    TextView tvLoginText;
    @Bind(R.id.iv_login_banner)
    ImageView ivLoginBanner;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.iv_login_qq)
    ImageView iv_login_qq;
    @Bind(R.id.iv_login_wx)
    ImageView iv_login_wx;
    @Bind(R.id.iv_login_weibo)
    ImageView iv_login_weibo;
    @Bind(R.id.re_mobile_message)
    RelativeLayout re_mobile_message;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_find_password)
    TextView tv_find_password;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.iv_eye)
    ImageView iv_eye;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    /**
     * Flipped on each iv_eye click; true means the next click reveals the password.
     */
    boolean passwordHidden = true;
    String userName;
    /**
     * Nickname from the latest authorization result, kept for the registration screen that
     * thirdPartyLogin opens when no account exists. It keeps its earlier value when a result
     * carries no user info.
     */
    private String thirdPartyName = "";
    /**
     * Created in initUi and set to null in onDestroy, which is why showLoading and hideLoading
     * check for null.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The acceptance flag is read with a default of false, so the dialog appears when the flag
        // was never stored. Disagreeing closes this screen, and this method never writes the flag
        // itself.
        if (!PreferenceUtils.getBoolean(this, "is_accept_auth_policy", false)) {
            PolicyDialog.show(this, new PolicyDialog.Callback() {
                @Override
                public void onAgree() {
                    KeyboardUtils.onPolicyAccepted();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
        }
    }

    @Override
    public void initUi() {
        // These two lines are mirror images, so exactly one of the text or the banner is visible.
        tvLoginText.setVisibility(UserSession.isBannerMode() ? View.GONE : View.VISIBLE);
        ivLoginBanner.setVisibility(UserSession.isBannerMode() ? View.VISIBLE : View.GONE);
        loadingDialog = new LoadingDialog(this);
        setLightToolbar();

        // An intent extra "name" wins over the last stored user name, and in either case the
        // cursor goes to the end of the text. Only the stored-name branch shows iv_delete.
        userName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(userName)) {
            et_name.setText(userName);
            et_name.setSelection(userName.length());
        } else {
            userName = UserSession.getLastUserName();
            if (!TextUtils.isEmpty(userName)) {
                et_name.setText(userName);
                et_name.setSelection(userName.length());
                iv_delete.setVisibility(View.VISIBLE);
            }
        }

        shareListener = new ShareListener() {
            @Override
            public void onResult(ShareResult result) {
                String thirdPartyUserId;
                String userPortrait;
                // A null result is treated as a failed authorization and returns before any field
                // is touched.
                if (result == null) {
                    ToastUtils.showToast(LoginActivity.this, "授权失败~");
                    return;
                }
                // The nickname is saved before the switch, so it is there for the registration
                // path whichever branch follows.
                if (result.getUserInfo() != null) {
                    thirdPartyName = result.getUserInfo().getNickname();
                }
                // The types match the values the click handlers below pass to authorize: 5 from
                // iv_login_weibo, 1 from iv_login_qq and 3 from iv_login_wx. Any other type sends
                // nothing.
                switch (result.getType()) {
                    // 微博
                    case 5:

                        WeiboUserInfo weiboUserInfo = (WeiboUserInfo) result.getUserInfo();
                        WeiboAuthInfo weiboAuthInfo = (WeiboAuthInfo) result.getToken();
                        // The open id and the access token both come from the token object.
                        // userPortrait holds the access token and reaches thirdPartyLogin as its
                        // accessToken argument.
                        thirdPartyUserId = weiboAuthInfo.getOpenId();
                        userPortrait = weiboAuthInfo.getAccessToken();
                        LogUtils.log(weiboAuthInfo.getOpenId());
                        thirdPartyLogin(thirdPartyUserId, "weibo", userPortrait);
                        break;
                    // QQ
                    case 1:

                        QqShareData qqShareData = (QqShareData) result.getUserInfo();
                        // Unlike case 5, the token is used as a ShareUserInfo without a cast.
                        ShareUserInfo userInfo = result.getToken();
                        thirdPartyUserId = userInfo.getOpenId();
                        userPortrait = userInfo.getAccessToken();
                        LogUtils.log(userInfo.getOpenId());
                        thirdPartyLogin(thirdPartyUserId, "tencent", userPortrait);
                        break;
                    // 微信
                    case 3:
                        // This branch sends an empty open id and token, and the authorization code
                        // goes out instead through the authCode field that thirdPartyLogin reads.
                        // A null code leaves authCode unchanged.
                        thirdPartyUserId = "";
                        userPortrait = "";
                        if (result.getCode() != null) {
                            authCode = result.getCode();
                        }
                        thirdPartyLogin(thirdPartyUserId, "weixin", userPortrait);
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.showToast(LoginActivity.this, "登录失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast(LoginActivity.this, "登录取消");
            }
        };

    }

    /**
     * Skips show when the dialog is already up, so repeated calls don't stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        new EditTextChangeListener(et_name, et_password, tv_login, iv_delete);
        // The key listener limits typing to the characters of R.string.password_digits, read again
        // each time the accepted set is asked for. The EditText takes its input type from
        // getInputType, which keeps the field a password variation.
        et_password.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                String digits = getString(R.string.password_digits);
                return digits.toCharArray();
            }
        });
    }

    @OnClick(R.id.tv_login)
    void login() {
        StatisticsUtils.onEvent("0200", "登陆页", "登陆");
        // Both fields are trimmed before the empty checks, so input of only spaces counts as empty
        // and surrounding spaces are not sent. The third argument to login is always an empty
        // string here.
        String account = et_name.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入手机号或用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return;
        }
        showLoading();
        AccountService.getInstance().login(this, account,
                password, "", new RequestCallback<ServerLoginInfo, User>() {
                    @Override
                    public void onSuccess(User user, ServerLoginInfo serverLoginInfo, okhttp3.Response rawResponse) {
                        // The dialog is hidden first on both outcomes so it doesn't outlive the
                        // request. The session is marked logged in even when user is empty, but
                        // the nickname and uid are saved only when it isn't.
                        hideLoading();
                        if (!CollectionUtils.isEmpty(serverLoginInfo)) {
                            String clientId = serverLoginInfo.clientId;
                        }
                        UserSession.markLoggedIn();
                        // 保存用户昵称
                        if (!CollectionUtils.isEmpty(user)) {
                            UserSession.saveNickName(user.getNickName());
                            UserSession.setUid(user.getId() + "");
                        }

                        ToastUtils.showToast(LoginActivity.this, "登录成功!");
                        // Screens listening on the default EventBus receive the string "Login".
                        // RESULT_OK tells a caller that started this screen for a result that
                        // login happened.
                        org.greenrobot.eventbus.EventBus.getDefault().post("Login");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String message, okhttp3.Response rawResponse, Exception e) {
                        hideLoading();
                        // An empty server message is replaced by the generic failure text, so the
                        // toast is never blank.
                        message = org.apache.commons.lang3.StringUtils.isEmpty(message) ? "登录失败~" : message;
                        ToastUtils.showToast(LoginActivity.this, message);
                    }
                });
    }

    @OnClick(R.id.iv_eye)
    void iv_eye() {
        String password = et_password.getText().toString().trim();
        // Swapping the transformation method moves the cursor, so each branch puts it back at the
        // end of the text before flipping passwordHidden.
        if (passwordHidden) {
            iv_eye.setImageResource(R.drawable.eye_active);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//使密码可见
            et_password.setSelection(password.length());
            passwordHidden = false;
        } else {
            iv_eye.setImageResource(R.drawable.eye);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//使密码不可见
            et_password.setSelection(password.length());
            passwordHidden = true;
        }
    }


    @OnClick(R.id.tv_find_password)
    void tv_find_password() {
        StatisticsUtils.onEvent("0201", "登陆页", "找回密码");
        // Unlike registration and message login, this screen isn't finished, so going back returns
        // here.
        startActivity(new Intent(LoginActivity.this, PasswordVerificationActivity.class));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and only while an EditText holds focus; KeyboardUtils
        // decides from the view and the event whether to hide the keyboard. The event always goes
        // on to super, so the tap still reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText && KeyboardUtils.isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is dropped, so it isn't left attached to
        // the window of a destroyed activity.
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    @OnClick(R.id.tv_register)
    void tv_register() {
        StatisticsUtils.onEvent("0101", "登陆注册页", "注册");
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        // finish follows so that going back from registration doesn't land here.
        finish();
    }

    @OnClick(R.id.iv_login_weibo)
    void iv_login_weibo() {
        StatisticsUtils.onEvent("0104", "登陆注册页", "微博登陆");
        // Weibo is the only call with a fourth argument, false; the other two use the
        // three-argument form.
        ShareHelper.authorize(this, 5, shareListener, false);
    }

    @OnClick(R.id.iv_login_qq)
    void iv_login_qq() {
        StatisticsUtils.onEvent("0102", "登陆注册页", "QQ登陆");
        ShareHelper.authorize(this, 1, shareListener);
    }

    @OnClick(R.id.iv_login_wx)
    void iv_login_wx() {
        StatisticsUtils.onEvent("0103", "登陆注册页", "微信登陆");
        ShareHelper.authorize(this, 3, shareListener);
    }

    @OnClick(R.id.re_mobile_message)
    void re_mobile_message() {
        startActivity(new Intent(this, MessageLoginActivity.class));
        finish();
    }

    /**
     * Set only by a type-3 authorization result. It is sent with every thirdLogin request whatever
     * the platform, and passed to registration as "code".
     */
    String authCode = "";

    /**
     * Makes two requests in order. ThirdPartyLoginHelper.login supplies a token, and only on its
     * success are the device id and a signature over that token computed and thirdLogin sent with
     * the fixed client value "mopclient".
     */
    private void thirdPartyLogin(final String openId, final String platform, final String accessToken) {
        StatisticsUtils.onEvent("0100", "登陆注册页", "登陆");
        // 第三方登陆时先请求获取令牌，再请求第三方登陆接口
        ThirdPartyLoginHelper.login(LoginActivity.this, new ThirdPartyLoginHelper.ThirdPartyLoginCallback() {
            @Override
            public void onSuccess(final String token) {
                // 获取deviceId
                String deviceId = DeviceUtils.getDeviceId(LoginActivity.this);
                String sign = AccountService.getSignature(LoginActivity.this, token);
                // The subscription is handed to addDisposable instead of being kept in a field.
                addDisposable(ApiClient.getService().thirdLogin(openId,
                        platform, accessToken, authCode, deviceId, sign, token, "mopclient")
                        .flatMap(new Function<Response<HttpResult<com.lannonex.activity.bean.User>>,
                                ObservableSource<HttpResult<com.lannonex.activity.bean.User>>>() {
                            @Override
                            public ObservableSource<HttpResult<com.lannonex.activity.bean.User>> apply(Response<HttpResult<com.lannonex.activity.bean.User>> o) throws Exception {
                                // Unwraps the Retrofit Response to its body, so the observer sees
                                // only the HttpResult and the status and headers are dropped here.
                                return Observable.just(o.body());
                            }
                        }).compose(RxSchedulers.ioToMain()).subscribeWith(new HttpCallbacks.ProgressObserver(LoginActivity.this) {
                            @Override
                            public void onNext(Object o) {
                                final HttpResult<com.lannonex.activity.bean.User> result = (HttpResult<com.lannonex.activity.bean.User>) o;
                                // A non-null result means the account exists: uid and token are
                                // stored and the session is marked logged in. As after a password
                                // login, this screen is finished.
                                if (result.getResult() != null) {
                                    UserSession.setUid("" + result.getResult().getUid());
                                    UserSession.setAccessToken(result.getResult().getToken());
                                    ToastUtils.show("登录成功");
                                    UserSession.markLoggedIn();
                                    org.greenrobot.eventbus.EventBus.getDefault().post("Login");
                                    setResult(RESULT_OK);
                                    setLightToolbar();
                                    finish();
                                } else {
                                    // With no user in the result, codes -1, -5, -6 and -8 show the
                                    // server's message. Any other code opens
                                    // RegisterUserInfoActivity with the stored nickname, the
                                    // third-party register type and authCode, and this screen
                                    // stays open.
                                    if (result.getCode() == -1 || result.getCode() == -5 ||
                                            result.getCode() == -6 || result.getCode() == -6 || result.getCode() == -8) {
                                        ToastUtils.show(result.getMsg());
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, RegisterUserInfoActivity.class).putExtra("oldName", thirdPartyName).putExtra("typeRegister", RegisterUserInfoActivity.THIRD_REGISTER).putExtra("code", authCode));
                                        setLightToolbar();
                                    }
                                }
                            }
                        }));
            }

            @Override
            public void onFailure(String message) {
                // A failure in the token step ends here with a generic toast, and thirdLogin is
                // never sent.
                ToastUtils.showToast(LoginActivity.this, "登录失败");
            }
        });
    }

}
