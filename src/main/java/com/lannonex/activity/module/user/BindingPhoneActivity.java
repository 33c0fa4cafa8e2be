/*
 * Second step of phone binding: the user types the code sent to the number received in the
 * "mobile" extra. initUi starts a 60-second countdown on tv_get_code and opens the keyboard on the
 * code field. tv_next submits the code and number through verifyCode, and on success hands control
 * to ActivityCollector.finishTo("Login"). tv_get_code clears the entry, sends the "initMobile"
 * request again and restarts the countdown. The countDownTimer field is shared: the resend handler
 * replaces it, and the verify handler stops whichever timer it currently holds.
 */
package com.lannonex.activity.module.user;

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
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.CodeCountDownTimer;
import com.lannonex.activity.widget.EditTextChangeListener;

public class BindingPhoneActivity extends BaseActivity {

  @Bind(R.id.et_code)
  EditText et_code;
  @Bind(R.id.tv_next)
  TextView tv_next;
  String pendingCode = "";
  /**
   * Current milliseconds plus a random 0–999, truncated by intValue to 32 bits, so the value may
   * be negative.
   */
  Integer requestId = Long.valueOf(System.currentTimeMillis() + (int)(Math.random() * 1000)).intValue();
  CodeCountDownTimer countDownTimer;
  String mobile;

  boolean codeRequested = false;
  @Bind(R.id.tv_get_code)
  TextView tv_get_code;
  @Bind(R.id.tv_code_send)
  TextView tv_code_send;
  @Bind(R.id.tv_title)
  TextView tv_title;
  @Bind(R.id.fl_mobile)
  FrameLayout fl_mobile;
  @Bind(R.id.iv_delete)
  ImageView iv_delete;

  @Override
  public int getLayoutId() {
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
    setLightToolbar();
    tv_title.setText("绑定手机");
    // The shared layout's phone-entry row is hidden because the number comes from the intent
    // extra.
    fl_mobile.setVisibility(View.GONE);
    tv_next.setText("确定");
    new EditTextChangeListener(et_code, null, tv_next, null);
    mobile = getIntent().getStringExtra("mobile");
    // If the "mobile" extra is missing, string concatenation shows the text "null" after the
    // message.
    tv_code_send.setText("验证码已发送到您的手机" + mobile);
    // 60000 ms in 1000 ms steps gives about 60 ticks on tv_get_code before the timer finishes.
    countDownTimer = new CodeCountDownTimer(60000, 1000, tv_get_code);
    countDownTimer.start();
    KeyboardUtils.showKeyboard(et_code);
  }


  @OnClick(R.id.tv_next)
  void tv_next() {
    // The event is recorded before the empty check, so rejected taps are counted too.
    StatisticsUtils.trackEvent("0002", "绑定手机", "完成");
    // The check uses the untrimmed text, while the request sends the trimmed code; a
    // whitespace-only entry passes here and is sent as an empty string.
    if (TextUtils.isEmpty(et_code.getText().toString())) {
      ToastUtils.showToast("请输入手机验证码！");
      return;
    }

    addDisposable(
        ApiClient.getInstance().verifyCode(et_code.getText().toString().trim(), mobile)
            .compose(new ResultTransformer<BaseOldApiResult>())
            .compose(RxSchedulers.getSchedulers())
            .subscribeWith(new HttpCallbacks.ProgressObserver(BindingPhoneActivity.this) {
              // Keeps the base behaviour through super; the screen closes only on success (see
              // handleResult), so a wrong code can be entered again.
              @Override
              public void onFinish() {
                super.onFinish();
              }

              @Override
              public void onNext(Object o) {
                handleResult((BaseOldApiResult) o);
              }

              public void handleResult(BaseOldApiResult result) {
                // Runs the timer's finish handling at once and then cancels further ticks, on both
                // the success and the error branch.
                countDownTimer.onFinish();
                countDownTimer.cancel();
                // Unlike the resend handler, success here requires a non-empty success message.
                if (!TextUtils.isEmpty(result.getSuccess())) {
                  ToastUtils.showMessage("绑定成功！");
                  // This screen does not call finish itself; which screens close is left to
                  // ActivityCollector with the "Login" key.
                  ActivityCollector.finishTo("Login");
                  setLightToolbar();
                } else {
                  ToastUtils.showMessage(result.getError());
                }
              }
            }));
  }

  @OnClick(R.id.tv_get_code)
  void tv_get_code() {
    // Clearing the field means a code typed before the resend cannot be submitted with the new
    // one.
    et_code.setText("");
    codeRequested = true;
    addDisposable(
        ApiClient.getInstance().request("initMobile", mobile)
            .compose(new ResultTransformer<BaseOldApiResult>())
            .compose(RxSchedulers.getSchedulers())
            .subscribeWith(new HttpCallbacks.ProgressObserver(BindingPhoneActivity.this) {
              @Override
              public void onNext(Object o) {
                handleResult((BaseOldApiResult) o);
              }

              public void handleResult(BaseOldApiResult result) {
                // The countdown is restarted and the sent message shown whenever a result arrives,
                // whether the server reported success or an error; only the toast differs.
                countDownTimer = new CodeCountDownTimer(60000, 1000, tv_get_code);
                countDownTimer.start();
                tv_code_send.setText("验证码已发送到您的手机" + mobile);
                if (result.getSuccess() != null) {
                  ToastUtils.showToast(result.getSuccess());
                } else {
                  ToastUtils.showToast(result.getError());
                }
              }
            }));
  }

}
