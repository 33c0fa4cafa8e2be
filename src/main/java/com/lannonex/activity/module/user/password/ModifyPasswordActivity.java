/*
 * Recovers a password for an account given by either mobile number or nickname. Get-code chains
 * two requests: findUser looks up the account, its mobile is kept in mobileNumber, and then
 * sendPasswordCode runs. Both replies pass through ResultTransformer before the observer sees
 * them. Next sends the typed code to checkMobileCode only after codeSent is set, and a successful
 * check opens SavePasswordActivity with uid. codeTimer is created when a code is sent and stopped
 * when the check replies.
 */
package com.lannonex.activity.module.user.password;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.User;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.NumberFormatUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.CodeCountDownTimer;
import com.lannonex.activity.widget.EditTextChangeListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.Response;

/**
 * 找回密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.et_mobile)
    EditText et_mobile;

    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.tv_get_code)
    TextView tv_get_code;

    @Bind(R.id.tv_code_send)
    TextView tv_code_send;

    @Bind(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * Filled only when the looked-up user has a non-empty mobile; otherwise it stays "" and the
     * sent message ends with no number.
     */
    String mobileNumber = "";
    /**
     * The current milliseconds plus an offset of 0–999, narrowed by intValue to its low 32 bits,
     * so the result can be any int, including a negative one. It is computed once per activity
     * instance.
     */
    Integer uid = Long.valueOf(System.currentTimeMillis() + (int) (Math.random() * 1000)).intValue();

    CodeCountDownTimer codeTimer;
    /**
     * Set as soon as get-code passes its empty check, before any reply arrives.
     */
    boolean codeSent = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initUi() {
        setLightToolbar();
        //初始化输入框监听
        new EditTextChangeListener(et_mobile, et_code, tv_next, iv_delete);
        // Opens the keyboard on the identifier field, since that is the first input this screen
        // needs.
        KeyboardUtils.showSoftInput(et_mobile);
    }

    @OnClick(R.id.tv_next)
    void tv_next() {
        // Checks run in order (identifier, code, then codeSent); the first failing check shows its
        // message and no request is sent.
        if (TextUtils.isEmpty(et_mobile.getText().toString())) {
            ToastUtils.showMessage("请输入手机号或昵称！");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) { //手机验证码
            ToastUtils.showMessage("请输入手机验证码！");
        } else if (!codeSent) {
            ToastUtils.showMessage("请获取手机验证码！");
        } else {
            // The code is prefixed with "mobile|", so a typed 123456 is sent as "mobile|123456".
            addDisposable(ApiClient.getService().checkMobileCode("mobile|" + et_code.getText().toString().trim())
                    .compose(new ResultTransformer<BaseOldApiResult>())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ProgressObserver(this) {
                        @Override
                        public void onSuccess(Object bean) {
                            handleCheckResult((BaseOldApiResult) bean);
                        }

                        public void handleCheckResult(BaseOldApiResult checkResult) {
                            if (codeTimer != null) {
                                codeTimer.onFinish();
                                codeTimer.cancel();
                            }
                            // Success is judged by a non-empty success text rather than a numeric
                            // code; an empty text shows the unbound-phone message instead.
                            if (!TextUtils.isEmpty(checkResult.getSuccess())) {
                                ToastUtils.showMessage(checkResult.getSuccess());
                                startActivity(new Intent(ModifyPasswordActivity.this, SavePasswordActivity.class)
                                        .putExtra("uid", uid));
                                setLightToolbar();
                            } else {
                                ToastUtils.showMessage("您尚未绑定手机号，请登录示例网进行更改！");
                            }
                        }
                    }));
        }
    }

    @OnClick(R.id.tv_get_code)
    void tv_get_code() {
        // The keyboard opens on the code field before validation, even when the identifier is
        // empty.
        KeyboardUtils.showSoftInput(et_code);
        if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
            ToastUtils.showToast("请输入手机号或昵称");
        } else {
            et_code.setText("");
            codeSent = true;
            String nickname = "";
            String mobile = "";
            // Exactly one of nickname or mobile is non-empty. Text that isMobileNumber accepts
            // goes as mobile, anything else goes as nickname, and the other value is "".
            if (!NumberFormatUtils.isMobileNumber((CharSequence) et_mobile.getText().toString().trim())) {
                nickname = et_mobile.getText().toString().trim();
            } else {
                mobile = et_mobile.getText().toString().trim();
            }

            addDisposable(ApiClient.getService().findUser(nickname, mobile)
                    .flatMap(new Function<Response<HttpResult<User>>, ObservableSource<HttpResult<User>>>() {
                        @Override
                        public ObservableSource<HttpResult<User>> apply(Response<HttpResult<User>> httpResultResponse) throws Exception {
                            return Observable.just(httpResultResponse.body());
                        }
                    })
                    .compose(new ResultTransformer<User>())
                    .flatMap(new Function<User, ObservableSource<HttpResult<BaseOldApiResult>>>() {
                        @Override
                        public ObservableSource<HttpResult<BaseOldApiResult>> apply(User user) throws Exception {
                            if (!TextUtils.isEmpty(user.getMobile())) {
                                mobileNumber = user.getMobile();
                            }
                            return ApiClient.getService().sendPasswordCode();
                        }
                    })
                    .compose(new ResultTransformer<BaseOldApiResult>())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ProgressObserver(this) {
                        @Override
                        public void onSuccess(Object bean) {
                            handleSendResult((BaseOldApiResult) bean);
                        }

                        public void handleSendResult(BaseOldApiResult registerResult) {
                            // Starts a 60 s countdown at 1 s ticks; the message uses the
                            // mobileNumber captured during the lookup step.
                            codeTimer = new CodeCountDownTimer(60 * 1000, 1000, tv_get_code);
                            codeTimer.start();
                            tv_code_send.setText("验证码已发送到您的手机" + mobileNumber);
                            ToastUtils.showMessage(registerResult.getSuccess());
                        }
                    }));
        }
    }
}
