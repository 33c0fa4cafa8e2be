/*
 * Runs the SMS-code login screen. It loads an image captcha, sends a verification code to the
 * entered phone once the captcha is filled, then logs in with phone and code and stores the
 * returned token and uid in AppUtils.UserSession. The same screen starts third-party authorization
 * through ShareHelper; the shared shareListener turns each result into loginByThirdParty, which
 * calls the thirdLogin API and either stores the session or opens RegisterUserInfoActivity. Both
 * login paths post the string "Login" on the default EventBus. The handlers depend on
 * loadingDialog and shareListener, both created in initUi.
 */
package com.lannonex.activity.module.user;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerLoginInfo;
import com.lannonex.activity.module.user.account.AccountService;
import com.lannonex.activity.module.user.account.ThirdPartyLoginHelper;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.RequestSigner;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.share.ShareListener;
import com.lannonex.activity.utils.shareutil.share.ShareResult;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.QqShareData;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.ShareUserInfo;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.WeiboAuthInfo;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.WeiboUserInfo;
import com.lannonex.activity.widget.CodeCountDownTimer;
import com.lannonex.activity.widget.LoadingDialog;
import com.lannonex.activity.widget.EditTextChangeListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.InputStream;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DeviceUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MessageLoginActivity extends BaseActivity {

    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.iv_login_qq)
    ImageView iv_login_qq;
    @Bind(R.id.iv_login_wx)
    ImageView iv_login_wx;
    @Bind(R.id.iv_login_weibo)
    ImageView iv_login_weibo;
    @Bind(R.id.et_mobile)
    EditText et_mobile;

    @Bind(R.id.et_img_code)
    EditText et_img_code;
    @Bind(R.id.iv_img_code)
    ImageView iv_img_code;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.iv_refresh)
    ImageView iv_refresh;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;

    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.tv_code_send)
    TextView tv_code_send;
    /**
     * Created in initUi and passed to every ShareHelper.authorize call, so all three providers
     * report through this one callback.
     */
    ShareListener shareListener;
    @Bind(R.id.tv_next)
    TextView tv_next;

    @Bind(R.id.re_mobile)
    RelativeLayout re_mobile;
    /**
     * Null until a code send succeeds; each successful send replaces it with a new timer, and a
     * successful code login ends the latest one.
     */
    CodeCountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    boolean canRequestCode = true;
    boolean codeRequested = false;

    /**
     * Refreshed from every authorization result that carries user info, and forwarded as oldName
     * when thirdLogin returns no user.
     */
    private String shareNickname = "";//第三方用户昵称
    /**
     * Set only by a type 3 result; it goes out with every thirdLogin call and in the registration
     * intent, and stays empty until such a result arrives.
     */
    String shareCode = "";
    ObjectAnimator rotateAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_login;
    }

    @Override
    public void initUi() {
        loadingDialog = new LoadingDialog(this);
        setLightToolbar();
        KeyboardUtils.init();
        shareListener = new ShareListener() {
            @Override
            public void onResult(ShareResult result) {
                // A null result shows an authorization-failed toast and no login request is made.
                if (result == null) {
                    ToastUtils.show(MessageLoginActivity.this, "授权失败~");
                    return;
                }
                // The nickname is kept before the switch so it is still available if thirdLogin
                // later routes the user to registration.
                if (result.getUserInfo() != null) {
                    shareNickname = result.getUserInfo().getNickname();
                }
                // Type values match those passed to ShareHelper.authorize: 3 is WeChat, 1 is QQ and 5
                // is Weibo. Any other type does nothing. WeChat sends only the auth code, stored
                // in shareCode, and passes an empty openId and access token.
                switch (result.getType()) {
                    case 3:
                        shareCode = result.getCode();
                        loginByThirdParty("", "weixin", "");
                        break;
                    case 1:
                        // openId and access token come from result.getToken() and are logged
                        // before the login call.
                        QqShareData data = (QqShareData) result.getUserInfo();
                        ShareUserInfo userInfo = result.getToken();
                        LogUtils.log(userInfo.getOpenId());
                        loginByThirdParty(userInfo.getOpenId(), "tencent", userInfo.getAccessToken());
                        break;
                    case 5:
                        // Both objects are cast to the Weibo types; a type 5 result carrying other
                        // types would throw ClassCastException here.
                        WeiboUserInfo weiboUserInfo = (WeiboUserInfo) result.getUserInfo();
                        WeiboAuthInfo weiboAuthInfo = (WeiboAuthInfo) result.getToken();
                        LogUtils.log(weiboAuthInfo.getOpenId());
                        loginByThirdParty(weiboAuthInfo.getOpenId(), "weibo", weiboAuthInfo.getAccessToken());
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show(MessageLoginActivity.this, "登录失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.show(MessageLoginActivity.this, "登录取消");
            }
        };
        loadCaptcha();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Wires the mobile and SMS-code inputs to tv_next and iv_delete; the listener object is
        // not kept in a field.
        new EditTextChangeListener(et_mobile, et_code, tv_next, iv_delete);
    }

    /**
     * Requests a captcha image with the current time and a signature made by RequestSigner.sign,
     * moves delivery to the main thread with RxSchedulers.ioToMain, and draws the raw response
     * body into iv_img_code. The subscription is tracked through addDisposable. Called on screen
     * open, on taps of either captcha view, and after a failed code send.
     */
    private void loadCaptcha() {
        addDisposable(ApiClient.getInstance().getCaptcha("http://imagecode.example/captcha/getCaptcha.do/", System.currentTimeMillis(), RequestSigner.sign(System.currentTimeMillis()))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        showCaptcha((ResponseBody) o);
                    }

                    public void showCaptcha(ResponseBody result) {
                        // BitmapFactory.decodeStream returns null for data it cannot decode, in
                        // which case the view shows no image.
                        iv_img_code.setImageBitmap(decodeBitmap(result.byteStream()));
                    }
                }));
    }

    public Bitmap decodeBitmap(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    @OnClick(R.id.iv_refresh)
    void iv_refresh() {
        // hideKeyboard only spins the refresh icon; the captcha is then reloaded and its input
        // cleared, since the typed answer belongs to the replaced image.
        hideKeyboard(iv_refresh);
        loadCaptcha();
        et_img_code.setText("");
    }

    @OnClick(R.id.iv_img_code)
    void iv_img_code() {
        // Tapping the image itself reloads it the same way as the refresh icon, just without the
        // spin.
        loadCaptcha();
        et_img_code.setText("");
    }

    /**
     * Rotates the given view from 0 to 360 degrees over 500 ms; it does not touch the soft
     * keyboard.
     */
    private void hideKeyboard(View view) {
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        rotateAnimator.setDuration(500);
        rotateAnimator.start();
    }

    @OnClick(R.id.tv_get_code)
    void tv_get_code() {
        // The old SMS code is cleared before validation, so it is gone even when the request is
        // not sent.
        et_code.setText("");
        codeRequested = true;
        // Both inputs are trimmed, so a value of only spaces counts as empty and stops at the
        // matching toast.
        final String phone = et_mobile.getText().toString().trim();
        final String captchaCode = et_img_code.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(captchaCode)) {
            ToastUtils.show("请输入图片验证码");
            return;
        }

        showLoading();
        // Only a success starts the countdown on tv_get_code, shows the target number and moves
        // focus to et_code.
        AccountService.getInstance().sendCode(this, phone, captchaCode, new RequestCallback<ServerCodeMsg, String>() {
            @Override
            public void onSuccess(String data, ServerCodeMsg result, okhttp3.Response response) {
                hideLoading();
                countDownTimer = new CodeCountDownTimer(60000, 1000, tv_get_code);
                countDownTimer.start();
                tv_code_send.setText("短信已发送至" + et_mobile.getText().toString());
                // data carries the server's message; null or empty falls back to the default text.
                // The same rule applies to result on failure.
                String message = org.apache.commons.lang3.StringUtils.isEmpty(data) ? "验证码已发送~" : data;
                ToastUtils.show(MessageLoginActivity.this, message);
                focusInput(et_code);
            }

            @Override
            public void onFailure(String data, String result, okhttp3.Response response, Exception e) {
                hideLoading();
                String message = org.apache.commons.lang3.StringUtils.isEmpty(result) ? "获取验证码失败~" : result;
                ToastUtils.show(MessageLoginActivity.this, message);
                // After a failed send, a fresh captcha is loaded and its input is cleared so the
                // next attempt starts from a new image.
                loadCaptcha();
                et_img_code.setText("");
            }
        });
    }

    /**
     * Makes the field focusable in touch mode, focuses it, and sets the window's soft input mode
     * to always visible so the keyboard opens for typing the code.
     */
    public void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void showLoading() {
        // The isShowing check stops a second show while a request is already running; after
        // onDestroy, loadingDialog is null and this does nothing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks phone, captcha and SMS code in that order and stops at the first empty one. The
     * captcha must be filled in here, but loginByCode receives an empty string in that position.
     */
    @OnClick(R.id.tv_next)
    void tv_next() {
        final String phone = et_mobile.getText().toString().trim();
        String captchaCode = et_img_code.getText().toString().trim();
        // The SMS code is not trimmed, so whitespace alone passes the empty check.
        String code = et_code.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(captchaCode)) {
            ToastUtils.show("请输入图片验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showError("请输入手机验证码！");
            return;
        }
        showLoading();
        AccountService.getInstance().loginByCode(this, phone, "", code, new RequestCallback<ServerLoginInfo, User>() {
            @Override
            public void onSuccess(User data, ServerLoginInfo result, okhttp3.Response response) {
                // Ends any running countdown: onFinish is invoked directly, then cancel stops
                // further ticks.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
                hideLoading();
                String clientId = "";
                if (!CollectionUtils.isEmpty(result)) {
                    clientId = result.clientId;
                }
                // The session is cleared before writing so no earlier uid or token remains; if
                // data is empty, nothing is written back.
                AppUtils.UserSession.clear();
                if (!CollectionUtils.isEmpty(data)) {
                    AppUtils.UserSession.setAccessToken(data.getToken());
                    AppUtils.UserSession.setUid("" + data.getId());
                }
                ToastUtils.show(MessageLoginActivity.this, "登录成功!");
                // Posts the plain string "Login", the same event the third-party path posts.
                EventBus.getDefault().post("Login");

                KeyboardUtils.hideSoftInput(MessageLoginActivity.this);
                MessageLoginActivity.this.finish();
            }

            @Override
            public void onFailure(String data, String result, okhttp3.Response response, Exception e) {
                hideLoading();
                String message = org.apache.commons.lang3.StringUtils.isEmpty(result) ? "登录失败~" : result;
                ToastUtils.show(MessageLoginActivity.this, message);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                if (v instanceof EditText) {
                    if (KeyboardUtils.isShouldHideInput(v, ev)) {
                        KeyboardUtils.hideSoftInput(this);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is dropped, so it is not left attached to a
        // destroyed window.
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    @OnClick(R.id.tv_register)
    void tv_register() {
        StatisticsUtils.recordEvent("0101", "登陆注册页", "注册");
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @OnClick(R.id.iv_login_weibo)
    void iv_login_weibo() {
        StatisticsUtils.recordEvent("0104", "登陆注册页", "微博登陆");
        // This is the only authorize call that passes the extra false argument; the other two use
        // the three-argument form.
        ShareHelper.authorize(this, 5, shareListener, false);
    }

    @OnClick(R.id.iv_login_qq)
    void iv_login_qq() {
        StatisticsUtils.recordEvent("0102", "登陆注册页", "QQ登陆");
        ShareHelper.authorize(this, 1, shareListener);
    }

    @OnClick(R.id.iv_login_wx)
    void iv_login_wx() {
        StatisticsUtils.recordEvent("0103", "登陆注册页", "微信登陆");
        ShareHelper.authorize(this, 3, shareListener);
    }

    @OnClick(R.id.re_mobile)
    void re_mobile() {
        // Switches to LoginActivity and finishes this screen, like the register link.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Records the login event, then asks ThirdPartyLoginHelper for a nickname. On success it sends
     * openId, platform, access token, shareCode, the device IMEI, a signature built from the
     * nickname, the nickname itself and a fixed client name to thirdLogin. Helper failure shows a
     * toast and sends nothing.
     */
    private void loginByThirdParty(final String openId, final String openPlat, final String accessToken) {
        StatisticsUtils.recordEvent("0100", "登陆注册页", "登陆");
        ThirdPartyLoginHelper.login(this, new ThirdPartyLoginHelper.ThirdPartyLoginCallback() {
            @Override
            public void onSuccess(String nickName) {
                String imei = DeviceUtils.getImei(MessageLoginActivity.this);
                String tracker = AccountService.getSignature(MessageLoginActivity.this, nickName);
                addDisposable(ApiClient.getInstance().thirdLogin(openId, openPlat, accessToken, shareCode,
                        imei, tracker, nickName, "exampleclient")
                        .flatMap(new Function<Response<HttpResult<com.lannonex.activity.bean.User>>, ObservableSource<HttpResult<com.lannonex.activity.bean.User>>>() {
                            @Override
                            public ObservableSource<HttpResult<com.lannonex.activity.bean.User>> apply(Response<HttpResult<com.lannonex.activity.bean.User>> result) throws Exception {
                                // The Retrofit Response is unwrapped to its body. A null body
                                // makes Observable.just throw, so the error reaches the observer's
                                // error path instead of onNext.
                                return Observable.just(result.body());
                            }
                        }).compose(RxSchedulers.ioToMain())
                        .subscribeWith(new ProgressObserver(MessageLoginActivity.this) {
                            @Override
                            public void onNext(Object o) {
                                handleLoginResult((HttpResult<com.lannonex.activity.bean.User>) o);
                            }

                            public void handleLoginResult(HttpResult<com.lannonex.activity.bean.User> result) {
                                // A non-null user means the login is complete: the session is
                                // cleared, then the uid and token are stored.
                                if (result.getResult() != null) {
                                    // 设置用户信息
                                    AppUtils.UserSession.clear();
                                    AppUtils.UserSession.setUid("" + result.getResult().getUid());
                                    AppUtils.UserSession.setAccessToken(result.getResult().getToken());
                                    ToastUtils.show("登录成功");
                                    EventBus.getDefault().post("Login");
                                    dismissProgress();
                                } else {
                                    // Each listed code shows the server's message and keeps the
                                    // user on this screen. Any other code without a user opens
                                    // third-party registration with the saved nickname and
                                    // shareCode.
                                    if (result.getCode() == -1 || result.getCode() == -5 || result.getCode() == -6
                                            || result.getCode() == -6 || result.getCode() == -8) {
                                        ToastUtils.show(result.getMsg());
                                    } else {
                                        startActivity(new Intent(MessageLoginActivity.this, RegisterUserInfoActivity.class)
                                                .putExtra("oldName", shareNickname)
                                                .putExtra("typeRegister", RegisterUserInfoActivity.THIRD_REGISTER)
                                                .putExtra("code", shareCode));
                                        dismissProgress();
                                    }
                                }

                            }
                        }));
            }

            @Override
            public void onFailure(String result) {
                ToastUtils.show(MessageLoginActivity.this, "登录失败");
            }
        });
    }

}
