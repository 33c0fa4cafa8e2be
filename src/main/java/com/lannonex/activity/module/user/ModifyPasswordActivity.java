/*
 * Runs password recovery: the user enters a phone number or nickname, asks for a code, types it
 * and taps next. tv_get_code sends the input as either a mobile number or a nickname. That request
 * goes through account-check and send-code steps to SendCodeSubscriber, and tv_get_code also sets
 * codeSent. tv_next calls verifyCode only when both fields are filled and codeSent is true, then
 * hands the result to VerifyCodeSubscriber. EditTextChangeListener links the two inputs to tv_next
 * and iv_delete.
 */
package com.lannonex.activity.module.user;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.ValidateUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.Countdown;
import com.lannonex.activity.widget.EditTextChangeListener;

/**
 * 找回密码页
 */
public class ModifyPasswordActivity extends BaseActivity{
    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.tv_code_send)
    TextView tv_code_send;
    @Bind(R.id.tv_next)
    TextView tv_next;

    Countdown countdown;
    String pendingMobile = "";
    /**
     * Adds the current time in milliseconds to a random 0 to 999, then keeps only the low 32 bits
     * of the sum, so the value can be negative.
     */
    Integer requestId = Long.valueOf(System.currentTimeMillis() + (int) (Math.random() * 1000)).intValue();
    boolean codeSent = false;//短信发送标识；
    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initView() {
        initToolbar();
        new EditTextChangeListener(et_mobile,et_code,tv_next,iv_delete);
        KeyboardUtils.showKeyboard(et_mobile);
    }

    //下一步按钮
    @OnClick(R.id.tv_next)
    void tv_next(){
        // Checks run in order and stop at the first failure: empty input, empty code, then no code
        // requested. This check uses untrimmed text, so spaces alone pass it, unlike the trimmed
        // check in tv_get_code.
        if(TextUtils.isEmpty(et_mobile.getText().toString())){
            ToastUtils.show("请输入手机号或昵称！");
        }
        else if(TextUtils.isEmpty(et_code.getText().toString())){
            ToastUtils.show("请输入手机验证码！");
        }
        else if(!codeSent){
            ToastUtils.show("请获取手机验证码！");
        }
        else {
            // The argument is "mobile|" followed by the trimmed code; for example, a typed " 1234
            // " becomes "mobile|1234".
            subscriptions.a(ApiClient.getInstance().verifyCode("mobile|"+et_code.getText().toString().trim()).b(new ResultTransformer()).a(RxSchedulers.applySchedulers()).c(new VerifyCodeSubscriber(this,this)));
        }
    }

    //获取验证码
    @OnClick(R.id.tv_get_code)
    void tv_get_code(){
        // The keyboard moves to the code field before the input is checked, so this happens even
        // when the toast below is shown.
        KeyboardUtils.showKeyboard(et_code);
        if(TextUtils.isEmpty(et_mobile.getText().toString().trim())){
            ToastUtils.showShort("请输入手机号或昵称");
        }else{
            String mobile = "";
            String nickname = "";
            // Clearing the field means tv_next needs a newly typed code after each send.
            et_code.setText("");
            // codeSent becomes true as soon as a send starts, before any response arrives, so from
            // then on tv_next's third check passes.
            codeSent = true;
           // The trimmed input goes to exactly one of mobile or nickname, chosen by
           // ValidateUtils.isNickname; the other stays "".
           if(!ValidateUtils.isNickname(et_mobile.getText().toString().trim()))
               mobile = et_mobile.getText().toString().trim();
            else
               nickname = et_mobile.getText().toString().trim();
            // Runs in order: account check, send code, then SendCodeSubscriber. Each
            // ResultTransformer step comes right after the call whose response it handles.
            subscriptions.a(ApiClient.getInstance().sendCode(mobile,nickname).b(new AccountCheckFunc(this)).b(new ResultTransformer()).b(new SendCodeFunc(this)).b(new ResultTransformer()).a(RxSchedulers.applySchedulers()).c(new SendCodeSubscriber(this,this)));
        }
    }
}
