/*
 * Settings screen with items for account binding, password change and logout, colored by the
 * theme. onCreateView inflates the layout, loads the theme preferences, wires every clickable item
 * to one SettingClickListener and then applies colors. bindViews must run before applyTheme,
 * because it fills the line and button fields that applyTheme colors. logout sends the logout
 * request and clears the local login state without waiting for the reply.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class MySettingFragement extends Fragment {

	View rootView;
	FragmentActivity activity;
	protected SharedPreferences prefs;
	protected boolean nightMode;
	private Button logoutButton;
	private View line1;
	private View line2;

	/**
	 * One listener built with this fragment serves the bind, change-password and logout items.
	 */
	private View.OnClickListener clickListener =  new SettingClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.mysettinglayout, null);
		prefs = activity.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
		bindViews();
		// applyTheme uses logoutButton, line1 and line2, which exist only after bindViews has run.
		applyTheme();
		return rootView;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private void bindViews() {
	  rootView.findViewById(R.id.lay_set_bind).setOnClickListener(clickListener);
	  rootView.findViewById(R.id.lay_set_change_pass).setOnClickListener(clickListener);
		line1 = rootView.findViewById(R.id.set_line_1);
		line2 = rootView.findViewById(R.id.set_line_2);
		logoutButton = (Button) rootView.findViewById(R.id.btn_set_logout);
		logoutButton.setOnClickListener(clickListener);
		logoutButton.setVisibility(SettingsPrefs.isLoggedIn(activity) ? View.VISIBLE:View.INVISIBLE);
		logoutButton.setVisibility(View.INVISIBLE);
	}

	private void applyTheme() {
		// getColorByTheme chooses between the two given color resources according to nightMode;
		// the same rule sets the text, button and divider colors below.
		int color = MopUtils.getColorByTheme(activity, nightMode,
				R.color.color_six9, R.color.color_five_c);
		( (TextView)rootView.findViewById(R.id.tv_set_change_pass) ).setTextColor(color);
		(  (TextView)rootView.findViewById(R.id.tv_set_bind) ).setTextColor(color);
		
		logoutButton.setTextColor(MopUtils.getColorByTheme(activity,
				nightMode, R.color.white, R.color.main_dialog_btn_text_color_night));
		int lineBg = MopUtils.getColorByTheme(activity, nightMode,
				R.color.default_line, R.color.title_bottom_line_color_night);
		 line1.setBackgroundColor(lineBg);
		 line2.setBackgroundColor(lineBg);
	}

	  @Override
	  public void onResume() {
	      super.onResume();
	      prefs = activity.getSharedPreferences("theme",
            Context.MODE_PRIVATE);
	  }
	  
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	protected void showLogoutDialog() {
		// Both buttons get listeners built with this fragment, so those listener classes decide
		// what each choice does.
		new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage(
				"确定要注销当前账号吗?")
		.setPositiveButton("确定", new MySettingOkListener(this))
		.setNegativeButton(
				"取消", new MySettingNoopListener(this)).show();
	}


	protected void logout() {

		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);

		RequestParams params = new RequestParams();

		// The request runs asynchronously, so the local cleanup below happens at once, whatever
		// the server answers.
		httpClient.get(activity, "http://rest.api.example/logout.json", params, new LogoutSuccessHandler(this));
		// The cookies, the login flag and the stored credentials are all cleared, so the local
		// state no longer shows a signed-in user.
		myCookieStore.clear();
		SettingsPrefs.setLoggedIn(activity, false);
		SettingsPrefs.setCredentials(activity, "", "");
		logoutButton.setVisibility(View.INVISIBLE);
		
		// The RESULT_OK is delivered to whichever activity started the host, once the host
		// finishes.
		activity.setResult(Activity.RESULT_OK);
	}
}
