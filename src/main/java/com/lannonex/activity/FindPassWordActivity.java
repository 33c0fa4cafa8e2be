/*
 * Drives a multi-step password recovery screen: a username panel, a panel for choosing email or
 * SMS delivery, a mail-result panel for the verification code, and a final panel for the new
 * password. The current step lives only in which layout is visible, so onClick,
 * onOptionsItemSelected and onBackPressed all read isShown() to decide what to submit or which
 * panel to reveal. Each submit method shows the shared progress dialog and issues a GET whose
 * response goes to a handler class built with this activity. sendType records the chosen channel
 * and must be set before submitVerifyCode builds its data parameter.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

@SuppressLint("HandlerLeak")
public class FindPassWordActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 0 selects the email endpoint and the "email|" code prefix, and 1 selects SMS and "mobile|".
     * It defaults to email, and the resend link reuses whichever value was last chosen.
     */
    private int sendType = 0;
    private LinearLayout mainLayout;

    RelativeLayout stepOneLayout;
    LinearLayout stepTwoLayout;
    LinearLayout stepFourLayout;
    TextView phoneNumText;
    TextView emailText;
    TextView sendMsgText;
    LinearLayout mailResultLayout;
    TextView resendMailText;
    EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    EditText codeInput;
    private RelativeLayout byPhoneLayout;
    private RelativeLayout byMailLayout;
    private TextView otherWayText;
    int timeoutSeconds = 30;
    /**
     * One dialog is created in initViews and reused by all four requests. It is cancelable, so the
     * user can dismiss it while a request is still running.
     */
    ProgressDialog progressDialog;

    private int inputBackground;
    private int inputPadding;

    private TextView byMailText;
    private TextView byPhoneText;

    private boolean nightMode;

    /**
     * Created during field initialization, so it already exists before onCreate runs.
     */
    Handler handler = new FindPassWordCountdownHandler(
            FindPassWordActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiind_password);

        initViews();
    }

    private void initViews() {
        // Read once, so a theme change made while this activity is alive only shows after the
        // activity is recreated.
        nightMode = SettingsPrefs.isNightMode(this);

        inputBackground = nightMode ? R.drawable.selector_input_bg_night
                : R.drawable.selector_input_bg;

        // 40dp is converted to pixels once and used as left padding for all four inputs, with the
        // other sides set to zero.
        inputPadding = MopUtils.dpToPx(this, 40.0f);

        mainLayout = (LinearLayout) findViewById(R.id.llayout_find_pw_main);
        mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this,
                nightMode, R.color.bg_main_color_day,
                R.color.bg_main_color_night));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, "找回密码",
                true);

        usernameInput = (EditText) findViewById(R.id.et_login_username);
        passwordInput = (EditText) findViewById(R.id.et_find_pw_password);
        codeInput = (EditText) findViewById(R.id.et_find_pw_code);
        confirmPasswordInput = (EditText) findViewById(R.id.et_find_pw_confirm_password);
        // Each background is set before its padding, because assigning a background drawable can
        // replace the view's padding with the drawable's own padding.
        usernameInput.setBackgroundResource(inputBackground);
        usernameInput.setPadding(inputPadding, 0, 0, 0);
        passwordInput.setBackgroundResource(inputBackground);
        passwordInput.setPadding(inputPadding, 0, 0, 0);
        codeInput.setBackgroundResource(inputBackground);
        codeInput.setPadding(inputPadding, 0, 0, 0);
        confirmPasswordInput.setBackgroundResource(inputBackground);
        confirmPasswordInput.setPadding(inputPadding, 0, 0, 0);

        usernameInput.setTextColor(MopUtils.getColorByTheme(this, nightMode,
                R.color.color_six3, R.color.color_80));
        passwordInput.setTextColor(MopUtils.getColorByTheme(this, nightMode,
                R.color.color_six3, R.color.color_80));
        codeInput.setTextColor(MopUtils.getColorByTheme(this, nightMode,
                R.color.color_six3, R.color.color_80));
        confirmPasswordInput.setTextColor(MopUtils.getColorByTheme(this,
                nightMode, R.color.color_six3, R.color.color_80));

        stepOneLayout = (RelativeLayout) findViewById(R.id.layout_find_pw_step1);
        stepTwoLayout = (LinearLayout) findViewById(R.id.layout_find_pw_step2);
        stepFourLayout = (LinearLayout) findViewById(R.id.layout_find_pw_step4);

        byPhoneLayout = (RelativeLayout) findViewById(R.id.layout_find_pw_by_phone);
        byMailLayout = (RelativeLayout) findViewById(R.id.layout_find_pw_by_mail);
        byPhoneLayout.setOnClickListener(this);
        byMailLayout.setOnClickListener(this);

        phoneNumText = (TextView) findViewById(R.id.tv_find_pw_phone_num);

        byMailText = (TextView) findViewById(R.id.tv_find_pw_by_mail);
        byPhoneText = (TextView) findViewById(R.id.tv_find_pw_by_phone);
        byMailText.setTextColor(MopUtils.getColorByTheme(this, nightMode,
                R.color.color_six3, R.color.color_80));
        byPhoneText.setTextColor(MopUtils.getColorByTheme(this, nightMode,
                R.color.color_six3, R.color.color_80));

        emailText = (TextView) findViewById(R.id.tv_find_pw_email);

        sendMsgText = (TextView) findViewById(R.id.tv_find_pw_send_msg);
        sendMsgText.setTextColor(MopUtils.getColorByTheme(this, nightMode,
                R.color.color_six3, R.color.color_80));

        mailResultLayout = (LinearLayout) findViewById(R.id.layout_send_mail_result);
        resendMailText = (TextView) findViewById(R.id.tv_resend_mail);
        resendMailText.setTextColor(MopUtils.getColorByTheme(this,
                nightMode, R.color.white, R.color.green_btn_text_color_night));

        otherWayText = (TextView) findViewById(R.id.tv_other_way);
        otherWayText.setTextColor(MopUtils.getColorByTheme(this, nightMode,
                R.color.white, R.color.green_btn_text_color_night));

        resendMailText.setOnClickListener(this);
        otherWayText.setOnClickListener(this);

        // The dialog is built once here and reused rather than rebuilt per request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("找回密码");
        progressDialog.setMessage("正在提交，请稍候...");
        progressDialog.setCancelable(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.btn_more, menu);

        // Relabels the first inflated item as "next" whatever its inflated title was. The menu
        // resource must contain at least one item, or getItem(0) throws.
        menu.getItem(0).setTitle("下一步");

        // Sends the toolbar's menu item clicks to a listener built with this activity.
        toolbar.setOnMenuItemClickListener(new FindPassWordMenuListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Steps one panel back: mail-result goes to channel choice, and channel choice
                // goes to username. In any other state, including the new-password panel, the
                // activity finishes. onBackPressed repeats this logic, so both must be changed
                // together.
                if (mailResultLayout.isShown()) {
                    stepTwoLayout.setVisibility(View.VISIBLE);
                    mailResultLayout.setVisibility(View.GONE);
                } else if (stepTwoLayout.isShown()) {
                    stepOneLayout.setVisibility(View.VISIBLE);
                    stepTwoLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;

            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Only the first visible panel in this chain is acted on. Each submit runs only if
                // its input is non-empty; otherwise a toast names the missing field.
                if (stepOneLayout.isShown()) {
                    if (!StringUtils.isEmpty(usernameInput.getText()
                            .toString())) {
                        submitUserName();
                    } else {
                        ToastHelper.showToast(FindPassWordActivity.this,
                                "请填写用户名");
                    }
                } else if (mailResultLayout.isShown()) {
                    if (!StringUtils.isEmpty(codeInput.getText().toString())) {
                        submitVerifyCode();
                    } else {
                        ToastHelper.showToast(FindPassWordActivity.this,
                                "请填写验证码");
                    }
                } else if (stepFourLayout.isShown() && validatePasswords()) {
                    submitNewPassword();
                }
                break;

            case R.id.layout_find_pw_by_phone:
                // Whether a phone is bound is judged only by the label text. If the label reads
                // the unbound message, a toast replaces the request.
                if ("未绑定手机号".equals(phoneNumText.getText().toString())) {
                    ToastHelper.showToast(context, "未绑定手机号");
                } else {
                    // Setting the field first means a later resend or code check uses the SMS
                    // path.
                    sendType = 1;
                    sendResetRequest(sendType);
                }
                break;

            case R.id.layout_find_pw_by_mail:
                if ("未绑定邮箱".equals(emailText.getText().toString())) {
                    ToastHelper.showToast(context, "未绑定邮箱");
                } else {
                    sendType = 0;
                    sendResetRequest(sendType);
                }
                break;

            case R.id.tv_resend_mail:
                // Repeats the request on the channel chosen last, which is email if none was
                // chosen.
                sendResetRequest(sendType);
                break;

            case R.id.tv_other_way:
                // Returns to channel choice without resetting sendType; the next channel tap
                // overwrites it.
                stepTwoLayout.setVisibility(View.VISIBLE);
                mailResultLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the home-button branch in onOptionsItemSelected.
        if (mailResultLayout.isShown()) {
            stepTwoLayout.setVisibility(View.VISIBLE);
            mailResultLayout.setVisibility(View.GONE);
        } else if (stepTwoLayout.isShown()) {
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The parameter shadows the field. 0 picks the email endpoint, and any other value picks SMS.
     */
    private void sendResetRequest(int sendType) {
        progressDialog.show();
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        // Each request builds a new client but reads and writes cookies through
        // PersistentCookieStore. The later steps send no username, so these stored cookies are
        // what carry state between requests.
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        client.setCookieStore(cookieStore);

        client.get(
                this,
                "http://api.example/"
                        + (sendType == 0 ? "losepwd2/email.json"
                                : "losepwd2/sms.json"),
                new SendCodeHandler(this, sendType));
    }

    final void submitNewPassword() {
        progressDialog.show();
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        client.setCookieStore(cookieStore);
        RequestParams params = new RequestParams();
        // Both entries are sent; the caller has already confirmed through validatePasswords that
        // they are equal and non-empty.
        params.put("pwd", passwordInput.getText().toString());
        params.put("rpwd", confirmPasswordInput.getText().toString());
        client.get(this, "http://api.example/losepwd4.json", params,
                new ResetPasswordHandler(this));
    }

    final void submitUserName() {
        progressDialog.show();
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        client.setCookieStore(cookieStore);
        RequestParams params = new RequestParams();
        params.put("userName", usernameInput.getText().toString());

        client.get(this, "http://api.example/losepwd1.json", params,
                new AccountInfoHandler(this));
    }

    final void submitVerifyCode() {
        progressDialog.show();
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        client.setCookieStore(cookieStore);
        RequestParams params = new RequestParams();
        // Concatenating the Editable calls its toString. For example, code 123456 with sendType 1
        // is sent as "mobile|123456".
        params.put("data", sendType == 0 ? "email|" + codeInput.getText()
                : "mobile|" + codeInput.getText());

        client.get(this, "http://api.example/losepwd3.json", params,
                new VerifyCodeHandler(this));
    }

    /**
     * Returns true only when both fields are non-empty and equal, and toasts only the first
     * failing check. For example, "abc" and "abd" pass both emptiness checks, show the mismatch
     * toast and return false.
     */
    final boolean validatePasswords() {
        boolean valid = false;
        if (StringUtils.isEmpty(passwordInput.getText().toString())) {
            ToastHelper.showToast(FindPassWordActivity.this, "新密码不能为空");
        } else if (StringUtils.isEmpty(confirmPasswordInput.getText()
                    .toString())) {
            ToastHelper.showToast(FindPassWordActivity.this,
                    "新确认密码不能为空");
        } else if (!passwordInput.getText().toString()
                .equals(confirmPasswordInput.getText().toString())) {
            ToastHelper.showToast(FindPassWordActivity.this,
                    "两次输入密码不一至");
        } else {
            valid = true;
        }

        return valid;
    }
}
