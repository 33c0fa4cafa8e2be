/*
 * Screen for changing the password when the old one is known. initView installs one shared key
 * listener on all three password boxes. tv_save checks the inputs in a fixed order and, when all
 * pass, sends the old, new and repeated password to the change-password API. The three eye
 * handlers each flip one box between masked and plain text, and each has its own hidden flag, so
 * the boxes toggle independently.
 */
package com.lannonex.activity.module.user;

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
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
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
     * True while the matching box masks its text; each starts masked and is flipped only by its
     * own eye handler.
     */
    boolean oldPasswordHidden = true;
    boolean newPasswordHidden = true;
    boolean rePasswordHidden = true;


    @Override
    public int getLayoutId() {
        return R.layout.acticity_old_password_find;
    }

    @Override
    public void initView() {
        initBase();
        // digitsListener is a field initializer, so it already exists when initView runs even
        // though it is declared below.
        et_old_password.setKeyListener(digitsListener);
        et_password.setKeyListener(digitsListener);
        et_re_password.setKeyListener(digitsListener);
        KeyboardUtils.toggleSoftInput();
    }

    //限制密码可输入的字符
    DigitsKeyListener digitsListener = new  OldPasswordKeyListener(this);

    /**
     * Checks stop at the first failure with one toast: old, then new, then repeat, each for empty
     * and then for fewer than 6 characters, and last that new and repeat match exactly. For
     * example, old "123456", new "abcdef" and repeat "abcdeg" pass every length check and fail
     * only the match.
     */
    @OnClick(R.id.tv_save)
    void tv_save() {
        if (TextUtils.isEmpty(et_old_password.getText().toString())) {
            ToastUtils.showToast("请输旧密码！");
            return;
        }
        if (et_old_password.getText().toString().length() < 6) {
            ToastUtils.showToast("密码应不少于6位！");
            return;
        }
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtils.showToast("请输入新密码！");
            return;
        }
        if (et_password.getText().toString().length() < 6) {
            ToastUtils.showToast("密码应不少于6位！");
            return;
        }
        if (TextUtils.isEmpty(et_re_password.getText().toString())) {
            ToastUtils.showToast("请确认新密码！");
            return;
        }
        if (et_re_password.getText().toString().length() < 6) {
            ToastUtils.showToast("密码应不少于6位！");
            return;
        }
        if (!et_password.getText().toString().equals(et_re_password.getText().toString())) {
            ToastUtils.showToast("请仔细确认，确保两次输入的新密码相同！");
            return;
        }

        // The values sent are trimmed; the request passes through a ResultTransformer and
        // RxSchedulers.create() and ends at a ChangePasswordSubscriber built with this activity,
        // with the whole chain handed to subscriptions.a.
        subscriptions.a(ApiClient.getService()
                .changePassword(et_old_password.getText().toString().trim(),et_password.getText().toString().trim(), et_re_password.getText().toString().trim())
                .b(new ResultTransformer()).a(RxSchedulers.create())
                .c(new ChangePasswordSubscriber(this, this)));

    }

    /**
     * 事件切换旧密码的显示状态
     */

    @OnClick(R.id.iv_eye_old)
    void iv_eye_old() {
        // Changing the transformation method can reset the cursor, so the trimmed text's length is
        // read first and used to put the cursor back at the end in both branches.
        String content = et_old_password.getText().toString().trim();
        if (oldPasswordHidden) {
            // eye_active marks the text as shown and eye marks it as masked; the flag is updated
            // last to record the new state.
            iv_eye_old.setImageResource(R.drawable.eye_active);
            et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_old_password.setSelection(content.length());
            oldPasswordHidden = false;
        }else {
            iv_eye_old.setImageResource(R.drawable.eye);
            et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_old_password.setSelection(content.length());
            oldPasswordHidden = true;
        }
    }

    /**
     * 事件切换新密码的显示状态
     */

    @OnClick(R.id.iv_eye)
    void iv_eye() {
        String content = et_password.getText().toString().trim();
        if (newPasswordHidden) {
            iv_eye.setImageResource(R.drawable.eye_active);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_password.setSelection(content.length());
            newPasswordHidden = false;
        }else {
            iv_eye.setImageResource(R.drawable.eye);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(content.length());
            newPasswordHidden = true;
        }
    }

    /**
     * 事件切换新密码确认的显示状态
     */

    @OnClick(R.id.iv_re_eye)
    void iv_re_eye() {
        //获取et_re_password文本框中的文本，并转换为字符串
        String content = et_re_password.getText().toString().trim();
        if (rePasswordHidden) {
            iv_re_eye.setImageResource(R.drawable.eye_active);
            //显示密码
            et_re_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_re_password.setSelection(content.length());
            rePasswordHidden = false;
        }else {
            iv_re_eye.setImageResource(R.drawable.eye);
            et_re_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_re_password.setSelection(content.length());
            rePasswordHidden = true;
        }
    }
}
