/*
 * Registration form screen: it inflates the form, binds the five inputs and two buttons, and
 * colours them for night or day mode. It returns the form wrapped in a ScrollViewCustom. The
 * get-code button checks the phone number, then sends it with tmpUid to the phone validation
 * endpoint. The register button runs validateForm, which copies the trimmed field values into
 * fields, and then submitRegister sends those fields with the same tmpUid. So submitRegister must
 * only run after validateForm has returned true.
 */
package com.lannonex.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.views.ScrollViewCustom;

/**
 * 注册页面
 */
public class RegisterFragement extends Fragment implements View.OnClickListener {
	private View rootView;
	EditText usernameInput;
	private EditText passwordInput ;
	EditText verifyCodeInput ;
	EditText phoneInput ;
	EditText emailInput ;
	Button getCodeButton ;
	private Button registerButton  ;
	FragmentActivity activity;
	
	private String userName, password, verifyCode, phoneNumber, email;
	/**
	 * Created once per onCreateView and sent with both the code request and the registration
	 * request, so both carry the same value.
	 */
	private Integer tmpUid ;
	private boolean nightMode ;
	int countdownSeconds = 120;
	/**
	 * Built with a reference to this fragment, so its messages can reach the fragment's fields.
	 */
	Handler handler = new RegisterCountdownHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_register, null);
		// Current millis plus a random 0–999, cut to int by intValue, which keeps only the low 32
		// bits. Because current millis are far above Integer.MAX_VALUE, the result can be any int,
		// negative included.
		tmpUid =  Long.valueOf(System.currentTimeMillis() + (int) (Math.random()*1000)).intValue();
		activity = getActivity() ;

		// Read before bindViews and applyTheme, because both pass nightMode to getColorByTheme.
		nightMode = SettingsPrefs.isNightMode(activity);

		//inject views
		bindViews();

		applyTheme();

		// The inflated form goes inside a ScrollViewCustom, and that wrapper becomes the
		// fragment's view. rootView stays the root for every findViewById lookup.
		ScrollViewCustom scrollViewCustom = new ScrollViewCustom(activity);
		scrollViewCustom.addView(rootView);
		return scrollViewCustom;
	}

	private void bindViews() {
		usernameInput =  (EditText) rootView.findViewById(R.id.et_register_username);
		passwordInput =  (EditText) rootView.findViewById(R.id.et_register_password);
		verifyCodeInput =  (EditText) rootView.findViewById(R.id.et_register_code);
		phoneInput =  (EditText) rootView.findViewById(R.id.et_register_phone);
		emailInput =  (EditText) rootView.findViewById(R.id.et_register_email);
		getCodeButton =  (Button) rootView.findViewById(R.id.btn_register_getcode);
		registerButton =  (Button) rootView.findViewById(R.id.btn_register);
		// Day mode uses white text and night mode uses the night green button colour.
		registerButton.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, R.color.white,R.color.green_btn_text_color_night));

		// set listeners
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	/**
	 * Only the input background drawable differs by mode here. Both branches pick the same two
	 * colour resources, and getColorByTheme chooses between them by nightMode.
	 */
	private void applyTheme() {
		int inputBgRes ,hintTextColorRes , textColorRes ;
		if (nightMode){
			inputBgRes = R.drawable.selector_input_bg_night ;
			hintTextColorRes = R.color.color_six3 ;
			textColorRes = R.color.color_80 ;
		}else {
			inputBgRes = R.drawable.selector_input_bg;
			hintTextColorRes = R.color.color_six3 ;
			textColorRes = R.color.color_80 ;
		}
		usernameInput.setBackgroundResource(inputBgRes);
		passwordInput.setBackgroundResource(inputBgRes) ;
		verifyCodeInput.setBackgroundResource(inputBgRes);
		phoneInput.setBackgroundResource(inputBgRes);
		emailInput.setBackgroundResource(inputBgRes);
		usernameInput.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, hintTextColorRes,textColorRes));
		passwordInput.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, hintTextColorRes,textColorRes));
		verifyCodeInput.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, hintTextColorRes,textColorRes));
		phoneInput.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, hintTextColorRes,textColorRes));
		emailInput.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, hintTextColorRes,textColorRes));
		passwordInput.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, hintTextColorRes,textColorRes));
		getCodeButton.setTextColor(MopUtils.getColorByTheme(getActivity(),nightMode, R.color.white,R.color.green_btn_text_color_night));

		// 40dp becomes pixels for the current density, for example 120px at 3.0 density.
		// setPadding also sets top, right and bottom padding to 0.
		int leftDrawableMargin = MopUtils.dpToPx(activity, 40.0F);

		usernameInput.setPadding(leftDrawableMargin, 0, 0, 0);
		passwordInput.setPadding(leftDrawableMargin, 0, 0, 0);
		verifyCodeInput.setPadding(leftDrawableMargin,0,0,0);
		phoneInput.setPadding(leftDrawableMargin,0,0,0);
		emailInput.setPadding(leftDrawableMargin,0,0,0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_getcode:
			// checkPhone stores the number in phoneNumber, and requestPhoneCode then sends it, so
			// the order of these calls matters.
			if (checkPhone()) {
				requestPhoneCode();
			}
			break;
		case R.id.btn_register:
			if (validateForm()) {
				submitRegister();
			}
			break;
		}
	}

	/**
	 * 检查手机号码
	 */
	private boolean checkPhone() {
		// Not trimmed, unlike in validateForm, so a number with surrounding spaces is passed to
		// isValidPhone as typed.
		phoneNumber = phoneInput.getText().toString();
		if (StringUtils.isEmpty(phoneNumber)) {
			Toast.makeText(activity, "请填写您的手机号！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!StringUtils.isValidPhone(phoneNumber)) {
			Toast.makeText(activity, "手机号码不正确",Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
    /**
     * 提交注册
     */
	private void submitRegister() {
		MopAsyncHttpClient mopHttpClient = new MopAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("tmpUid", tmpUid);
		params.put("userName", userName);
		params.put("password", password);
		params.put("email", email);
		params.put("phone", phoneNumber);
		params.put("code", verifyCode);
		mopHttpClient.get(activity, "http://rest.app.example/reg-submit.json",params, new RegisterSubmitHandler(this));
	}

	/**
	 * 请求验证码
	 */
	private void requestPhoneCode() {
		MopAsyncHttpClient mopHttpClient = new MopAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("tmpUid", tmpUid);
		params.put("phone", phoneNumber);
		// Disabled before the request is sent, so more taps cannot start a second code request
		// while this one is pending.
		getCodeButton.setEnabled(false);
		mopHttpClient.get(activity,"http://rest.app.example/phone-validate.json", params, new RegisterCodeHandler(this));
	}

	/**
	 * 验证表单是否合法
	 */
	private boolean validateForm() {
		userName = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		phoneNumber = phoneInput.getText().toString().trim();
		email = emailInput.getText().toString().trim() ;
		verifyCode = verifyCodeInput.getText().toString().trim();
		// Length is counted in GB2312 bytes: a Chinese character counts 2 and an ASCII letter 1.
		// For example "张三ab" gives 2+2+1+1 = 6. If encoding throws, the plain character count
		// stays.
		int len = userName.length();
		try {
			len = userName.getBytes("gb2312").length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (StringUtils.isEmpty(userName)) {
			Toast.makeText(activity, "请填写您的昵称", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Byte length 4–20, so a single Chinese character (2 bytes) is rejected, while two
		// characters (4 bytes) pass.
		if (len < 4 || len > 20) {
			Toast.makeText(activity, "昵称只能是4~20个字符", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(activity, "请填写您的密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Checked in characters after trim, so the password must have 6 to 20 characters once
		// outer spaces are removed.
		if (password.length() < 6 || password.length() > 20) {
			Toast.makeText(activity, "密码只能是6~20个字符", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (StringUtils.isEmpty(email)) {
			Toast.makeText(activity, "请填写您的邮箱", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (!StringUtils.isValidEmail(email)) {
			Toast.makeText(activity, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Checks run in form order and stop at the first failure, showing one toast each time.
		if (StringUtils.isEmpty(phoneNumber)) {
			Toast.makeText(activity, "请填写您的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!StringUtils.isValidPhone(phoneNumber)) {
			Toast.makeText(activity, "手机号码不正确", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils.isEmpty(verifyCode)) {
			Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only a length below 6 is rejected here.
		if (verifyCode.length() < 6) {
			Toast.makeText(activity, "验证必须为6位数字", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

}
