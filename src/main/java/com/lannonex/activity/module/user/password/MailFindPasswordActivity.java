/*
 * Runs password recovery by email in two requests, with an image captcha in front of them. initUi
 * hides the mobile row, fetches a captcha image and reads the UserInitInfo extra. The user types
 * the captcha, taps tv_get_code to have a code mailed, then taps tv_next to submit that code. A
 * successful send starts a 60-second countdown on the send button and a successful check opens
 * SavePasswordActivity. The countdown and the captcha input are shared by these steps: a failed
 * send reloads the captcha, and any check reply stops the countdown.
 */
package com.lannonex.activity.module.user.password;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.UserInitInfo;
import com.lannonex.activity.bean.UserRepeat;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.RequestSigner;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.CodeCountDownTimer;
import com.lannonex.activity.widget.EditTextChangeListener;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 邮箱找回密码
 */
public class MailFindPasswordActivity extends BaseActivity {

    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.et_img_code)
    EditText et_img_code;
    @Bind(R.id.iv_refresh)
    ImageView iv_refresh;
    @Bind(R.id.iv_img_code)
    ImageView iv_img_code;
    @Bind(R.id.et_mile)
    EditText et_mile;
    @Bind(R.id.iv_delete1)
    ImageView iv_delete;
    @Bind(R.id.tv_code_send)
    TextView tv_code_send;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.fl_mobile)
    FrameLayout fl_mobile;
    @Bind(R.id.fl_mail)
    FrameLayout fl_mail;

    /**
     * A new animator replaces this one on each refresh tap.
     */
    ObjectAnimator rotateAnimator;//刷新验证码点击效果

    CodeCountDownTimer countDownTimer;
    boolean codeSent = false;
    /**
     * initUi overwrites this with the intent extra, and its email fills the message shown after a
     * code is sent.
     */
    UserInitInfo userInfo = new UserInitInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_find_password;
    }

    @Override
    public void initUi() {
        setLightToolbar();
        title.setText("邮箱找回密码");
        // The layout holds both a mobile row and a mail row, and only the mail row stays visible
        // here.
        fl_mobile.setVisibility(View.GONE);
        loadCaptcha();
        userInfo = (UserInitInfo) getIntent().getSerializableExtra("userInit");
        KeyboardUtils.reset();
    }

    @Override
    public void initListener() {
        super.initListener();
        /**输入框监听*/
        new EditTextChangeListener(et_img_code, et_code, tv_next, iv_delete);
    }

    private void loadCaptcha() {
        // The request carries the current time and a RequestSigner signature of a time value, and
        // the observer treats the reply as a raw ResponseBody whose bytes it decodes as an image.
        addDisposable(
                ApiClient.getApi()
                        .getCaptcha("https://imagecode.portal.example/captcha/getCaptcha.do/", System.currentTimeMillis(), RequestSigner.sign(System.currentTimeMillis()))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new HttpCallbacks.ProgressObserver(this) {

                            @Override
                            public void onNext(Object o) {
                                showCaptcha((ResponseBody) o);
                            }

                            public void showCaptcha(ResponseBody responseBody) {
                                // BitmapFactory returns null for bytes it cannot decode, which
                                // leaves the ImageView empty.
                                iv_img_code.setImageBitmap(decodeBitmap(responseBody.byteStream()));
                            }
                        }));
    }

    public Bitmap decodeBitmap(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    @OnClick(R.id.iv_refresh)
    void iv_refresh() {
        rotateView(iv_refresh);
        loadCaptcha();
        // Text typed for the previous image is cleared along with each reload.
        et_img_code.setText("");
    }

    @OnClick(R.id.iv_img_code)
    void iv_img_code() {
        loadCaptcha();
        et_img_code.setText("");
    }

    /**
     * 刷新验证码 点击刷新View
     *
     * @param view
     */
    private void rotateView(View view) {
        // The icon turns once, from 0 to 360 degrees, over 500 ms.
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotateAnimator.setDuration(500);
        rotateAnimator.start();
    }


    @OnClick(R.id.tv_get_code)
            //获取验证码
    void tv_get_code() {
        // The mail code box is emptied before the captcha check, so even a tap rejected for a
        // missing captcha clears it.
        et_code.setText("");
        codeSent = true;
        // Only the trimmed captcha is checked here, and the request then sends it with the fixed
        // type value 2005 for the server to judge.
        if (TextUtils.isEmpty(et_img_code.getText().toString().trim())) {
            ToastUtils.show("请输入图片验证码");
        } else {
            //传入图片验证码、邮箱验证码发送类型
            addDisposable(ApiClient.getApi().sendLostPasswordMail("https://passport.portal.example/ajax/secure/v1_0/losepwdmailsend", 2005, et_img_code.getText().toString().trim())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new HttpCallbacks.ProgressObserver(this) {
                                  @Override
                                  public void onNext(Object o) {
                                      handleSendResult((HttpResult) o);
                                  }

                                  public void handleSendResult(HttpResult result) {
                                      if (result.getCode() == 0) {
                                          // 60 * 1000 ms with a 1000 ms step gives 60 one-second
                                          // ticks on tv_get_code, and the cast makes the product a
                                          // long.
                                          countDownTimer = new CodeCountDownTimer((long) 60 * 1000, 1000, tv_get_code);
                                          countDownTimer.start();
                                          tv_code_send.setText("验证码已发送至邮箱" + userInfo.getEmail());
                                          ToastUtils.showMessage(result.getMsg());
                                      } else {
                                          ToastUtils.showMessage(result.getMsg());
                                          // On a rejected send the captcha is reloaded and its
                                          // input cleared, so the next try uses a fresh image.
                                          loadCaptcha();
                                          et_img_code.setText("");
                                      }
                                  }
                              }
                    ));

        }
    }

    @OnClick(R.id.tv_next)
            // 下一步
    void tv_next() {
        // Both boxes must be non-empty, yet only the mail code goes to the check endpoint because
        // the captcha was already used by the send step.
        if (TextUtils.isEmpty(et_img_code.getText().toString().trim())) {
            ToastUtils.show("请输入图片验证码");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtils.showMessage("请输入手机验证码！");
        } else {
            addDisposable(ApiClient.getApi().checkLostPasswordMail("https://passport.portal.example/ajax/secure/v1_0/checklostpwdmail", et_code.getText().toString().trim())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new HttpCallbacks.ProgressObserver(this) {
                        @Override
                        public void onNext(Object o) {
                            handleCheckResult((UserRepeat) o);
                        }

                        public void handleCheckResult(UserRepeat result) {
                            // Any reply stops the countdown: onFinish is called directly so its
                            // end-of-countdown handling runs at once, and then the countdown is
                            // cancelled. The null check covers a check made without a successful
                            // send.
                            if (countDownTimer != null) {
                                countDownTimer.onFinish();
                                countDownTimer.cancel();
                            }
                            if (result.getCode() == 0) {
                                // The string type extra goes to SavePasswordActivity unchanged,
                                // and this screen is not finished, so it stays behind the new one.
                                startActivity(new Intent(MailFindPasswordActivity.this, SavePasswordActivity.class).putExtra("type", "268435460"));
                                KeyboardUtils.hideSoftInput(MailFindPasswordActivity.this);
                                ToastUtils.show(result.getMsg());
                                setLightToolbar();
                            } else {
                                // On failure the inputs and the captcha stay as they are, so the
                                // user can correct the code and tap again.
                                ToastUtils.show(result.getMsg());
                            }
                        }
                    }));
        }
    }
}
