/*
 * Phone-binding screen with two requests that share one progress dialog. Tapping the get-code
 * button runs validatePhone and then requestCode, which sends a GET with type initMobile and the
 * number. The toolbar's confirm button hands this fragment to BindPhoneSubmitListener, which can
 * call validateForm and submitBindPhone; that posts vCode and mobile. Each request builds a new
 * client with a persistent cookie store tied to the activity. The phone and code fields are filled
 * only by the validation methods and then read by the request methods, so validation has to run
 * first.
 */
package com.lannonex.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.BaseFragmentActivity;
import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

public class BindePhoneFragement extends Fragment implements
		View.OnClickListener {

	private View rootView;
	private String phone;
	/**
	 * Starts empty, so a submit made before validateForm sends an empty vCode.
	 */
	private String code = "";
	private Toolbar toolbar;
	FragmentActivity activity;

	private boolean nightMode;

	private EditText phoneInput,codeInput;
	Button getCodeButton;
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_binde_phone, null);
		activity = getActivity();
		nightMode = SettingsPrefs.isNightMode(activity);
		// nightMode is read first, and initViews must assign the inputs before applyTheme styles
		// them.
		initViews();
		initEvents();
		applyTheme();
		return rootView;
	}

	private void applyTheme() {

		rootView.setBackgroundColor(MopUtils.getColorByTheme(activity,
				nightMode, R.color.bg_main_color_day,
				R.color.bg_main_color_night));
		int textHolderRes =  nightMode?R.drawable.selector_input_bg_night:R.drawable.selector_input_bg;		
		// Setting a background can replace a view's padding with the drawable's padding, so the
		// left padding is set again afterwards.
		codeInput.setBackgroundResource(textHolderRes);
		phoneInput.setBackgroundResource(textHolderRes);
		// 40 dp converted to pixels for the current screen density.
		int paddingleft= MopUtils.dpToPx(activity,40);
		codeInput.setPadding(paddingleft, 0, 0, 0);
		phoneInput.setPadding(paddingleft, 0, 0, 0);
		
		int emailcolorRes=MopUtils.getColorByTheme(getActivity(), nightMode,
				R.color.color_six3, R.color.color_80);
		codeInput.setTextColor(emailcolorRes);
		phoneInput.setTextColor(emailcolorRes);		
	}


	private void initViews() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在提交数据，请稍候...");
		// A cancelable dialog can be dismissed with Back while a request is still pending.
		progressDialog.setCancelable(true);
		final View titleView = LayoutInflater.from(activity).inflate(
				R.layout.btn_more, null);
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		((BaseFragmentActivity) activity).setupToolbar(toolbar,"绑定手机号", true);
		
		// The custom title view fills the whole toolbar.
		toolbar.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((TextView)titleView.findViewById(R.id.toolbar_mytitle)).setText("绑定手机号");
		((TextView)titleView.findViewById(R.id.toolbar_mytitle)).setTextColor(MopUtils.getColorByTheme(activity,nightMode,R.color.color_six3,R.color.color_six9));
		Button titleBack = (Button) titleView.findViewById(R.id.btn_ok);
		titleBack.setText("确定");
		// The confirm button gets this fragment, so it can reach the package-visible validateForm
		// and submitBindPhone.
		titleBack.setOnClickListener(new BindPhoneSubmitListener(this));
		
		phoneInput = (EditText) rootView.findViewById(R.id.et_binde_phone);
		codeInput = (EditText) rootView.findViewById(R.id.et_binde_code);
		getCodeButton = (Button) rootView.findViewById(R.id.btn_binde_getcode);
		getCodeButton.setOnClickListener(this);
	}

	/**
	 * Starts at 120, and nothing in this class changes it; the handler below gets this fragment.
	 */
	int countdownSeconds = 120;
	@SuppressLint("HandlerLeak")
	Handler handler = new SmsCountdownHandler(this);
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binde_getcode:
			if (validatePhone()) {
				requestCode();
			}
			break;
			
		}
	}

	private boolean validatePhone(){
		boolean isValidate = true;
		// A side effect: requestCode sends this stored number.
		phone = phoneInput.getText().toString();
	
		// The empty check comes first, so an empty field shows the fill-in prompt, not the format
		// error.
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity,"请填写您的手机号！",Toast.LENGTH_SHORT).show();
			phoneInput.requestFocus();
			isValidate = false;		
		} else if(!StringUtils.isPhoneNumber(phone)) {
			Toast.makeText(activity,"手机号码不正确",Toast.LENGTH_SHORT).show();
			phoneInput.requestFocus();
			isValidate = false;
		}
		return isValidate;
	}
	
	/**
	 * Sends whatever validateForm last stored in code and phone.
	 */
	final void submitBindPhone() {
		progressDialog.show();
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		// A new store for each request, but it is backed by persistent storage, so cookies carry
		// over between requests.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
	
		params.put("vCode", code);
		params.put("mobile", phone);
		
		String url = "http://rest.forum-app.example/init-mobile.json";	
		client.post(activity, url, params, new BindPhoneResponseHandler(this));
	}
	private void requestCode() {
		progressDialog.show();
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();

		params.put("type", "initMobile");
		params.put("mobile", phone);

		String url = "http://rest.forum-app.example/send-code-mobile.json";
		client.get(activity, url, params, new VerifyCodeResponseHandler(this));
	}
	/**
	 * Checks only that both fields are filled; unlike validatePhone, it does not check the
	 * number's format.
	 */
	final boolean validateForm() {
		boolean isValidate = true;
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity,"手机号不能为空！",Toast.LENGTH_SHORT).show();
			phoneInput.requestFocus();
			isValidate = false;
		} else if (StringUtils.isEmpty(code)) {
			Toast.makeText(activity,"验证码不能为空！",Toast.LENGTH_SHORT).show();
			codeInput.requestFocus();
			isValidate = false;
		} 
		return isValidate;
	}

	private void initEvents() {
	}

}
