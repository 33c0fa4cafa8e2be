/*
 * Settings screen fragment: it binds each settings row and the logout button to one shared click
 * listener, and ties the image auto-load checkbox to a preference. It shows the app version and
 * colours text and separators for the current theme. onResume redraws the login/logout button from
 * the stored login state. checkUpdate either opens the update dialog for a stored URL or shows a
 * progress dialog and queries the config endpoint. logout sends a logout request and, without
 * waiting for it, clears the cookies, login flag, password and reply draft.
 */
package com.lannonex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.R;
import com.lannonex.config.ApiConstants;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

/**
 * 设置页面
 */
@SuppressLint("NewApi")
public class SettingFragement extends Fragment {
	private View rootView;
	CheckBox autoLoadCheckBox;
	TextView cacheSizeText ;
	protected SharedPreferences themePrefs;
	private TextView versionText;
	Button logoutButton ;
	View versionMarkView ;
	private View separatorLine1, separatorLine2, separatorLine3, separatorLine4,
			separatorLine5, separatorLine6, separatorLine7, separatorLine8;
	protected boolean nightMode;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	ProgressDialog progressDialog;
	FragmentActivity activity ;
	/**
	 * Created when the fragment is built, before any view exists, and holding a reference to this
	 * fragment. All row clicks go through this one listener.
	 */
	private View.OnClickListener clickListener = new SettingClickListener2(this);
	/**
	 * 图片自动加载 状态改变监听
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new SettingCheckListener(this);
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new SettingHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity() ;
		rootView = inflater.inflate(R.layout.settinglayout, null);
		this.themePrefs = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
		bindViews();
		handler.sendEmptyMessage(2);
		// The version is cached in the static ApiConstants.nickName, so the package lookup runs
		// only while that value is empty. versionName goes into nickName and versionCode into
		// requestCounter. If the lookup fails, nickName falls back to "4.0.3" and requestCounter
		// is left as it was.
		if (TextUtils.isEmpty(ApiConstants.nickName)) {
			try {
				ApiConstants.nickName = getActivity().getPackageManager().getPackageInfo(
						"com.lannonex.activity", 0).versionName;
				ApiConstants.requestCounter = getActivity().getPackageManager()
						.getPackageInfo("com.lannonex.activity", 0).versionCode;
			} catch (Exception e) {
				ApiConstants.nickName = "4.0.3";
			}
		}
		// Prefixed with "V", for example "V4.0.3".
		versionText.setText("V" + ApiConstants.nickName);
		applyTheme();
		return rootView;
	}

	private void bindViews() {
		
		rootView.findViewById(R.id.lay_set_imgmass).setOnClickListener(clickListener);
		rootView.findViewById(R.id.lay_set_cache).setOnClickListener(clickListener);
		rootView.findViewById(R.id.lay_set_guide).setOnClickListener(clickListener);
		
		rootView.findViewById(R.id.lay_set_grade).setOnClickListener(clickListener);
		rootView.findViewById(R.id.lay_set_feedback).setOnClickListener(clickListener);
		rootView.findViewById(R.id.lay_set_faq).setOnClickListener(clickListener);
		rootView.findViewById(R.id.lay_set_ver).setOnClickListener(clickListener);
		versionMarkView = rootView.findViewById(R.id.tv_set_ver_tag_mark) ;
		// The version mark is visible only when a non-empty update URL is stored, and it is hidden
		// otherwise.
		if (TextUtils.isEmpty(SettingsPrefs.getUpdateUrl(activity))){
			versionMarkView.setVisibility(View.GONE);
		}else {
			versionMarkView.setBackgroundResource(nightMode?R.drawable.main_tab_item_bg_night:R.drawable.main_tab_item_bg);
			versionMarkView.setVisibility(View.VISIBLE);
		}

		separatorLine1 = rootView.findViewById(R.id.set_line_1);
		separatorLine2 = rootView.findViewById(R.id.set_line_2);
		separatorLine3 = rootView.findViewById(R.id.set_line_3);
		separatorLine4 = rootView.findViewById(R.id.set_line_4);
		separatorLine5 = rootView.findViewById(R.id.set_line_5);
		separatorLine6 = rootView.findViewById(R.id.set_line_6);
		separatorLine7 = rootView.findViewById(R.id.set_line_7);
		separatorLine8 = rootView.findViewById(R.id.set_line_8);
		
		/**
		 * 图片自动加载复选框
		 */
		autoLoadCheckBox = (CheckBox) rootView.findViewById(R.id.tb_set_imageauto);
		/**
		 * 缓存数量
		 */
		cacheSizeText = (TextView) rootView.findViewById(R.id.tv_set_cache_size);
		/*
		 * 版本号
		 */
		versionText =  (TextView) rootView.findViewById(R.id.tv_set_ver_num) ;
		
