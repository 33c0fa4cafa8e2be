/*
 * Recovers a password by phone. On start it fetches a captcha image. The user types the captcha,
 * requests an SMS code, and then submits that code; if the server accepts it, SavePasswordActivity
 * opens. A successful SMS send starts a 60-second countdown on the get-code button and keeps it in
 * codeTimer, and the check step stops that countdown when its reply arrives. Each request is
 * registered through addDisposable and observed by a ProgressObserver bound to this activity.
 */
package com.lannonex.activity.module.user.password;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.CodeCountDownTimer;
import com.lannonex.activity.widget.EditTextChangeListener;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 通过手机找回密码
 */
public class MobileFindPasswordActivity extends BaseActivity {

    @Bind(R.id.tv_next)
    TextView tv_next;

    @Bind(R.id.et_img_code)
    EditText et_img_code;

    @Bind(R.id.iv_refresh)
    ImageView iv_refresh;

    @Bind(R.id.iv_img_code)
    ImageView iv_img_code;

    @Bind(R.id.et_mobile)
    EditText et_mobile;

    @Bind(R.id.iv_delete)
    ImageView iv_delete;

    @Bind(R.id.tv_code_send)
    TextView tv_code_send;

    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.tv_get_code)
    TextView tv_get_code;

    boolean codeRequested = false;

    ObjectAnimator rotateAnimator;
    /**
     * initUi replaces this default with the "userInit" intent extra, and handleCodeSent reads its
     * mobile for the sent-to message.
     */
    UserInitInfo userInitInfo = new UserInitInfo();
    /**
     * Null until an SMS send succeeds, which is why handleCodeCheck tests it before stopping it.
     */
    CodeCountDownTimer codeTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mobile_find_password;
    }

    @Override
    public void initUi() {
        setLightToolbar();
        // The captcha request only starts here; its image arrives later, through the observer in
        // loadCaptcha.
        loadCaptcha();
        userInitInfo = (UserInitInfo) getIntent().getSerializableExtra("userInit");
        //隐藏键盘
        KeyboardUtils.hideSoftInput();
    }

    @Override
    public void initListener() {
        super.initListener();
        new EditTextChangeListener(et_img_code, et_code, tv_next, iv_delete);
    }

    private void loadCaptcha() {
        // Sends the current time in milliseconds together with RequestSigner's signature of a
        // timestamp. The disposable is registered so the request can be disposed along with the
        // activity.
        addDisposable(ApiClient.getService().getCaptcha("https://imagecode.portal.example/captcha/getCaptcha.do/",
                Long.valueOf(System.currentTimeMillis()), RequestSigner.sign(System.currentTimeMillis()))
                .compose(RxSchedulers.applySchedulers()).subscribeWith(new ProgressObserver(this) {
            @Override
            public void onSuccess(Object bean) {
                // The success value is a raw ResponseBody because the service returns image bytes,
                // not a parsed bean.
                showCaptcha((ResponseBody) bean);
            }

            public void showCaptcha(ResponseBody data) {
                Bitmap bitmap = decodeCaptcha(data.byteStream());
                iv_img_code.setImageBitmap(bitmap);
            }
        }));
    }

    /**
     * BitmapFactory.decodeStream returns null when the bytes are not a decodable image, and
     * setImageBitmap(null) then leaves the captcha view empty.
     */
    public Bitmap decodeCaptcha(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    @OnClick(R.id.iv_refresh)
    void iv_refresh() {
        // Spins the icon, fetches a new image and clears the typed answer, since the old answer no
        // longer matches the new image.
        startRotateAnimation(iv_refresh);
        loadCaptcha();
        et_img_code.setText("");
    }

    @OnClick(R.id.iv_img_code)
    void iv_img_code() {
        // Same reload as refresh, but without the spin animation.
        loadCaptcha();
        et_img_code.setText("");
    }

    /**
     * 旋转刷新图标
     */
    private void startRotateAnimation(View v) {
        // Each call creates a new 0–360 degree animator and replaces the previous reference, so
        // repeated taps each start a fresh spin.
        rotateAnimator = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
        rotateAnimator.setDuration(500);  //设置动画持续时间
        rotateAnimator.start();
    }

    @OnClick(R.id.tv_get_code)
    void tv_get_code() {
        // Clears any earlier SMS code before a new one is requested.
        et_code.setText("");
        codeRequested = true;
        // Only the captcha is checked locally; the request carries the trimmed captcha text and no
        // mobile number from this screen.
        if (TextUtils.isEmpty(et_img_code.getText().toString().trim())) {
            ToastUtils.showToast("请输入图片验证码");
        } else {
            addDisposable(ApiClient.getService().sendLostPasswordSms("https://passport.portal.example/ajax/secure/v1_0/losepwdsmssend",
                    et_img_code.getText().toString().trim(), 1005)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ProgressObserver(this) {
                        @Override
                        public void onSuccess(Object bean) {
                            handleCodeSent((HttpResult) bean);
                        }

                        public void handleCodeSent(HttpResult data) {
                            // A code of 0 starts a 60 000 ms countdown that ticks every 1000 ms on
                            // tv_get_code. Any other code shows the server message and loads a
                            // fresh captcha with the input cleared, so a failed attempt needs a
                            // new answer.
                            if (data.getCode() == 0) {
                                codeTimer = new CodeCountDownTimer(60 * 1000, 1000, tv_get_code);
                                codeTimer.start();
                                tv_code_send.setText("短信已发送至" + userInitInfo.getMobile());
                                ToastUtils.showMessage(data.getMsg());
                            } else {
                                ToastUtils.showMessage(data.getMsg());
                                loadCaptcha();
                                et_img_code.setText("");
                            }
                        }
                    }));
        }
    }

    @OnClick(R.id.tv_next)
    void tv_next() {
        // Validation runs in order (captcha, then SMS code), and the first empty field shows a
        // message without sending a request.
        if (TextUtils.isEmpty(et_img_code.getText().toString().trim())) {
            ToastUtils.showToast("请输入图片验证码");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) { //手机验证码
            ToastUtils.showMessage("请输入手机验证码！");
        } else {
            addDisposable(ApiClient.getService().checkLostPasswordMobile("https://passport.portal.example/ajax/secure/v1_0/checklostpwdmobile",
                    et_code.getText().toString().trim())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ProgressObserver(this) {
                        @Override
                        public void onSuccess(Object bean) {
                            handleCodeCheck((UserRepeat) bean);
                        }

                        public void handleCodeCheck(UserRepeat data) {
                            // Any reply, accepted or not, ends the countdown: onFinish is called
                            // directly and then cancel.
                            if (codeTimer != null) {
                                codeTimer.onFinish();
                                codeTimer.cancel();
                            }
                            if (data.getCode() == 0) {
                                // On code 0 the fixed "type" extra goes to SavePasswordActivity;
                                // finish is not called, so this screen stays underneath.
                                startActivity(new Intent(MobileFindPasswordActivity.this, SavePasswordActivity.class)
                                        .putExtra("type", "268435458"));
                                ToastUtils.showToast(data.getMsg());
                                //隐藏键盘
                                KeyboardUtils.hideSoftInputFrom(MobileFindPasswordActivity.this);
                                setLightToolbar();
                            } else {
                                ToastUtils.showToast(data.getMsg());
                            }
                        }
                    }));
        }
    }
}
