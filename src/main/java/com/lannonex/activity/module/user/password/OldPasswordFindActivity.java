/*
 * Screen for changing a password when the old one is known. initUi limits all three password
 * inputs to one character set. tv_save checks that each field is filled and at least six
 * characters long and that the two new entries match. It then sends old, new and confirmation to
 * changePassword and shows the server's success or error text in a toast. Each eye handler flips
 * one input between masked and plain text with its own flag and puts the cursor back at the end.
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
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

public class OldPasswordFindActivity extends BaseActivity {
    @Bind(R.id.et_old_password)
    EditText et_old_password;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_re_password)
    EditText et_re_password;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.iv_eye_old)
    ImageView iv_eye_old;
    @Bind(R.id.iv_eye)
    ImageView iv_eye;
    @Bind(R.id.iv_re_eye)
    ImageView iv_re_eye;
    /**
     * Each flag starts true and is read before it is flipped, so true means the next tap reveals
     * the text: the first tap shows plain text and sets the flag false, and the second masks it
     * again and sets it true.
     */
    boolean isOldPasswordVisible = true;
    boolean isPasswordVisible = true;
    boolean isRePasswordVisible = true;
    // Restricts password input to the characters listed in R.string.password_digits
    DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {
        @Override
        public int getInputType() {
            return InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }

        @Override
        protected char[] getAcceptedChars() {
            // The accepted set is read from resources on every call, so it uses the string for the
            // current configuration and needs the activity to be created before a key is handled.
            return getString(R.string.password_digits).toCharArray();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.acticity_old_password_find;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this,0,findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initUi() {
        setLightToolbar();
        // All three fields share one listener instance, so they accept the same characters;
        // setKeyListener also applies the listener's getInputType to each field.
        et_old_password.setKeyListener(digitsKeyListener);
        et_password.setKeyListener(digitsKeyListener);
        et_re_password.setKeyListener(digitsKeyListener);
        KeyboardUtils.setup();
    }

    @OnClick(R.id.tv_save)
    void tv_save() {
        // Checks run in screen order and stop at the first failure, each with its own toast. For
        // example, old password "abc12" passes the empty check but fails the length check since 5
        // < 6, and nothing is sent.
        if (TextUtils.isEmpty(et_old_password.getText().toString())) {
            ToastUtils.showWarning("请输旧密码！");
            return;
        }
        if (et_old_password.getText().toString().length() < 6) {
            ToastUtils.showWarning("密码应不少于6位！");
            return;
        }
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtils.showWarning("请输入新密码！");
            return;
        }
        if (et_password.getText().toString().length() < 6) {
            ToastUtils.showWarning("密码应不少于6位！");
            return;
        }
        if (TextUtils.isEmpty(et_re_password.getText().toString())) {
            ToastUtils.showWarning("请确认新密码！");
            return;
        }
        if (et_re_password.getText().toString().length() < 6) {
            ToastUtils.showWarning("密码应不少于6位！");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abc123" against "abc123" stops here.
        if (!et_password.getText().toString().equals(et_re_password.getText().toString())) {
            ToastUtils.showWarning("请仔细确认，确保两次输入的新密码相同！");
            return;
        }
        // The request is built only after every check above passes; the three values are trimmed
        // before sending, and the subscription is handed to addDisposable.
        addDisposable(ApiClient.create().changePassword(et_old_password.getText().toString().trim(),
                et_password.getText().toString().trim(),
                et_re_password.getText().toString().trim())
                .compose(new ResultTransformer<BaseOldApiResult>())
                .compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpCallbacks.ProgressObserver(OldPasswordFindActivity.this) {
                    @Override
                    public void onNext(Object baseApiResult) {
                        handleChangeResult((BaseOldApiResult) baseApiResult);
                    }

                    public void handleChangeResult(BaseOldApiResult baseOldApiResult) {
                        // A non-empty success field counts as success; otherwise the result's
                        // getError text is shown as is.
                        if (!TextUtils.isEmpty(baseOldApiResult.getSuccess())) {
                            ToastUtils.showMessage("更改成功！");
                            setLightToolbar();
                        } else {
                            ToastUtils.showMessage(baseOldApiResult.getError());
                        }

                    }
                }));
    }

    @OnClick(R.id.iv_eye_old)
    void iv_eye_old() {
        // The trimmed length is never longer than the text, so setSelection stays in range; for
        // "abc123 " with a trailing space the cursor lands at 6, before the space.
        String text = et_old_password.getText().toString().trim();
        // Flag true shows plain text with the active eye icon, and flag false masks it with the
        // plain icon; setSelection then moves the cursor to the end.
        if (isOldPasswordVisible) {
            iv_eye_old.setImageResource(R.drawable.eye_active);
            et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_old_password.setSelection(text.length());
            isOldPasswordVisible = false;
        } else {
            iv_eye_old.setImageResource(R.drawable.eye);
            et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_old_password.setSelection(text.length());
            isOldPasswordVisible = true;
        }
    }

    @OnClick(R.id.iv_eye)
    void iv_eye() {
        // Same toggle as iv_eye_old, applied to the new-password field with its own flag.
        String text = et_password.getText().toString().trim();
        if (isPasswordVisible) {
            iv_eye.setImageResource(R.drawable.eye_active);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_password.setSelection(text.length());
            isPasswordVisible = false;
        } else {
            iv_eye.setImageResource(R.drawable.eye);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(text.length());
            isPasswordVisible = true;
        }
    }

    @OnClick(R.id.iv_re_eye)
    void iv_re_eye() {
        // Same toggle again for the confirmation field, tracked by isRePasswordVisible.
        String text = et_re_password.getText().toString().trim();
        if (isRePasswordVisible) {
            iv_re_eye.setImageResource(R.drawable.eye_active);
            et_re_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_re_password.setSelection(text.length());
            isRePasswordVisible = false;
        } else {
            iv_re_eye.setImageResource(R.drawable.eye);
            et_re_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_re_password.setSelection(text.length());
            isRePasswordVisible = true;
        }
    }
}
