/*
 * Screen for setting a new password without the old one. initView reads uid, phone and code from
 * the launching Intent, hooks both boxes and the save button to an EditTextChangeListener, limits
 * typed characters with a shared key listener and opens the keyboard on the first box. tv_save
 * validates the two entries and sends them to the save-password API. The two eye handlers each
 * toggle masking for one box.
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
import com.lannonex.activity.widget.EditTextChangeListener;

public class SavePasswordActivity extends BaseActivity {
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.iv_eye)
    ImageView iv_eye;

    @Bind(R.id.et_re_password)
    EditText et_re_password;
    @Bind(R.id.iv_re_eye)
    ImageView iv_re_eye;

    @Bind(R.id.tv_save)
    TextView tv_save;

    long uid;
    String phone;
    String code;


    /**
     * Each flag is true while its box is masked; both start masked.
     */
    boolean passwordHidden = true;
    boolean rePasswordHidden = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_save_password;
    }

    @Override
    public void initView() {
        // getLongExtra falls back to 0 when no uid extra is present; getStringExtra returns null
        // for a missing phone or code.
        uid = getIntent().getLongExtra("uid", 0);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        initBase();
        new EditTextChangeListener(et_password, et_re_password, tv_save, null);
        et_password.setKeyListener(digitsListener);
        et_re_password.setKeyListener(digitsListener);
        KeyboardUtils.showSoftInput(et_password);
    }

    //限制密码可输入的字符
    DigitsKeyListener digitsListener = new  SavePasswordKeyListener(this);

    /**
     * Checks run in order and stop at the first failure: new password empty, new password under 6
     * characters, repeat empty, repeat under 6 characters, then an exact match of the two. For
     * example, "abc" in the first box stops at the second check with the length toast.
     */
    @OnClick(R.id.tv_save)
    void tv_save() {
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
            ToastUtils.showToast("请仔细确认，确保两次输入的密码相同！");
            return;
        }

        // Only the two trimmed passwords are sent; the call passes through a ResultTransformer and
        // RxSchedulers.create() and ends at a SavePasswordSubscriber built with this activity,
        // with the whole chain handed to subscriptions.a.
        subscriptions.a(ApiClient.getService()
                .savePassword(et_password.getText().toString().trim(), et_re_password.getText().toString().trim())
                .b(new ResultTransformer()).a(RxSchedulers.create())
                .c(new SavePasswordSubscriber(this, this)));

    }

    /**
     * 事件切换密码的显示状态
     */

    @OnClick(R.id.iv_eye)
    void iv_eye() {
        //获取et_password文本框中的文本，并转换为字符串
        String content = et_password.getText().toString().trim();
        if (passwordHidden) {
            iv_eye.setImageResource(R.drawable.eye_active);
            //显示密码
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The cursor is set to the end using the length read before the switch, since changing
            // the transformation method can move it.
            et_password.setSelection(content.length());
            passwordHidden = false;
        }else {
            iv_eye.setImageResource(R.drawable.eye);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(content.length());
            passwordHidden = true;
        }
    }

    /**
     * 事件切换密码确认的显示状态
     */

    @OnClick(R.id.iv_re_eye)
    void iv_re_eye() {
        //获取et_re_password文本框中的文本，并转换为字符串
        String content = et_re_password.getText().toString().trim();
        if (rePasswordHidden) {
            iv_re_eye.setImageResource(R.drawable.eye_active);
            //显示密码
            et_re_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // As in the other box, the cursor goes back to the end of the trimmed text after the
            // switch to plain text.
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