		// The tag holds the preference key, the same key read below with a default of true when it
		// was never saved.
		autoLoadCheckBox.setTag("isAutoLoadpicture");
		autoLoadCheckBox.setChecked(SettingsPrefs.getUserPrefs(activity).getBoolean("isAutoLoadpicture", true));
		// The listener is attached after setChecked, so loading the stored state does not fire it.
		autoLoadCheckBox.setOnCheckedChangeListener(checkedListener);
		logoutButton =  (Button) rootView.findViewById(R.id.btn_set_logout);
		// Always visible, because onResume sets its text and background from the login state.
		logoutButton.setVisibility(View.VISIBLE);
		logoutButton.setOnClickListener(clickListener);
	}

	private void applyTheme() {
		  
    	// One colour is used for all row labels, chosen by getColorByTheme between a day and a
    	// night resource.
    	int stringColor = MopUtils.getColorByTheme(activity ,nightMode, R.color.color_six9 , R.color.color_five_c) ;
    	((TextView) rootView.findViewById(R.id.tv_set_imgmass)).setTextColor(stringColor);
    	((TextView) rootView.findViewById(R.id.tv_set_cache)).setTextColor(stringColor);
    	((TextView) rootView.findViewById(R.id.tv_set_guide)).setTextColor(stringColor);
    	((TextView) rootView.findViewById(R.id.tv_set_point)).setTextColor(stringColor);
    	((TextView) rootView.findViewById(R.id.tv_set_feedback)).setTextColor(stringColor);
    	((TextView) rootView.findViewById(R.id.tv_set_faq)).setTextColor(stringColor);
    	((TextView) rootView.findViewById(R.id.tv_set_ver_tag)).setTextColor(stringColor);
    	logoutButton.setTextColor(MopUtils.getColorByTheme(activity , nightMode,R.color.white,R.color.main_dialog_btn_text_color_night));
    	int lineBg =  MopUtils.getColorByTheme(activity, nightMode, R.color.default_line,R.color.title_bottom_line_color_night);
		separatorLine1.setBackgroundColor(lineBg);
		separatorLine2.setBackgroundColor(lineBg);
		separatorLine3.setBackgroundColor(lineBg);
		separatorLine4.setBackgroundColor(lineBg);
		separatorLine5.setBackgroundColor(lineBg);
		separatorLine6.setBackgroundColor(lineBg);
		separatorLine7.setBackgroundColor(lineBg);
		separatorLine8.setBackgroundColor(lineBg);
	}

	@Override
	public void onResume() {
		super.onResume();
		themePrefs = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
		// Re-read on every resume, so returning from another screen shows the current state.
		// Logged in shows gray "注销登录", otherwise green "登录".
		logoutButton.setText(SettingsPrefs.isLoggedIn(activity) ? "注销登录":"登录");
		logoutButton.setBackgroundResource(SettingsPrefs.isLoggedIn(activity) ? R.drawable.selector_btn_gray_bg:R.drawable.selector_btn_green_bg);
		// Every resume marks the host activity's result as RESULT_OK.
		activity.setResult(Activity.RESULT_OK) ;
	}
	
	final void checkUpdate() {
		String upUrl =  SettingsPrefs.getUpdateUrl(activity) ;
        // A stored update URL skips the network and opens the update dialog at once.
        if(null != upUrl && upUrl.length() > 0){
        	MopUtils.showUpdateDialog(activity, upUrl);
        }else{
        	// The progress dialog is created on first use and reused on later checks.
        	if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setTitle("版本检测");
				progressDialog.setMessage("正在检测最新版本，请稍候...");
				// Cancelable, so the back key can dismiss it while the check runs.
				progressDialog.setCancelable(true);
 
			}
			progressDialog.show();
			MopAsyncHttpClient hClient = new MopAsyncHttpClient();
			// The persistent cookie store sends the saved cookies with the version request.
			hClient.setCookieStore(new PersistentCookieStore(activity));
			RequestParams params = new RequestParams();
			params.put("appid", "YOUR_APP_ID");
			hClient.get(activity, "http://rest.app.example/config.json", params,new VersionCheckHandler(this));
        }
	}

	/**
	 * 清理缓存对话框
	 */
	final void showClearCacheDialog() {
		// The dialog can also be dismissed by a tap outside it. Only the positive button goes to
		// ClearCacheDialogListener.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要清除缓存吗?")
				.setPositiveButton("确定",new ClearCacheDialogListener(this)).setNegativeButton("取消", new SettingDismissListener(this))
				.show().setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 注销账号确认对话框
	 */
	protected void showLogoutDialog() {
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("确定要注销当前账号吗?")
				.setPositiveButton("确定", new SettingOkListener(this))
				.setNegativeButton("取消", new SettingCancelListener(this)).show();
	}
	
	protected void logout(){
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore cookieStore = new PersistentCookieStore(getActivity());
		client.setCookieStore(cookieStore);
		RequestParams params = new RequestParams();
		client.get(getActivity(),"http://rest.app.example/logout.json" , params ,new LogoutMessageHandler(this));
		cookieStore.clear();
		// Local state is cleared right after the request is queued, without waiting for its
		// response. The stored name is kept with an empty password, and the reply draft is
		// emptied.
		SettingsPrefs.setLoggedIn(getActivity(), false);
		//清除用户名及密码
		SettingsPrefs.setCredentials(getActivity(), SettingsPrefs.getPreference(getActivity(), "name", String.class).toString(), "");
		//清除草稿
		SettingsPrefs.setReplyDraft(getActivity(), "");
		activity.setResult(Activity.RESULT_OK) ;
		// The login flag was just set to false, so the button switches to the green "登录" state.
		logoutButton.setText(SettingsPrefs.isLoggedIn(activity) ? "注销登录":"登录");
		logoutButton.setBackgroundResource(SettingsPrefs.isLoggedIn(activity) ? R.drawable.selector_btn_gray_bg:R.drawable.selector_btn_green_bg);
	}
}
