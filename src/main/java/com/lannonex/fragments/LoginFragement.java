/*
 * Drives the login screen: password login, QQ login through the Tencent SDK, Weibo login through
 * Umeng OAuth, and a phone-based registration form. `onCreateView` inflates the layout, binds
 * views, restores saved credentials and applies day or night colours. Clicks funnel through
 * `onClick`, where a validator copies the form text into the shared fields `userName`, `password`,
 * `phone` and `verifyCode` before the matching request reads them. Response handlers receive this
 * fragment. A successful login ends in `onLoginSuccess`, which writes the login preferences and
 * finishes the hosting `LoginActivity`. `loginTypeValue`, `qqResult`, `weiboResult` and `authInfo`
 * record which login path ran last.
 */
package com.lannonex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.FindPassWordActivity;
import com.lannonex.activity.LoginActivity;
import com.lannonex.activity.R;
import com.lannonex.activity.ThreeRegisterActivity;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.result.LoginQQResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.DesUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.views.ScrollViewCustom;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class LoginFragement extends Fragment implements View.OnClickListener {

	/**
	 * `loginTypeValue` starts as `LOGIN_TYPE_DEFAULT` (2). It is reassigned by `doLogin` and
	 * `loginWithThirdParty` to the path actually used.
	 */
	int countdownSeconds = 120, loginTypeValue = 2;
	Handler countdownHandler = new CountdownHandler(this);
	public static final int LOGIN_TYPE_QQ = 0, LOGIN_TYPE_WEIBO = 1,
			LOGIN_TYPE_DEFAULT = 2;
	/**
	 * The initial true is replaced in `bindViews` by the stored auto-login flag. `onLoginSuccess`
	 * reads it to decide whether to keep the password.
	 */
	boolean rememberPassword = true;
	String fromSource;
	EditText usernameEdit, passwordEdit;
	ImageView clearUsernameButton, clearPasswordButton;
	Button loginButton, getCodeButton;
	protected LoginResultInfo loginResult;
	/**
	 * These hold whichever form was validated last, login or register. `onLoginSuccess` saves
	 * these values.
	 */
	String userName = "", password;
	private TextView forgotPasswordText, qqLoginText, weiboLoginText;
	private CheckBox autoLoginCheck;
	ProgressDialog progressDialog;
	private EditText registerPasswordEdit, nicknameEdit, phoneEdit,
			verifyCodeEdit;
	private View registerLayout;
	private TextView registerTipView;
	private View rootView;
	FragmentActivity activity;
	String authInfo;
	long lastTime;

	private com.tencent.tauth.Tencent tencentAuth;

	private String phone, verifyCode, email;
	private boolean nightMode;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent because it is added to a `ScrollViewCustom`
		// below, which becomes the fragment's view.
		rootView = inflater.inflate(R.layout.fragment_login, null);
		activity = getActivity();
		// `nightMode` is read before `bindViews` because binding already colours the login button
		// from it.
		nightMode = SettingsPrefs.isNightMode(activity);
		bindViews();
		Bundle bundle = getArguments();
		// When arguments carry a name, `userName` keeps it. The field's text is overwritten just
		// below by the saved name in both branches.
		if (bundle != null) {
			userName = bundle.getString("userName");
			fromSource = bundle.getString("from");
			if (!StringUtils.isEmpty(userName)) {
				usernameEdit.setText(userName);
			}
		}

		// `credentials[0]` is the saved login name and `credentials[1]` the encrypted password.
		// The key is the name plus a fixed suffix, the same key `onLoginSuccess` encrypts with, so
		// both must change together.
		final String[] credentials = SettingsPrefs.getCredentials(activity);
		// Either the remember-password or the auto-login preference is enough to refill the
		// password field.
		if (SettingsPrefs.isRememberPassword(activity)
				|| SettingsPrefs.isAutoLoginEnabled(activity)) {
			usernameEdit.setText(credentials[0]);
			passwordEdit.setText(DesUtils.decrypt(credentials[0]
					+ "DES_KEY_PLACEHOLDER", credentials[1])); // 密钥为登录名加固定后缀
		} else {
			usernameEdit.setText(credentials[0]);
		}
		// This depends on `bindViews` having run, since it dereferences the bound fields.
		applyLoginTheme();

		ScrollViewCustom view = new ScrollViewCustom(activity);
		view.addView(rootView);
		return view;
	}

	private void applyLoginTheme() {
		rootView.setBackgroundColor(MopUtils.getColorByTheme(activity,
				nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		passwordEdit
				.setBackgroundResource(nightMode ? R.drawable.selector_input_bg_night
						: R.drawable.selector_input_bg);
		usernameEdit
				.setBackgroundResource(!nightMode ? R.drawable.selector_input_bg
						: R.drawable.selector_input_bg_night);

		// Left padding is set after `setBackgroundResource`, because setting a background resource
		// replaces the view's padding with the drawable's padding.
		usernameEdit.setPadding(MopUtils.dpToPx(activity, 40), 0, 0, 0);
		passwordEdit.setPadding(MopUtils.dpToPx(activity, 40), 0, 0, 0);

		usernameEdit.setTextColor(MopUtils.getColorByTheme(getActivity(),
				nightMode, R.color.color_six3, R.color.color_80));
		passwordEdit.setTextColor(MopUtils.getColorByTheme(getActivity(),
				nightMode, R.color.color_six3, R.color.color_80));

		qqLoginText.setTextColor(nightMode ? getResources().getColor(
				R.color.color_six9) : Color.BLACK);
		weiboLoginText.setTextColor(nightMode ? getResources().getColor(
				R.color.color_six9) : Color.BLACK);

		applyRegisterTheme();
	}

	private void applyRegisterTheme() {
		// The register views are styled only when `registerLayout` has been assigned. Otherwise
		// the block is skipped instead of dereferencing unbound register fields.
		if (registerLayout != null) {
			registerLayout.setBackgroundColor(MopUtils.getColorByTheme(
					activity, nightMode, R.color.bg_main_color_day,
					R.color.bg_main_color_night));
			int inputBg = nightMode ? R.drawable.selector_input_bg_night
					: R.drawable.selector_input_bg;
			int mTextcolor = MopUtils.getColorByTheme(getActivity(),
					nightMode, R.color.color_six3, R.color.color_80);

			registerTipView.setTextColor(mTextcolor);
			verifyCodeEdit.setBackgroundResource(inputBg);
			registerPasswordEdit.setBackgroundResource(inputBg);
			phoneEdit.setBackgroundResource(inputBg);
			nicknameEdit.setBackgroundResource(inputBg);
			
			verifyCodeEdit.setTextColor(mTextcolor);
			registerPasswordEdit.setTextColor(mTextcolor);
			phoneEdit.setTextColor(mTextcolor);
			nicknameEdit.setTextColor(mTextcolor);
			
			int left = MopUtils.dpToPx(activity, 40);
			nicknameEdit.setPadding(left, 0, 0, 0);
			registerPasswordEdit.setPadding(left, 0, 0, 0);
			verifyCodeEdit.setPadding(left, 0, 0, 0);
			phoneEdit.setPadding(left, 0, 0, 0);
		}
	}

	private void bindViews() {

		usernameEdit = (EditText) rootView
				.findViewById(R.id.et_login_username);
		passwordEdit = (EditText) rootView
				.findViewById(R.id.et_login_password);
		clearUsernameButton = (ImageView) rootView
				.findViewById(R.id.iv_login_clear);
		clearPasswordButton = (ImageView) rootView
				.findViewById(R.id.iv_login_pass_clear);
		autoLoginCheck = (CheckBox) rootView.findViewById(R.id.tb_auto_login);
		forgotPasswordText = (TextView) rootView
				.findViewById(R.id.tv_login_fg_pw);

		loginButton = (Button) rootView.findViewById(R.id.btn_login);
		loginButton.setTextColor(MopUtils.getColorByTheme(getActivity(),
				nightMode, R.color.white, R.color.green_btn_text_color_night));

		loginButton.setOnClickListener(this);

		clearUsernameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);

		// The single dialog is shared by `doLogin` and `loginWithThirdParty`. Being cancelable,
		// the user can dismiss it while a request is still running.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("\u767b\u5f55");
		progressDialog.setMessage("\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019...");
		progressDialog.setCancelable(true);

		// The checkbox mirrors the auto-login preference. Its listener receives this fragment and
		// can change `rememberPassword` before login completes.
		rememberPassword = SettingsPrefs.isAutoLoginEnabled(activity);
		autoLoginCheck.setChecked(rememberPassword);
		autoLoginCheck.setOnCheckedChangeListener(new RememberCheckListener(
				this));
		usernameEdit.addTextChangedListener(new ClearButtonWatcher(this));
		passwordEdit.addTextChangedListener(new ClearPasswordWatcher(this));
		autoLoginCheck.clearFocus();
		passwordEdit.setOnEditorActionListener(new EditorActionListener(this));

		qqLoginText = (TextView) rootView.findViewById(R.id.btn_login_qq);
		weiboLoginText = (TextView) rootView.findViewById(R.id.btn_login_weibo);
		qqLoginText.setOnClickListener(this);
		weiboLoginText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_login_clear:
				usernameEdit.setText("");
				clearUsernameButton.setVisibility(View.GONE);
				break;
			case R.id.iv_login_pass_clear:
				passwordEdit.setText("");
				clearPasswordButton.setVisibility(View.GONE);
				break;
			case R.id.tv_login_fg_pw:
				startActivity(new Intent(activity, FindPassWordActivity.class));
				break;
			case R.id.btn_login:
				// Validation runs first because it copies the edit text into `userName` and
				// `password`, which `doLogin` sends.
				if (validateLogin()) {
					doLogin();
				}
				break;
			case R.id.btn_login_qq:
				startThirdPartyLogin(LOGIN_TYPE_QQ);
				break;
			case R.id.btn_login_weibo:
				startThirdPartyLogin(LOGIN_TYPE_WEIBO);
				break;
			case R.id.btn_register_getcode:
				// `validatePhone` stores the trimmed-free text in `phone`, which
				// `requestVerifyCode` then sends.
				if (validatePhone()) {
					requestVerifyCode();
				}
				break;
			case R.id.btn_register:
				if (validateRegister()) {
					register();
				}
				break;
			default:
				break;
		}
	}

	private boolean validatePhone() {
		boolean validate = false;
		phone = phoneEdit.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity, "\u8bf7\u586b\u5199\u60a8\u7684\u624b\u673a\u53f7\uff01", Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isPhoneNumber(phone)) {
			Toast.makeText(activity, "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
		} else {
			validate = true;
		}
		return validate;
	}

	private void requestVerifyCode() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		RequestParams params = new RequestParams();
		// The same `tempUid` is sent by `register`, so the code request and the registration from
		// one fragment instance carry one identifier.
		params.put("tmpUid", tempUid);
		params.put("phone", phone);
		// The button is disabled before the request goes out. Re-enabling it is left to the
		// response path or to the countdown.
		getCodeButton.setEnabled(false);
		client.get(activity, "http://rest.portal.example/phone-validate.json", params,
				new SmsCodeResponseHandler(this));
	}

	/** 用户名密码登录 */
	private void doLogin() {
		progressDialog.show();
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(activity));
		RequestParams params = new RequestParams();
		params.put("loginName", userName);
		params.put("loginPasswd", password);
		params.put("autoLogin", "0");
		// The login type is marked before the post so the response handling can tell this path
		// from third-party logins.
		loginTypeValue = LOGIN_TYPE_DEFAULT;
		client.post(activity, "http://rest.portal.example/login.json", params, new LoginSuccessHandler(
				this));

	}

	private boolean validateLogin() {
		boolean validate = false;

		userName = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		if (StringUtils.isEmpty(userName)) {
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(activity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
		} else {
			validate = true;
		}
		return validate;
	}

	private boolean validateRegister() {
		boolean validate = false;
		userName = nicknameEdit.getText().toString().trim();
		password = registerPasswordEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		verifyCode = verifyCodeEdit.getText().toString().trim();

		// The nickname length is measured in GB2312 bytes: ASCII counts 1 and a Chinese character
		// counts 2. For example, "abc" is 3 and rejected, while two Chinese characters are 4 and
		// accepted. If the encoding throws, the character count is kept.
		int nameLen = userName.length();
		try {
			nameLen = userName.getBytes("gb2312").length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The checks run in order, and only the first failing field shows a toast. Empty values
		// are caught before length checks.
		if (StringUtils.isEmpty(userName)) {
			Toast.makeText(activity, "\u8bf7\u586b\u5199\u60a8\u7684\u6635\u79f0", Toast.LENGTH_SHORT).show();
		} else if (nameLen < 4 || nameLen > 20) {
			Toast.makeText(activity, "\u6635\u79f0\u53ea\u80fd\u662f4~20\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(activity, "\u8bf7\u586b\u5199\u60a8\u7684\u5bc6\u7801", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 20) {
			Toast.makeText(activity, "\u5bc6\u7801\u53ea\u80fd\u662f6~20\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity, "\u8bf7\u586b\u5199\u60a8\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isPhoneNumber(phone)) {
			Toast.makeText(activity, "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(verifyCode)) {
			Toast.makeText(activity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		} else if (verifyCode.length() < 6) {
			Toast.makeText(activity, "\u9a8c\u8bc1\u5fc5\u987b\u4e3a6\u4f4d\u6570\u5b57", Toast.LENGTH_SHORT).show();
		} else {
			validate = true;
		}
		return validate;
	}

	public void fillUserName(String userName) {
		usernameEdit.setText(userName);
		// The password is cleared so a newly supplied name is never paired with the previous
		// user's password.
		passwordEdit.setText("");
	}

	/**
	 * `tempUid` is the current millisecond time plus 0 to 999, narrowed to int by `intValue`. Only
	 * the low 32 bits survive, so the value can be negative. It is fixed for the fragment's
	 * lifetime.
	 */
	private int tempUid = Long.valueOf(
			System.currentTimeMillis() + ((int) (Math.random() * 1000)))
			.intValue();
	private UMSocialService socialService = UMServiceFactory.getUMSocialService(
			"com.umeng.login", com.umeng.socialize.bean.RequestType.SOCIAL);

	private void startThirdPartyLogin(int type) {
		PersistentCookieStore cookieStore = new PersistentCookieStore(activity);
		// With no stored cookies, `MopUtils.fetchUserInfo` is called before the third-party flow
		// starts.
		if (cookieStore.getCookies() == null || cookieStore.getCookies().size() == 0) {
			MopUtils.fetchUserInfo(activity);
		}
		// Any type other than `LOGIN_TYPE_QQ` takes the Weibo path.
		if (type == LOGIN_TYPE_QQ) {
			loginQQ();
		} else {
			loginSina();
		}
	}

	LoginQQResult qqResult;
	String[] weiboResult;

	void loginWithThirdParty(LoginQQResult qq, String[] weibo) {

		progressDialog.show();

		// Both results are kept so `startThreeRegister` can forward them to
		// `ThreeRegisterActivity`.
		this.qqResult = qq;
		this.weiboResult = weibo;

		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(activity));

		RequestParams params = new RequestParams();
		// QQ data wins when both are passed. `weibo` is expected as {token, uid}.
		if (qq != null) {
			params.put("token", qq.getAccess_token());
			params.put("connectType", "tencent");
			params.put("connectorId", qq.getOpenid());
			// For example, token "t" and openid "o" give "t&tencent&o& ". The Weibo branch below
			// gives "t&weibo&&u" for uid "u".
			authInfo = qq.getAccess_token() + "&" + "tencent" + "&"
					+ qq.getOpenid() + "& ";
			loginTypeValue = LOGIN_TYPE_QQ;
		} else if (weibo != null) {
			params.put("token", weibo[0]);
			params.put("connectType", "weibo");
			params.put("connectorId", "");
			params.put("uid", weibo[1]);
			authInfo = weibo[0] + "&" + "weibo" + "&" + "&" + weibo[1];
			loginTypeValue = LOGIN_TYPE_WEIBO;
		} else {
			ToastHelper.showLongToast(activity, "\u83b7\u53d6\u7b2c\u4e09\u65b9\u767b\u5f55\u4fe1\u606f\u51fa\u9519");
		}
		params.put("autoLogin", "0");
		params.put("source", "android");

		client.get(activity, "http://rest.portal.example/thirdConnect/login.json", params,
				new ThirdPartyLoginResponseHandler(this));
	}

	public void onDefault() {

	}

	// ***********************关于QQ登陆*********************

	/**
	 * QQ登陆,创建Tencent管理对象
	 */
	private void loginQQ() {
		try {
			tencentAuth = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID",
					activity);
			// Any live session is logged out first, so each QQ login asks for authorization again.
			if (tencentAuth.isSessionValid()) {
				tencentAuth.logout((Context) activity);
			}
			// Failures while creating or using the Tencent instance are only printed. No toast is
			// shown and the dialog is not opened.
			tencentAuth.login(this, "",
					new QqLoginListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ***************************关于Umeng登陆******************************

	private class UmengAuthListener implements SocializeListeners.UMAuthListener {

		/**
		 * This holds the uid from the last completed authorization.
		 */
		private String uid;

		@Override
		public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onComplete(Bundle bundle, com.umeng.socialize.bean.SHARE_MEDIA platform) {
			// Login proceeds only when the bundle carries a non-empty "uid". The token is read
			// from the "access_secret" key and passed on as {token, uid}.
			if (bundle != null) {
				String name = platform.name().toLowerCase();

				uid = bundle.getString("uid");
				Map<String, String> paramsMap = new HashMap<String, String>();
				if (!TextUtils.isEmpty(uid)) {
					System.out.println("\u6388\u6743\u6210\u529f\uff0c\u767b\u5f55\u4e2d......");
					String access_token = bundle.getString("access_secret");
					paramsMap.put("access_token", access_token);
					if (platform == com.umeng.socialize.bean.SHARE_MEDIA.SINA) {
						paramsMap.put("uid", uid);
					}

					loginWithThirdParty(
							null,
							new String[] { access_token, uid });

				} else {
					ToastHelper.showLongToast(activity, "\u6388\u6743\u5931\u8d25\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5");
				}

			}

		}

		@Override
		public void onError(com.umeng.socialize.exception.SocializeException e, com.umeng.socialize.bean.SHARE_MEDIA platform) {

		}

		@Override
		public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		}
	}

	// ******************************关于sina登陆************************

	private com.sina.weibo.sdk.auth.sso.SsoHandler sinaAuth;

	private void loginSina() {
		// Weibo login runs through Umeng's OAuth for `SINA`, whose callback ends in
		// `loginWithThirdParty`.
		socialService.doOauthVerify(activity, com.umeng.socialize.bean.SHARE_MEDIA.SINA,
				new UmengAuthListener());
	}

	/**
	 * A Weibo SDK callback that parses an `Oauth2AccessToken` from the bundle and continues only
	 * when the token reports a valid session.
	 */
	private class SinaAuthListener implements
			com.sina.weibo.sdk.auth.WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			if (values != null) {
				String code = values.getString("code");
				com.sina.weibo.sdk.auth.Oauth2AccessToken newToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
				if (newToken.isSessionValid()) {
					loginWithThirdParty(null, new String[] {
							newToken.getToken(), newToken.getUid() });
				}
				System.out.println("code = " + code);
				ToastHelper.showLongToast(activity, "code=" + code
						+ "  token = " + newToken.getToken());

			}
		}

		@Override
		public void onCancel() {
			Log.e("LoginActivity", "sinaAuth cancel");
			ToastHelper.showLongToast(activity, "sinaAuth cancel");
		}

		@Override
		public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
			Log.e("LoginActivity", "sinaAuth exception :" + e.getMessage());
			ToastHelper.showLongToast(activity, "sinaAuth exception :"
					+ e.getMessage());
		}

	}

	/** 提交注册信息 */
	private void register() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(activity));
		RequestParams params = new RequestParams();
		// These values come from `validateRegister`, except `tempUid` (fixed per instance) and
		// `email`.
		params.put("tmpUid", tempUid);
		params.put("userName", userName);
		params.put("password", password);
		params.put("email", email);
		params.put("phone", phone);
		params.put("code", verifyCode);
		client.get(activity, "http://rest.portal.example/thirdConnect/thirdRegister.json", params,
				new SubmitResponseHandler(this));
	}

	/** 登陆成功 */
	public void onLoginSuccess(String userId, int type) {

		// The stored auto-login flag follows the checkbox state at the moment login succeeds.
		SettingsPrefs.setLoggedIn(activity, true);
		boolean autoLogin = rememberPassword;
		SettingsPrefs.setAutoLoginEnabled(activity, autoLogin);
		// When remembering, the password is saved encrypted with the name-derived key that
		// `onCreateView` decrypts with. Otherwise the fields are cleared and the name is kept with
		// an empty password.
		if (rememberPassword) {
			SettingsPrefs.setCredentials(activity, userName,
					DesUtils.encrypt(userName + "DES_KEY_PLACEHOLDER", password));
			SettingsPrefs.setAutoLoginType(activity, type);
		} else {
			usernameEdit.setText("");
			passwordEdit.setText("");
			SettingsPrefs.setCredentials(activity, userName, "");
		}

		Intent intent = new Intent();
		// The hosting activity must be a `LoginActivity`. The casts below throw otherwise.
		intent.replaceExtras(new Bundle());
		((LoginActivity) activity).setResult(Activity.RESULT_OK, intent);
		((LoginActivity) activity).finish();
	}

	final void startThreeRegister() {
		// Nothing happens until `loginResult` has been set. The result of the started screen goes
		// to the activity, not to this fragment, because it is started through `activity`.
		if (loginResult != null) {
			activity.startActivityForResult(
					new Intent(activity, ThreeRegisterActivity.class).putExtra(
							"ety", loginResult).putExtra("qqResult", qqResult)
							.putExtra("weiboResult", weiboResult),
					1113);

		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// The status bar height is looked up as a platform dimension resource, and 0 is returned
		// when the identifier is not found.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
