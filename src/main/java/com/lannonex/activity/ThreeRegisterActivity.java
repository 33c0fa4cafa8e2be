/*
 * Lets a user who signed in through a third-party account confirm a nickname, password, email and
 * phone before registering. onCreate reads the server's earlier login result and the QQ or Weibo
 * data from the intent, then initViews fills the form and applies the day or night colours.
 * Tapping the code button checks the phone and asks the server to text a code; tapping register
 * validates every field and submits them. Both requests send the same tmpUid, and their responses
 * go to separate handler classes that receive this activity. thirdLogin builds a QQ or Weibo login
 * request and records which kind was used in loginType and accessToken.
 */
package com.lannonex.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.result.LoginQQResult;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.util.MopUtils;

/**
 * 第三方登录，注册
 */
public class ThreeRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {	
	/**
	 * Handed this activity so it can act on it; countdownSeconds below is its 120-second starting
	 * value.
	 */
	Handler handler = new CountdownHandler(this);

	TextView usernameMessage;
	private TextView threeFirstMessage;
	// 昵称，密码，手机号，验证码，邮箱
	private EditText usernameEdit, passwordEdit, phoneEdit, codeEdit, emailEdit;
	/**
	 * Filled by checkPhone or checkRegisterInput, and read afterwards by requestPhoneCode and
	 * register, so a check must always run before its request.
	 */
	private String usernameText, passwordText, phoneText, emailText, codeText;
	/* 注册 */
	private Button registerButton;
	/* 获取验证码 */
	Button getCodeButton;

	private View rootView;
	/**
	 * Current millis plus 0–999 random, narrowed by intValue to its low 32 bits, so the value may
	 * be negative. It is computed once per activity and sent with both the code request and the
	 * registration.
	 */
	private int tmpUid = Long.valueOf(System.currentTimeMillis() + (int) (Math.random() * 1000)).intValue();
	private boolean isNightMode;
	ProgressDialog progressDialog;
	LoginResultInfo loginResultInfo;
	LoginQQResult qqResult;
	String[] weiboResult;
	/**
	 * Starts at 2, meaning neither kind; thirdLogin changes it only when it has QQ or Weibo data.
	 */
	int loginType = 2;// 0QQ，1新浪微博
	String accessToken;
	int countdownSeconds = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootView is kept so applyTheme can colour the whole page background.
		rootView = LayoutInflater.from(context).inflate(R.layout.lay_register_three, null);
		setContentView(rootView);
		isNightMode = SettingsPrefs.isNightMode(this);
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("登录");
		progressDialog.setMessage("正在登录，请稍候...");
		progressDialog.setCancelable(true);

