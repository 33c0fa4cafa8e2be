/*
 * Password-change screen: three password inputs, and a toolbar confirm button that gets this
 * fragment through ChangePassSubmitListener. validateForm reads the inputs into oldPwd, newPwd and
 * confirmPwd and runs its checks. submitChange shows the progress dialog and sends those stored
 * values in a GET, with cookies from a persistent store. Because the fields are filled only by
 * validateForm, it has to run before submitChange.
 */
package com.lannonex.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class ChangePassFragement extends Fragment implements
		View.OnClickListener {

	private View rootView;
	private String oldPwd = "";
	/**
	 * Null until validateForm runs, as is confirmPwd.
	 */
	private String newPwd;
	private String confirmPwd;
	private Toolbar toolbar;
	FragmentActivity activity;

	private boolean nightMode;

	private EditText oldPwdInput,newPwdInput,confirmPwdInput;

	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_change_pass, null);
		activity = getActivity();
		nightMode = SettingsPrefs.isNightMode(activity);
		// initViews must assign the inputs before applyTheme styles them.
		initViews();
		applyTheme();
		return rootView;
	}

	private void applyTheme() {

		rootView.setBackgroundColor(MopUtils.getColorByTheme(activity,
				nightMode, R.color.bg_main_color_day,
				R.color.bg_main_color_night));
		int textHolderRes =  nightMode?R.drawable.selector_input_bg_night:R.drawable.selector_input_bg;		
		oldPwdInput.setBackgroundResource(textHolderRes);
		newPwdInput.setBackgroundResource(textHolderRes);
		confirmPwdInput.setBackgroundResource(textHolderRes);
		// Padding is applied after the backgrounds, because setting a background can replace a
		// view's padding.
		int paddingleft= MopUtils.dpToPx(activity,40);
		oldPwdInput.setPadding(paddingleft, 0, 0, 0);
		newPwdInput.setPadding(paddingleft, 0, 0, 0);
		confirmPwdInput.setPadding(paddingleft, 0, 0, 0);
		
		int emailcolorRes=MopUtils.getColorByTheme(getActivity(), nightMode,
				R.color.color_six3, R.color.color_80);
		oldPwdInput.setTextColor(emailcolorRes);
		newPwdInput.setTextColor(emailcolorRes);	
		confirmPwdInput.setTextColor(emailcolorRes);
	}


	private void initViews() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在提交数据，请稍候...");
		progressDialog.setCancelable(true);
		final View titleView = LayoutInflater.from(activity).inflate(
				R.layout.btn_more, null);
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		((BaseFragmentActivity) activity).setupToolbar(toolbar,"修改密码", true);

		((TextView)titleView.findViewById(R.id.toolbar_mytitle)).setText("修改密码");
		((TextView)titleView.findViewById(R.id.toolbar_mytitle)).setTextColor(MopUtils.getColorByTheme(activity,nightMode,R.color.color_six3,R.color.color_six9));
		// The title text and colour are set before the view is added; the added view fills the
		// toolbar.
		toolbar.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Button titleBack = (Button) titleView.findViewById(R.id.btn_ok);
		titleBack.setText("确定");
		// The listener gets this fragment, so it can call the package-visible validateForm and
		// submitChange.
		titleBack.setOnClickListener(new ChangePassSubmitListener(this));
		
		oldPwdInput = (EditText) rootView.findViewById(R.id.et_change_password);
		newPwdInput = (EditText) rootView.findViewById(R.id.et_change_password_new);
		confirmPwdInput = (EditText) rootView.findViewById(R.id.et_change_password_new_again);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	final void submitChange() {
		progressDialog.show();
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
	
		// Sends the values last read by validateForm.
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		params.put("confirmPwd", confirmPwd);
		
		String url = "http://rest.forum-app.example/change-pwd-submit.json";	
		client.get(activity, url, params, new ChangePassResponseHandler(this));
	}


	/**
	 * Stops at the first failing check, shows its toast and focuses the field concerned. For
	 * example, old "a" with new "a" gives the same-password message. Old "a", new "b" and confirm
	 * "c" gives the mismatch message. Old "a", new "b" and confirm "b" passes.
	 */
	final boolean validateForm() {
		boolean isValidate = true;
		oldPwd = oldPwdInput.getText().toString();
		newPwd = newPwdInput.getText().toString();
		confirmPwd = confirmPwdInput.getText().toString();
		
		if (StringUtils.isEmpty(oldPwd)) {
			Toast.makeText(activity,"当前密码不能为空！",Toast.LENGTH_SHORT).show();
			oldPwdInput.requestFocus();
			isValidate = false;
		} else if (StringUtils.isEmpty(newPwd)) {
			Toast.makeText(activity,"新密码不能为空！",Toast.LENGTH_SHORT).show();
			newPwdInput.requestFocus();
			isValidate = false;
		} else if (StringUtils.isEmpty(confirmPwd)) {
			Toast.makeText(activity,"确认新密码不能为空！",Toast.LENGTH_SHORT).show();
			confirmPwdInput.requestFocus();
			isValidate = false;
		} else if (oldPwd.equals(newPwd)) {
			Toast.makeText(activity,"新密码与原密码相同！",Toast.LENGTH_SHORT).show();
			newPwdInput.requestFocus();
			isValidate = false;			
		} else if (!confirmPwd.equals(newPwd)){
			Toast.makeText(activity,"新密码与确认密码不相同！",Toast.LENGTH_SHORT).show();
			confirmPwdInput.requestFocus();
			isValidate = false;						
		}
		return isValidate;
	}

}
