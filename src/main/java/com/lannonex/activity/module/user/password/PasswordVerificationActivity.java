/*
 * First step of password recovery: the user enters an account name and the text of an image
 * captcha. initUi loads the captcha, which arrives as raw bytes, is decoded into a Bitmap and is
 * shown. Tapping the refresh icon or the image fetches a new one and clears the typed answer.
 * tv_next sends both values to prepareResetPwd. A zero code opens FindPasswordActivity with the
 * returned UserInitInfo; any other code shows the message and starts over with a new captcha.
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
import com.lannonex.activity.bean.UserInitInfo;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.RequestSigner;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.EditTextChangeListener;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class PasswordVerificationActivity extends BaseActivity {
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_img_code)
    EditText et_img_code;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.iv_img_code)
    ImageView iv_img_code;
    @Bind(R.id.iv_refresh)
    ImageView iv_refresh;
    /**
     * Holds the most recent spin animation; each refresh replaces it with a new animator, and
     * nothing else in this class reads it.
     */
    ObjectAnimator captchaAnimator;
    @Override
    public int getLayoutId() {
        return R.layout.activity_password_verification;
    }

    @Override
    public void initUi() {
        setLightToolbar();
        loadCaptcha();
        new EditTextChangeListener(et_name,et_img_code,tv_next,iv_delete);
        KeyboardUtils.setup();
    }

    private void loadCaptcha() {
        // Sends a millisecond timestamp together with RequestSigner's signature of a timestamp,
        // then turns the response body into the captcha image.
        addDisposable(ApiClient.create().getCaptcha("https://imagecode.portal.example/captcha/getCaptcha.do/",
                System.currentTimeMillis(), RequestSigner.sign(System.currentTimeMillis()))
                .compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver(PasswordVerificationActivity.this) {
                    @Override
                    public void onNext(Object responseBody) {
                        showCaptcha((ResponseBody) responseBody);
                    }

                    public void showCaptcha(ResponseBody responseBody) {
                        // BitmapFactory.decodeStream returns null when the bytes are not an image,
                        // and setImageBitmap(null) then leaves the view empty.
                        iv_img_code.setImageBitmap(decodeBitmap(responseBody.byteStream()));
                    }
                }));
    }

    public Bitmap decodeBitmap(InputStream inputStream){
        return BitmapFactory.decodeStream(inputStream);
    }

    @OnClick(R.id.iv_refresh)
    void iv_refresh() {
        // Only the refresh icon spins. loadCaptcha is asynchronous, so the old answer is cleared
        // right away, not after the new image arrives.
        hideKeyboard(iv_refresh);
        loadCaptcha();
        et_img_code.setText("");
    }

    @OnClick(R.id.iv_img_code)
    void iv_img_code() {
        // Tapping the image does the same as the refresh icon, without the spin.
        loadCaptcha();
        et_img_code.setText("");
    }

    // Spins the given view once
    private void hideKeyboard(View view) {
        captchaAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        captchaAnimator.setDuration(500);
        captchaAnimator.start();
    }

    @OnClick(R.id.tv_next)
    void tv_next() {
        // Both fields are trimmed before the empty checks, so spaces alone count as empty and
        // nothing is sent.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())){
            ToastUtils.showMessage("请输入手机号/昵称/邮箱");
            return;
        }
        if (TextUtils.isEmpty(et_img_code.getText().toString().trim())){
            ToastUtils.showMessage("请输入图片验证码");
            return;
        }
        addDisposable(ApiClient.create().prepareResetPwd("https://passport.portal.example/ajax/secure/v1_0/prepareresetpwd",
                et_name.getText().toString().trim(),et_img_code.getText().toString().trim())
                .compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver(PasswordVerificationActivity.this) {
                    @Override
                    public void onNext(Object userInitInfo) {
                        handleInitResult((UserInitInfo) userInitInfo);
                    }

                    public void handleInitResult(UserInitInfo userInitInfo) {
                        // Code 0 moves on and passes the whole UserInitInfo under the "userInit"
                        // key, the same key QaPasswordActivity reads. Any other code shows the
                        // server message and forces a fresh captcha with an empty answer field.
                        if (userInitInfo.getCode()==0){
                            startActivity(new Intent(PasswordVerificationActivity.this,
                                    FindPasswordActivity.class).putExtra("userInit",userInitInfo));
                            KeyboardUtils.hideKeyboard(PasswordVerificationActivity.this);
                            setLightToolbar();
                        }else {
                            ToastUtils.showWarning(userInitInfo.getMsg());
                            loadCaptcha();
                            et_img_code.setText("");
                        }
                    }
                }));
    }
}