		// getExtras() must be non-null here. Any of the three extras may be missing; only "ety"
		// decides whether initViews builds the form.
		loginResultInfo = (LoginResultInfo) getIntent().getExtras().getSerializable("ety");
		qqResult = (LoginQQResult) getIntent().getExtras().getSerializable("qqResult");
		weiboResult = getIntent().getExtras().getStringArray("weiboResult");
		initViews();
	}

	final void initViews() {

		// Without a login result nothing is bound, no click listeners are set and applyTheme is
		// skipped.
		if (loginResultInfo != null) {

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			this.setupToolbar(toolbar, "注册资料确认", true);

			// user information
			usernameEdit = (EditText) findViewById(R.id.et_register_username);
			passwordEdit = (EditText) findViewById(R.id.et_register_password);
			codeEdit = (EditText) findViewById(R.id.et_register_code);
			phoneEdit = (EditText) findViewById(R.id.et_register_phone);
			emailEdit = (EditText) findViewById(R.id.et_register_email);
			getCodeButton = (Button) findViewById(R.id.btn_register_getcode);
			registerButton = (Button) findViewById(R.id.btn_register);
			getCodeButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);

			usernameEdit.setText(loginResultInfo.getNickName());
			usernameMessage = (TextView) findViewById(R.id.tv_username_mess);
			threeFirstMessage = (TextView) findViewById(R.id.tv_threefirst_mess);

			// The warning is shown when the server sent suggested names or an error, but its text
			// is always getError(), so a name list with no error shows an empty red line.
			if ((loginResultInfo.getNameList() != null && !loginResultInfo.getNameList().isEmpty()) || !TextUtils.isEmpty(loginResultInfo.getError())) {// 昵称
				usernameMessage.setVisibility(View.VISIBLE);
				usernameMessage.setText(loginResultInfo.getError());
				usernameMessage.setTextColor(Color.RED);
			} else {
				usernameMessage.setVisibility(View.GONE);
			}
			applyTheme();
		}
	}

	/**
	 * Needs initViews to have bound every view first; only rootView is checked for null.
	 */
	private void applyTheme() {
		if (rootView != null) {
			rootView.setBackgroundColor(MopUtils.getColorByTheme(context, isNightMode, R.color.bg_main_color_day,
					R.color.bg_main_color_night));
			// Day and night use different selector drawables instead of tinting one, so pressed
			// and focused states keep their look.
			int inputBgRes = isNightMode ? R.drawable.selector_input_bg_night : R.drawable.selector_input_bg;
			int mainTextRes = MopUtils.getColorByTheme(context, isNightMode, R.color.color_six3, R.color.color_80);
			threeFirstMessage.setTextColor(mainTextRes);
			codeEdit.setBackgroundResource(inputBgRes);
			passwordEdit.setBackgroundResource(inputBgRes);
			phoneEdit.setBackgroundResource(inputBgRes);
			usernameEdit.setBackgroundResource(inputBgRes);
			emailEdit.setBackgroundResource(inputBgRes);
			codeEdit.setTextColor(mainTextRes);
			passwordEdit.setTextColor(mainTextRes);
			phoneEdit.setTextColor(mainTextRes);
			emailEdit.setTextColor(mainTextRes);
			usernameEdit.setTextColor(mainTextRes);
			// 40dp of left padding on each field leaves room for the icon drawn by the input
			// background.
			int padding = MopUtils.dpToPx(context, 40.0F);
			usernameEdit.setPadding(padding, 0, 0, 0);
			passwordEdit.setPadding(padding, 0, 0, 0);
			emailEdit.setPadding(padding, 0, 0, 0);
			codeEdit.setPadding(padding, 0, 0, 0);
			phoneEdit.setPadding(padding, 0, 0, 0);
		}
	}

	@Override
	protected void onResume() {
		// Keeps isNightMode matching the stored setting when the user returns from another screen.
		if (isNightMode != SettingsPrefs.isNightMode(this)) {
			isNightMode = !isNightMode;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// Each button validates first and sends its request only if validation passes.
		switch (view.getId()) {

		case R.id.btn_register_getcode:
			if (checkPhone()) {
				requestPhoneCode();
			}
			break;
		case R.id.btn_register:
			if(checkRegisterInput()){
				register();
			}
			break;
		default:
			break;
		}	
	}
	
	private boolean checkRegisterInput() {
		boolean result = true;
		// Each value is trimmed, so fields holding only spaces count as empty.
		usernameText = usernameEdit.getText().toString().trim();
		passwordText = passwordEdit.getText().toString().trim();
		phoneText = phoneEdit.getText().toString().trim();
		emailText = emailEdit.getText().toString().trim();
		codeText = codeEdit.getText().toString().trim();

		// Falls back to the character count if the GB2312 encoding is unavailable.
		int k = usernameText.length();
		try {
			// In GB2312 a Chinese character takes 2 bytes and an ASCII one 1, so "小明ab" counts 6
			// and passes, while "小" alone counts 2 and fails the 4–20 rule.
			k = usernameText.getBytes("gb2312").length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Checks run in form order and stop at the first failure, so at most one toast shows per
		// tap.
		if (StringUtils.isEmpty(usernameText)) {
			result = false;
			Toast.makeText(context, "请填写您的昵称", Toast.LENGTH_SHORT).show();
		} else if (k < 4 || k > 20) {
			result = false;
			Toast.makeText(context, "昵称只能是4~20个字符", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(passwordText)) {
			result = false;
			Toast.makeText(context, "请填写您的密码", Toast.LENGTH_SHORT).show();
		} else if (passwordText.length() < 6 || passwordText.length() > 20) {
			result = false;
			Toast.makeText(context, "密码只能是6~20个字符", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(emailText)) {
			result = false;
			Toast.makeText(context, "请填写您的邮箱", Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isEmail(emailText)) {
			result = false;
			Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(phoneText)) {
			result = false;
			Toast.makeText(context, "请填写您的手机号", Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isPhoneNumber(phoneText)) {
			result = false;
			Toast.makeText(context, "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(codeText)) {
			result = false;
			Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (codeText.length() < 6) {
			result = false;
			Toast.makeText(context, "验证必须为6位数字", Toast.LENGTH_SHORT).show();
		} 
		return result;
	}
	
	/**
	 * Relies on the text fields set by checkRegisterInput just before it.
	 */
	private void register() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore cookieStore = new PersistentCookieStore(context);
		client.setCookieStore(cookieStore);
		RequestParams params = new RequestParams();	
		// The same tmpUid as the code request, which links this registration to the phone code
		// sent earlier.
		params.put("tmpUid", tmpUid);
		params.put("userName", usernameText);
		params.put("password", passwordText);
		params.put("email", emailText);
		params.put("phone", phoneText);
		params.put("code",codeText);
		
		// A GET request, so every field, password included, travels in the query string.
		// RegisterResponseHandler receives this activity to act on the result.
		client.get(context, "http://rest.portal.example/thirdConnect/thirdRegister.json", params,
				new RegisterResponseHandler(this));
	}
	
	/**
	 * Uses phoneText as checkPhone left it, untrimmed.
	 */
	private void requestPhoneCode() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("tmpUid", tmpUid);
		params.put("phone", phoneText);		
		// Disabled before sending so repeated taps cannot fire more code requests while this one
		// is pending.
		getCodeButton.setEnabled(false);
		client.get(context, "http://rest.portal.example/phone-validate.json", params, new SendCodeHandler2(this));
	}
	
	/**
	 * 第三方登录接口
	 */
	void thirdLogin(LoginQQResult qqResult, String[] weiboResult) {
		progressDialog.show();
		this.qqResult = qqResult;
		this.weiboResult = weiboResult;
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore cookieStore = new PersistentCookieStore(context);
		client.setCookieStore(cookieStore);
		RequestParams params = new RequestParams();
		// QQ data wins if both kinds are present.
		if (qqResult != null) {
			params.put("token", qqResult.getAccess_token());
			params.put("connectType", "tencent");
			params.put("connectorId", qqResult.getOpenid());
			// Joins token, "tencent" and openid with "&", ending with "& ", for example
			// "T&tencent&O& ".
			accessToken = qqResult.getAccess_token() + "&" + "tencent" + "&" + qqResult.getOpenid() + "& ";
			loginType = 0;
		} else if (weiboResult != null) {
			params.put("token", weiboResult[0]);
			params.put("connectType", "weibo");
			params.put("connectorId", "");
			params.put("uid", weiboResult[1]);
			// Weibo has no connector id, so its slot is empty: token "T" and uid "U" give
			// "T&weibo&&U".
			accessToken = weiboResult[0] + "&" + "weibo" + "&" + "&" + weiboResult[1];
			loginType = 1;
		} else {
			ToastHelper.showLongToast(context, "获取第三方登录信息出错");
		}
		// Sent whichever branch ran.
		params.put("autoLogin", "0");
		params.put("source", "android");
		client.get(context, "http://rest.portal.example/thirdConnect/login.json", params, new ThirdLoginResponseHandler(this));
	}

	private boolean checkPhone() {
		boolean result = false;
		// Not trimmed, unlike checkRegisterInput, so surrounding spaces reach isPhoneNumber.
		phoneText = phoneEdit.getText().toString();
		if (StringUtils.isEmpty(phoneText)) {
			Toast.makeText(context, "请填写您的手机号！", Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isPhoneNumber(phoneText)) {
			Toast.makeText(context, "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}	
}
