/*
 * Screen where the user enters a phone number to authenticate the account before posting or
 * withdrawing. A tap on tv_next records an analytics event, checks that the trimmed number is
 * non-empty and valid, and sends an "initMobile" request for that number. When the reply carries a
 * success message, it opens BindingPhoneActivity with the number in the "mobile" extra, where the
 * received code is entered. The layout is shared with BindingPhoneActivity, so initUi hides the
 * code row and relabels the views for this step.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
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
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.util.StringUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.EditTextChangeListener;

public class AuthenticationActivity extends BaseActivity {

    String mobile;
    @Bind(R.id.tv_next)
    TextView tv_next;
    String pendingCode = "";
    /**
     * Current time in milliseconds plus a random 0–999, narrowed by intValue to its low 32 bits,
     * so the result can be negative.
     */
    Integer requestId = Long.valueOf(System.currentTimeMillis() + (int)(Math.random() * 1000)).intValue();
    @Bind(R.id.et_mobile)
    EditText et_mobile;
    boolean codeSent = false;
    @Bind(R.id.tv_code_send)
    TextView tv_code_send;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.fl_code)
    FrameLayout fl_code;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    private boolean fromWithdraw = false;

    @Override
    public int getLayoutId() {
        // The same layout serves BindingPhoneActivity; this screen hides fl_code, and that one
        // hides fl_mobile.
        return R.layout.activity_find_password;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
       BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initUi() {
        // The "from_ti_xian" extra defaults to false when absent and only changes the explanation
        // text shown in tv_code_send.
        fromWithdraw = getIntent().getBooleanExtra("from_ti_xian", false);
        setLightToolbar();
        tv_title.setText("账户认证");
        et_mobile.setHint("请输入手机号");
        fl_code.setVisibility(View.GONE);
        tv_next.setText("获取验证码");
        tv_code_send.setText(fromWithdraw ? "为了保证您的提现资金安全到账，请认证绑定手机号后进行提现操作" : "为了维护您的网络安全和净化网络环境，请认证后进行发/回帖操作");
        // The listener is constructed with the mobile field, the next button and the delete icon;
        // no reference to it is kept here.
        new EditTextChangeListener(et_mobile, null, tv_next, iv_delete);
        mobile = getIntent().getStringExtra("mobile");
        KeyboardUtils.hideKeyboard();
    }

    @OnClick(R.id.tv_next)
    void tv_next() {
        // The event is sent before validation, so every tap is counted, including taps rejected
        // below.
        StatisticsUtils.trackEvent("0001", "绑定手机", "获取验证码");
        // Both checks use the trimmed text; for example, "  " is treated as empty and stops here
        // with a toast.
        if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
            ToastUtils.showToast("请输入手机号！");
            return;
        }
        if (!StringUtils.isPhoneNumber(et_mobile.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号！");
            return;
        }
        // The subscription is registered through addDisposable; the response is passed through
        // ResultTransformer and the shared schedulers before reaching the progress observer.
        addDisposable(
                ApiClient.getInstance().request("initMobile", et_mobile.getText().toString().trim())
                        .compose(new ResultTransformer<BaseOldApiResult>())
                        .compose(RxSchedulers.getSchedulers())
                        .subscribeWith(new HttpCallbacks.ProgressObserver(AuthenticationActivity.this) {
                            @Override
                            public void onNext(Object o) {
                                handleResult((BaseOldApiResult) o);
                            }

                            public void handleResult(BaseOldApiResult result) {
                                // Success here means getSuccess is non-null, so even an empty
                                // success message takes this branch.
                                if (result.getSuccess() != null) {
                                    // The number is read from the field again when the response
                                    // arrives, not taken from the value that was sent.
                                    AuthenticationActivity.this.startActivity(new Intent(AuthenticationActivity.this, BindingPhoneActivity.class).putExtra("mobile", et_mobile.getText().toString().trim()));
                                    ToastUtils.showToast(result.getSuccess());
                                    // Marks the result as OK for whichever screen started this
                                    // one; the activity is not finished here, so it remains on the
                                    // back stack under BindingPhoneActivity.
                                    setResult(RESULT_OK);
                                    setLightToolbar();
                                } else {
                                    ToastUtils.showToast(result.getErrorMeg());
                                }
                            }
                        }));

    }


}
