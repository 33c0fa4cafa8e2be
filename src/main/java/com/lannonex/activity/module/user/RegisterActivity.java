/*
 * Runs phone registration and QQ, WeChat and Weibo sign-in from one screen. Getting a code checks
 * the number, asks the server for a signed SMS and starts a 60-second countdown on the button.
 * "Next" checks the inputs, verifies the code against the stored mobile and uid, and then opens
 * profile entry (200) or the existing-user login (409). The social buttons share one auth listener
 * that passes credentials to thirdPartyLogin, which either stores the returned session or sends
 * the user to third-party profile entry. The fields mobile, uid, codeSent and thirdPartyCode carry
 * state between these steps.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.User;
import com.lannonex.activity.module.user.account.AccountService;
import com.lannonex.activity.module.user.account.ThirdPartyLoginHelper;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.util.StringUtils;
import com.lannonex.activity.utils.RequestSigner;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.share.ShareListener;
import com.lannonex.activity.utils.shareutil.share.ShareResult;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.QqShareData;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.ShareUserInfo;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.WeiboAuthInfo;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.WeiboUserInfo;
import com.lannonex.activity.widget.CodeCountDownTimer;
import com.lannonex.activity.widget.EditTextChangeListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import net.gaoxin.easttv.framework.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;


public class RegisterActivity extends BaseActivity {

  @Bind(R.id.tv_reg_text)
  TextView tvRegText;
  @Bind(R.id.iv_reg_banner)
  ImageView ivRegBanner;
  @Bind(R.id.tv_next)
  TextView tv_next;
  @Bind(R.id.et_mobile)
  EditText et_mobile;
  @Bind(R.id.et_code)
  EditText et_code;
  @Bind(R.id.cb_read)
  CheckBox cb_read;
  @Bind(R.id.tv_get_code)
  TextView tv_get_code;
  @Bind(R.id.iv_delete)
  ImageView iv_delete;
  @Bind(R.id.tv_standard)
  TextView tv_standard;
  @Bind(R.id.tv_login)
  TextView tv_login;
  @Bind(R.id.et_img_code)
  EditText et_img_code;
  @Bind(R.id.iv_refresh)
  ImageView iv_refresh;
  @Bind(R.id.iv_img_code)
  ImageView iv_img_code;
  @Bind(R.id.tv_code_send)
  TextView tv_code_send;

  /**
   * Stays null until the server confirms an SMS was sent, which is why the checkCode result tests
   * it before use.
   */
  CodeCountDownTimer countDownTimer;
  /**
   * Fixed once per activity instance: current millis plus 0..999, cut to the low 32 bits by
   * intValue, then made positive; e.g. 1,700,000,000,000 ms gives int -807,049,216, so uid is
   * 807,049,216, and the same value goes to sendCode, checkCode and the next screen.
   */
  Integer uid = Math.abs(
      Long.valueOf(System.currentTimeMillis() + (int) (Math.random() * 1000)).intValue());
  /**
   * Captured and trimmed when a code is requested, so checkCode checks the number the SMS went to,
   * even if the field was edited since.
   */
  String mobile;

  boolean codeSent = false;
  /**
   * Only the WeChat branch sets it, so QQ and Weibo logins send whatever value is already in it
   * (empty at first).
   */
  String thirdPartyCode = "";

  /**
   * The nickname from the latest authorization that carried user info; it is passed on to profile
   * entry.
   */
  String oldName;

  @Override public int getLayoutId() {
    return R.layout.activity_register;
  }

  @Override public void initUi() {

    // Exactly one of the text heading and the banner image is shown, depending on the session's
    // banner mode.
    tvRegText.setVisibility(!AppUtils.UserSession.isBannerMode() ? View.VISIBLE : View.GONE);
    ivRegBanner.setVisibility(AppUtils.UserSession.isBannerMode() ? View.VISIBLE : View.GONE);

    setLightToolbar();

    KeyboardUtils.init();
    // 输入框的监听
    new EditTextChangeListener(et_mobile, et_code, tv_next, iv_delete);
    // Only the terms title inside the sentence is styled as a link, without an underline.
    CharSequence cs = LinkBuilder.from(this, "已阅读并同意Acme使用条款")
        .addLink(new Link("Acme使用条款").setUnderlined(false))
        .build();
    tv_standard.setText(cs);
    // Shared by all three social buttons; the result types 1, 3 and 5 match the platform ids those
    // buttons pass to ShareHelper.authorize, and any other type does nothing.
    shareListener = new ShareListener() {
      @Override public void onResult(ShareResult result) {
        if (result == null) {
          ToastUtils.show(RegisterActivity.this, "授权失败~");
          return;
        }
        // Recorded before the switch so that every platform branch can pass the nickname on to
        // profile entry.
        if (result.getUserInfo() != null) {
          RegisterActivity.this.oldName = result.getUserInfo().getNickname();
        }
        switch (result.getType()) {
          case 1:

            QqShareData qqShareData = (QqShareData) result.getUserInfo();
            ShareUserInfo shareUserInfo = result.getToken();
            LogUtils.log(shareUserInfo.getOpenId());
            thirdPartyLogin(shareUserInfo.getOpenId(), "tencent", shareUserInfo.getAccessToken());
            break;
          // WeChat returns only an auth code, so openId and token go as empty strings and the code
          // travels through thirdPartyCode.
          case 3:
            thirdPartyCode = result.getCode();
            thirdPartyLogin("", "weixin", "");
            break;

          case 5:

            WeiboUserInfo weiboUserInfo = (WeiboUserInfo) result.getUserInfo();
            WeiboAuthInfo weiboAuthInfo = (WeiboAuthInfo) result.getToken();
            LogUtils.log(weiboAuthInfo.getOpenId());
            thirdPartyLogin(weiboAuthInfo.getOpenId(), "weibo", weiboAuthInfo.getAccessToken());

            break;
        }
      }

      @Override public void onError(Exception throwable) {
        ToastUtils.show(RegisterActivity.this, "登录失败");
      }

      @Override public void onCancel() {
        ToastUtils.show(RegisterActivity.this, "登录取消");
      }
    };
  }

  /**
   * Checks run in order (mobile, code, terms checkbox, code requested), and the first one that
   * fails shows its toast and stops there.
   */
  @OnClick(R.id.tv_next) void tv_next() {

    StatisticsUtils.onEvent("0301", "注册页", "下一步");
    if (TextUtils.isEmpty(et_mobile.getText().toString())) {
      ToastUtils.show("请输入手机号！");
    } else if (TextUtils.isEmpty(et_code.getText().toString())) {
      ToastUtils.show("请输入手机验证码！");
    } else if (!cb_read.isChecked()) {
      ToastUtils.show("请同意Acme使用条款！");
    } else {
      if (!codeSent) {
        ToastUtils.show("请获取手机验证码！");
      } else {
        addDisposable(ApiClient.getApi()
            .checkCode(mobile, uid,
                et_code.getText().toString())
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(new ProgressObserver<HttpResult>(this) {

              @Override public void onResult(HttpResult s) {
                // the timer only exists once a code was sent successfully
                if (countDownTimer != null) {
                  // onFinish runs the timer's end-of-count handling at once, then cancel stops any
                  // later ticks.
                  countDownTimer.onFinish();
                  countDownTimer.cancel();
                }

                ToastUtils.show(s.getMsg());

                // 200 means a new number and goes to profile entry with uid and phone, 409 means
                // an existing account and goes to the old-user login, and any other code only
                // shows the server message.
                if (s.getCode() == 200) {
                  setLightToolbar();
                  startActivity(new Intent(RegisterActivity.this, RegisterUserInfoActivity.class)
                      .putExtra("uid", uid)
                      .putExtra("phone", mobile)
                      .putExtra("typeRegister", RegisterUserInfoActivity.NEW_REGISTER));

                } else if (s.getCode() == 409) {
                  setLightToolbar();
                  startActivity(new Intent(RegisterActivity.this, OldUserLoginActivity.class)
                      .putExtra("mobile", mobile));
                }
              }
            })

        );
      }
    }
  }

  @OnClick(R.id.tv_get_code) void tv_get_code() {
    StatisticsUtils.onEvent("0300", "注册页", "获取验证码");
    et_code.setText("");
    // Set before the number is checked, so this flag records that a code was requested, not that
    // one was delivered.
    codeSent = true;
    mobile = et_mobile.getText().toString().trim();
    if (!StringUtils.isPhoneNumber(mobile)) {
      ToastUtils.showToast("请输入正确的手机号!");
    } else {
      // The request carries the mobile, uid, a millisecond timestamp and a RequestSigner signature
      // over the mobile and the current time.
      addDisposable(ApiClient.getApi()
          .sendCode(mobile, uid, String.valueOf(System.currentTimeMillis()),
              RequestSigner.sign(mobile,
                  System.currentTimeMillis()))
          .compose(new ResultTransformer<BaseOldApiResult>())
          .compose(RxSchedulers.applySchedulers())
          .subscribeWith(new ProgressObserver<BaseOldApiResult>(this) {
            @Override public void onResult(BaseOldApiResult name) {
              if (name.getSuccess() != null) {
                ToastUtils.show(name.getSuccess());
                tv_code_send.setText("短信验证码已发至" + mobile);
                // 60000 ms counted in 1000 ms steps gives 60 ticks shown on the get-code button.
                countDownTimer = new CodeCountDownTimer(60000, 1000, tv_get_code);
                countDownTimer.start();
                focusEditText(et_code);
              } else {
                ToastUtils.show(name.getError());
              }
            }
          }));
    }
  }

  /**
   * Makes the field focusable in touch mode before requesting focus, and sets the window to always
   * show the soft keyboard.
   */
  public void focusEditText(EditText editText) {
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }

  @OnClick(R.id.tv_standard) void toStandard() {
    UserProfileNavigator.openWeb(this, "http://help.example/html/3g/yhxy.html", "Acme使用条款");
  }

  /**
   * Finishes this screen so that going back from login does not return to registration.
   */
  @OnClick(R.id.tv_login) void tv_login() {
    startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
    finish();
  }

  /**
   * On touch-down outside the focused EditText the keyboard is hidden, and the event is always
   * passed on so the touched view still gets it.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v != null && (v instanceof EditText) && KeyboardUtils.isTouchOutside(v, ev)) {
        KeyboardUtils.hideSoftInput(this);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  @OnClick(R.id.iv_login_weibo) void iv_login_weibo() {
    StatisticsUtils.onEvent("0104", "登陆注册页", "微博登陆");
    ShareHelper.authorize(this, 5, shareListener, false);
  }

  @OnClick(R.id.iv_login_qq) void iv_login_qq() {
    StatisticsUtils.onEvent("0102", "登陆注册页", "QQ登陆");
    ShareHelper.authorize(this, 1, shareListener);
  }

  @OnClick(R.id.iv_login_wx) void iv_login_wx() {
    StatisticsUtils.onEvent("0103", "登陆注册页", "微信登陆");
    ShareHelper.authorize(this, 3, shareListener);
  }

  /**
   * Assigned in initUi and null before that.
   */
  ShareListener shareListener;

  /**
   * Asks ThirdPartyLoginHelper for a user id, then sends it to thirdLogin with the platform
   * credentials, IMEI, signature and thirdPartyCode.
   */
  private void thirdPartyLogin(final String openId, final String platform,
      final String accessToken) {
    StatisticsUtils.onEvent("0100", "登陆注册页", "登陆");

    ThirdPartyLoginHelper.login(this, new ThirdPartyLoginHelper.ThirdPartyLoginCallback() {
      @Override public void onSuccess(String userId) {
        String imei = DeviceUtils.getImei(RegisterActivity.this);
        String uuid = AccountService.getSignature(RegisterActivity.this, userId);
        addDisposable(ApiClient.getApi()

            .thirdLogin(openId, platform, accessToken, thirdPartyCode, imei, uuid, userId,
                "acmeclient")
            .flatMap(
                new Function<Response<HttpResult<User>>, ObservableSource<HttpResult<User>>>() {
                  @Override public ObservableSource<HttpResult<User>> apply(
                      Response<HttpResult<User>> mainResponse) throws Exception {
                    // Unwraps the Retrofit Response so the observer gets only the HttpResult body.
                    return Observable.just(mainResponse.body());
                  }
                })
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(new ProgressObserver<HttpResult<User>>(RegisterActivity.this) {
              @Override public void onResult(HttpResult<User> userHttpResult) {

                // A non-null result is an existing account, so its uid and token are stored in the
                // session, the user is marked logged in and "Login" is posted on the default
                // EventBus.
                if (userHttpResult.getResult() != null) {//已有用戶直接登入
                  AppUtils.UserSession.setUid(
                      "" + userHttpResult.getResult().getUid());
                  AppUtils.UserSession.setAccessToken(
                      userHttpResult.getResult().getToken());
                  ToastUtils.showToast("登录成功");
                  AppUtils.UserSession.markLoggedIn();
                  EventBus.getDefault().post("Login");
                  setLightToolbar();
                } else {
                  // These codes only show the server message; any other code with no user goes to
                  // third-party profile entry with the nickname and WeChat code.
                  if (userHttpResult.getCode() == -1
                      || userHttpResult.getCode() == -5
                      || userHttpResult.getCode() == -6
                      || userHttpResult.getCode() == -6
                      || userHttpResult.getCode() == -8) {
                    ToastUtils.showToast(userHttpResult.getMsg());
                  } else {//跳到第三方登入用户信息填写页面
                    startActivity(new Intent(RegisterActivity.this, RegisterUserInfoActivity.class)
                        .putExtra("oldName", oldName)
                        .putExtra("typeRegister", RegisterUserInfoActivity.THIRD_REGISTER)
                        .putExtra("code", thirdPartyCode));
                    setLightToolbar();
                  }
                }
              }
            }));
      }

      // Shows a fixed failure toast and does not show the helper's message.
      @Override public void onFailure(String message) {
        ToastUtils.show(RegisterActivity.this, "登录失败");
      }
    });
  }
}
