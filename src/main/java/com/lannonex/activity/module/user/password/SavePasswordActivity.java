/*
 * Screen where the user sets a new password after recovering a lost one. Input is limited to a
 * character set read from resources, and each eye icon toggles whether its field shows plain text.
 * Pressing save runs a fixed chain of local checks on both fields. Only if all of them pass does
 * it send the request, along with the "type" extra read in initUi. A result code of 0 closes the
 * screen; any other code leaves it open.
 */
package com.lannonex.activity.module.user.password;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.EditTextChangeListener;

public class SavePasswordActivity extends BaseActivity {
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_re_password)
    EditText et_re_password;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.iv_eye)
    ImageView iv_eye;
    @Bind(R.id.iv_re_eye)
    ImageView iv_re_eye;

    /**
     * Read from the "type" intent extra and passed unchanged as the last argument of
     * changeLostPassword.
     */
    String actionType;

    /**
     * True means the next tap on the eye icon reveals the text. Each tap flips it.
     * rePasswordVisible plays the same role for the confirmation field.
     */
    boolean passwordVisible = true;
    boolean rePasswordVisible = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_password;
    }

    @Override
    public void initUi() {
        actionType = getIntent().getStringExtra("type");
        setLightToolbar();
        // The listener is built from both fields and the save button, and no reference to it is
        // kept here.
        new EditTextChangeListener(et_password, et_re_password, tv_save, null);
        // Both fields share one key listener, so they accept the same characters.
        et_password.setKeyListener(digitsKeyListener);
        et_re_password.setKeyListener(digitsKeyListener);
        KeyboardUtils.showKeyboard(et_password);
    }

    /**
     * The accepted characters are fetched from R.string.password_digits each time the listener
     * asks for them, not captured when the field is created. The input type reports the password
     * variation.
     */
    DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {
        @Override
        public int getInputType() {
            return InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }

        @Override
        protected char[] getAcceptedChars() {
            return getString(R.string.password_digits).toCharArray();
        }
    };

    /**
     * Checks run in order and the first failure shows a hint and stops: new password empty, new
     * password under 6 characters, confirmation empty, confirmation under 6, then a mismatch. For
     * example, "12345"/"12345" stops at the second check, and "123456"/"123457" stops at the
     * mismatch. Length and equality use the raw text, but the request sends trimmed values, so
     * "123456 " passes with 7 characters and is sent as "123456".
     */
    @OnClick(R.id.tv_save)
    void tv_save() {
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtils.showHint("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01");
        } else if (et_password.getText().toString().length() < 6) {
            ToastUtils.showHint("\u5bc6\u7801\u5e94\u4e0d\u5c11\u4e8e6\u4f4d\uff01");
        } else if (TextUtils.isEmpty(et_re_password.getText().toString())) {
            ToastUtils.showHint("\u8bf7\u786e\u8ba4\u65b0\u5bc6\u7801\uff01");
        } else if (et_re_password.getText().toString().length() < 6) {
            ToastUtils.showHint("\u5bc6\u7801\u5e94\u4e0d\u5c11\u4e8e6\u4f4d\uff01");
        } else if (!et_password.getText().toString().equals(et_re_password.getText().toString())) {
            ToastUtils.showHint("\u8bf7\u4ed4\u7ec6\u786e\u8ba4\uff0c\u786e\u4fdd\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u76f8\u540c\uff01");
        } else {
            // Both trimmed values and actionType go to changeLostPassword. The subscription is
            // handed to addDisposable, and a ProgressObserver built with this activity receives
            // the result.
            addDisposable(ApiClient.getInstance().changeLostPassword("https://passport.service.example/ajax/secure/v1_0/changelostpwd", et_password.getText().toString().trim(), et_re_password.getText().toString().trim(), actionType)
                    .compose(RxSchedulers.applySchedulers()).subscribeWith(new HttpCallbacks.ProgressObserver(this) {
                        @Override
                        public void onResult(Object o) {
                            // The observer delivers an Object, so it is cast to HttpResult before
                            // the code is checked.
                            handleResult((HttpResult) o);
                        }

                        public void handleResult(HttpResult result) {
                            // Code 0 counts as success; any other code shows the server's message.
                            // On success the screen closes; otherwise it stays open.
                            if (result.getCode() == 0) {
                                ToastUtils.showToast("\u66f4\u6539\u6210\u529f\uff0c\u8bf7\u7528\u65b0\u5bc6\u7801\u767b\u5f55\uff01");
                                SavePasswordActivity.this.finish();
                            } else
                                ToastUtils.showToast(result.getMsg());
                        }
                    }));
        }
    }


    /**
     * The eye icon and the transformation method switch together. After the switch, the cursor is
     * moved to the length of the trimmed text. For "abc  " that is position 3, before the trailing
     * spaces.
     */
    @OnClick(R.id.iv_eye)
    void iv_eye() {
        String info = et_password.getText().toString().trim();

        if (passwordVisible) {
            iv_eye.setImageResource(R.drawable.eye_active);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_password.setSelection(info.length());
            passwordVisible = false;
        } else {
            iv_eye.setImageResource(R.drawable.eye);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(info.length());
            passwordVisible = true;
        }
    }

    /**
     * Mirrors iv_eye for the confirmation field, with its own flag and icon, so the two fields
     * toggle independently.
     */
    @OnClick(R.id.iv_re_eye)
    void iv_re_eye() {
        String info = et_re_password.getText().toString().trim();
        if (rePasswordVisible) {
            iv_re_eye.setImageResource(R.drawable.eye_active);
            et_re_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_re_password.setSelection(info.length());
            rePasswordVisible = false;
        } else {
            iv_re_eye.setImageResource(R.drawable.eye);
            et_re_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_re_password.setSelection(info.length());
            rePasswordVisible = true;
        }
    }


}
