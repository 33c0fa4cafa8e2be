/*
 * Shows and edits the signed-in user's profile: portrait, level progress, points, sex, birthday,
 * location and signature, plus a popup for buying back a punch-in streak. Profile data comes from
 * the Session application object, or from one network fetch when the session has none. Edits come
 * from wheel pickers, an address screen and the signature field, and checkAndSave submits them
 * only when something changed and a location is set. A new portrait goes from camera or gallery
 * through onActivityResult, which decodes, rotates and saves it to a file. requestSign then gets
 * or reuses a sign before uploadHeadImage and, once uploadResult is set, saveRuleImage. Requests
 * are asynchronous and their replies go to handler classes built with this activity, while colours
 * follow a night-mode preference that onResume checks again.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.config.ApiConstants;
import com.lannonex.manager.Session;
import com.lannonex.model.PunchInfo;
import com.lannonex.model.UserInfo;
import com.lannonex.result.UploadResult;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SpanUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.views.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelView;

public class UserCenterActivity extends BaseFragmentActivity {
	CircleImageView portraitView;
	private TextView nicknameView;
	private TextView levelView;
	private TextView levelPointView;
	private ProgressBar levelProgress;
	private TextView integralView;
	TextView mpView;

	Context context3;

	private RelativeLayout userCenterView;
	private LinearLayout rootLayout;
	/**
	 * One listener instance is attached to every tappable view set up here, including views inside
	 * both popups and the wheel panel's cancel and OK buttons.
	 */
	private View.OnClickListener clickListener = new UserCenterClickListener(this);

	private InputStream inputStream;
	private Uri imageUri;
	private Uri cameraUri;
	private ContentResolver resolver;
	private Bitmap decodedBitmap;
	TextView birthdayView;
	TextView sexView;
	TextView addressView;
	EditText explainEdit;
	private TextView saveButton;

	private TextView wheelCancel;
	private TextView wheelOk;
	private LinearLayout wheelLayout;
	private LinearLayout wheelsContainer;

	private LinearLayout.LayoutParams wheelParams;

	/**
	 * The year wheel.
	 */
	WheelView yearWheel;
	/**
	 * The month wheel.
	 */
	WheelView monthWheel;
	/**
	 * The day wheel.
	 */
	WheelView dayWheel;

	/**
	 * Single wheel whose items are sexNames, so its current index and the sex code are the same
	 * number.
	 */
	WheelView valueWheel;
	/**
	 * The maximum available year.
	 */
	int maxYear;
	/**
	 * Number of months in a year.
	 */
	private static final int MAX_MONTH = 12;

	TextView ransomView;
	TextView punchDaysText;

	private View picButton;
	private View cameraButton;
	private View photoCancelButton;
	private View photoMenuView;
	private static final int REQUEST_PICK = 1024;
	private static final int REQUEST_CAMERA = 1025;
	private static final int REQUEST_ADDRESS = 1026;
	UserInfo userInfo;
	private Session session;
	/**
	 * Both codes start empty and are filled from the loaded user info or from the address screen's
	 * result; checkAndSave will not submit while either is empty.
	 */
	private String provinceCode = "";// 省份编码
	private String cityCode = "";// 城市编码
	private String introduce = "";// 签名
	/**
	 * Birthday in DateFormatter.formatDay form; it starts as today, loadUserInfo replaces it, and
	 * showWheel splits it on dashes into year, month and day.
	 */
	String birthday = DateFormatter.formatDay(new Date().getTime());
	/**
	 * Sex code, used directly as an index into sexNames and as the sex wheel position, so values
	 * outside 0 to 2 cannot be shown.
	 */
	int sex = 0;
	String[] sexNames = { "女", "男", "就不告诉你" };
	/**
	 * The min year available.
	 */
	int minYear = 1970;

	/**
	 * Result of the portrait upload; saveRuleImage reads it, so it has to be set before
	 * requestSign(false) is called.
	 */
	protected UploadResult uploadResult;
	/** 密串签名 */
	protected String sign;
	/**
	 * Buy-back details; openRansom fills its two texts only when this is non-null.
	 */
	protected PunchInfo punchInfo;

	ProgressDialog loadingDialog;

	PopupWindow photoPopup;
	PopupWindow buyPopup;

	private TextView castMpView;//消耗
	private TextView allMpView;//总的
	private int tagColor;
	private int valueColor;
	/**
	 * 昼夜间模式
	 */
	private boolean nightMode;
	/**
	 * File holding the saved, rotated portrait; onActivityResult points headFile and photoFile at
	 * the same file, and requestSign(true) uploads headFile.
	 */
	File headFile;
	File photoFile;
	ScrollView scrollView;

	protected String headUrl;
	/** Which of the user's topics was opened from the list, kept while the topic screen is shown. */
	int openPosition;

	public void setOpenPositon(int position) {
		openPosition = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context3 is set first because initWheels and loadUserInfo pass it on to widgets and
		// preferences.
		context3 = this;
		session = (Session) getApplicationContext();

		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_equpment_list, null);
		setContentView(rootLayout);

		// Drops the child at index 2 of the shared layout and appends the profile layout, so the
		// profile view becomes the root's last child.
		rootLayout.removeViewAt(2);
		userCenterView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.usercenter, null);
		rootLayout.addView(userCenterView);
		// initWheels finds its panels through the activity's findViewById, so it must run after
		// the profile layout is attached to the root.
		initWheels();
		initViews2();
		loadUserInfo(true);
		nightMode = SettingsPrefs.isNightMode(context3);
		// applyTheme calls setupToolbar with this field, so the toolbar has to be found before the
		// first theme pass.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		applyTheme();
		loadBuyInfo();
	}

	@Override
	protected void onResume() {
		// Colours are redrawn only when the stored preference differs from the mode this screen
		// last used; the flag is flipped to match before applyTheme reads it.
		if (nightMode != SettingsPrefs.isNightMode(context3)) {
			nightMode = !nightMode;
			applyTheme();
		}
		super.onResume();
	}

	private void initViews2() {
		scrollView = (ScrollView) userCenterView.findViewById(R.id.sv_ucenter);
		portraitView = (CircleImageView) userCenterView
				.findViewById(R.id.iv_usercenter_portrait);
		changeImgView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_changeimg);
		portraitView.setOnClickListener(clickListener);
		changeImgView.setOnClickListener(clickListener);
		levelView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_level);
		levelProgress = (ProgressBar) userCenterView
				.findViewById(R.id.pb_usercenter_level);
		levelPointView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_level_point);

		mpView = (TextView) userCenterView.findViewById(R.id.tv_usercenter_mp);
		integralView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_fre);

		nicknameView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_nicename);

		sexView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_sex_value);
		userCenterView.findViewById(R.id.lay_usercenter_sex_value)
				.setOnClickListener(clickListener);
		birthdayView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_birthday_value);
		userCenterView.findViewById(R.id.lay_usercenter_birthday_value)
				.setOnClickListener(clickListener);
		addressView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_add_value);
		userCenterView.findViewById(R.id.lay_usercenter_add_value)
				.setOnClickListener(clickListener);
		userCenterView.findViewById(R.id.lay_usercenter_my_setting)
				.setOnClickListener(clickListener);
		explainEdit = (EditText) userCenterView
				.findViewById(R.id.et_usercenter_explain);
		explainEdit.clearFocus();
		explainEdit.setTextSize(16.0f);
		saveButton = (TextView) userCenterView
				.findViewById(R.id.btn_usercenter_save);
		saveButton.setOnClickListener(clickListener);
		ransomView = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_ransom);
		punchDaysText = (TextView) userCenterView
				.findViewById(R.id.tv_usercenter_punch_days);
		ransomView.setOnClickListener(clickListener);
		// The buy-back entry stays hidden at first; loadBuyInfo and buyPunchDays hide it again
		// each time they send a request.
		ransomView.setVisibility(View.INVISIBLE);
		wheelCancel = (TextView) userCenterView
				.findViewById(R.id.tv_wheel_cancel);
		wheelOk = (TextView) userCenterView.findViewById(R.id.tv_wheel_ok);
		wheelCancel.setOnClickListener(clickListener);
		wheelOk.setOnClickListener(clickListener);

		// One dialog serves every submit and upload; each caller shows it only when it is not
		// already showing, so overlapping requests do not stack dialogs.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在提交数据，请稍候...");
		loadingDialog.setCancelable(true);

		Runnable scrollToTop = new ScrollToTopRunnable(UserCenterActivity.this); 
		new Handler().postDelayed(scrollToTop, 200);
	}

 
	/**
	 * Fills the header and the editable rows from the session's user info and copies the editable
	 * values into the fields checkAndSave compares against.
	 */
	void loadUserInfo(boolean inequation) {
		userInfo = session.getUserInfo();
		if (userInfo != null) {
			headUrl = "http://i2.avatars.example/head/"
					+ SettingsPrefs.getUserId(context3) + "/100x100?";

			// A random number is appended to a URL that ends in "?", so each load uses a new
			// address and the image loader does not reuse an earlier cached portrait.
			ImageLoader.getInstance().displayImage(headUrl + Math.random(), portraitView, MopUtils.getPortraitOptionsRound(context3));

			levelView.setText("等级：Lv." + userInfo.getLevel());
			nicknameView.setText(userInfo.getUserName());
			integralView.setText("积分：" + userInfo.getIntegral());
			mpView.setText(userInfo.getMp() + "MP");
			// The bar's maximum is maxIntegral when it is positive, otherwise minIntegral:
			// integral 150 with maxIntegral 200 shows 150 of 200 and "150/200"; with maxIntegral 0
			// and minIntegral 100 it shows "150/100".
			int max = 0;
			if (userInfo.getMaxIntegral() > 0) {
				max = userInfo.getMaxIntegral();
			} else {
				max = userInfo.getMinIntegral();
			}
			levelProgress.setMax(max);
			levelProgress.setProgress(userInfo.getIntegral());
			levelPointView.setText(userInfo.getIntegral() + "/" + max);

			// birthday is always reformatted, but the row stays blank when birthYear is 0, so the
			// field and the shown text can differ.
			birthday = DateFormatter.formatDay(userInfo.getBirthYear());
			if (userInfo.getBirthYear() == 0) {
				birthdayView.setText("");
			} else {
				birthdayView.setText(birthday);
			}
			sex = userInfo.getSex();
			sexView.setText(sexNames[sex]);
			addressView.setText(userInfo.getLocation());
			explainEdit.setText(userInfo.getSign());
			provinceCode = userInfo.getProvinceCode();
			cityCode = userInfo.getCityCode();
		} else {
			// The flag allows one network fetch when the session has no user; a call with false
			// shows a failure toast and closes the screen.
			if (inequation) {
				fetchUserInfo();
			} else {
				ToastHelper.showLongToast(context3, "查询用户信息失败");
				finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// While the buy popup is open, the up button closes only the popup, because openRansom
			// installs the popup's toolbar as the action bar.
			if (buyPopup != null && buyPopup.isShowing()) {
				buyPopup.dismiss();
			} else {
				finish();
			}
			break;
		}
		return true;
	}
	/**
	 * Recolours the title frame, info header, header texts, MP icon and row labels for nightMode,
	 * and stores tagColor and valueColor for openRansom and showPhotoMenu.
	 */
	private void applyTheme() {
		setupToolbar(toolbar, "个人资料", true);
		findViewById(R.id.mainTitleFrame).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode,
						R.color.bg_main_color_day, R.color.bg_main_color_night));
		findViewById(R.id.layout_ucenter_info).setBackgroundResource(
				nightMode ? R.drawable.userinfo_bg_night
						: R.drawable.userinfo_bg);
		final int color = MopUtils.getColorByTheme(this, nightMode,
				R.color.white, R.color.color_sixc);
		changeImgView.setTextColor(color);
		nicknameView.setTextColor(color);
		levelView.setTextColor(color);
		levelPointView.setTextColor(color);
		integralView.setTextColor(color);
		mpView.setTextColor(color);
		mpView.setCompoundDrawablesWithIntrinsicBounds(nightMode ? R.drawable.ico_mp_night
				: R.drawable.ico_mp, 0, 0, 0);
		saveButton.setTextColor(MopUtils.getColorByTheme(this, nightMode,
				R.color.white,
				R.color.main_dialog_btn_text_color_night));
 
		tagColor = MopUtils.getColorByTheme(this, nightMode,
				R.color.color_six3, R.color.color_six9);
		valueColor = MopUtils.getColorByTheme(this, nightMode, R.color.color_six9,  R.color.color_five_c);

		((TextView) findViewById(R.id.tv_usercenter_my_setting_value))
				.setTextColor(valueColor);
		((TextView) findViewById(R.id.tv_usercenter_my_setting_tag))
				.setTextColor(tagColor);
		((TextView) findViewById(R.id.tv_usercenter_sex_tag))
				.setTextColor(valueColor);
		((TextView) findViewById(R.id.tv_usercenter_add_tag))
				.setTextColor(valueColor);
		((TextView) findViewById(R.id.tv_usercenter_birthday_tag))
				.setTextColor(valueColor);
		((TextView) findViewById(R.id.tv_usercenter_explain_tag))
				.setTextColor(valueColor);

		((TextView) findViewById(R.id.tv_usercenter_sex_value))
				.setTextColor(tagColor);
		((TextView) findViewById(R.id.tv_usercenter_add_value))
				.setTextColor(tagColor);
		((TextView) findViewById(R.id.tv_usercenter_birthday_value))
				.setTextColor(tagColor);
		((TextView) findViewById(R.id.et_usercenter_explain))
				.setTextColor(tagColor);
	}
 
	/**
	 * Builds a full-screen popup for buying back the punch-in streak, with its own toolbar and buy
	 * and cancel buttons handled by clickListener.
	 */
	protected void openRansom() {

		View view = LayoutInflater.from(context3).inflate(
				R.layout.lay_buy_login, null);
		view.findViewById(R.id.layout_title_line).setBackgroundColor(
				MopUtils.getColorByTheme(context3, nightMode,
						R.color.title_bottom_line_color_day,
						R.color.title_bottom_line_color_night));

		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

		toolbar.setTitle("购买连续打卡");
		toolbar.setTitleTextAppearance(context3, R.style.TitleTextAppearance);
		toolbar.setLogo(nightMode ? R.drawable.logo_night : R.drawable.logo);
		toolbar.showOverflowMenu();
		// The popup's toolbar replaces the activity's toolbar as the support action bar, which
		// sends its home presses to onOptionsItemSelected.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setBackgroundColor(getResources().getColor(
				nightMode ? R.color.bg_title_night : R.color.bg_title_day));
		toolbar.setTitleTextColor(MopUtils.getColorByTheme(context3, nightMode,
				R.color.color_six3, R.color.color_six9));
		toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

		// The popup is rebuilt from scratch on every call, so no state carries over from an
		// earlier opening.
		buyPopup = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		buyPopup.setClippingEnabled(false);
		// Giving the popup a background lets outside touches and the back key dismiss it together
		// with setOutsideTouchable and setFocusable.
		buyPopup.setBackgroundDrawable(new BitmapDrawable());
		buyPopup.setOutsideTouchable(true);
		buyPopup.setFocusable(true);

		allMpView = (TextView) view.findViewById(R.id.tvMessAllMP);
		allMpView.setTextSize(18.0F);
		castMpView = (TextView) view.findViewById(R.id.tvMessCastMP);
		castMpView.setTextSize(16.0F);
		view.findViewById(R.id.btn_buy_cancle).setOnClickListener(clickListener);
		view.findViewById(R.id.btn_buy_ok).setOnClickListener(clickListener);

		if (punchInfo != null) {
			String total = "您目前拥有：" + punchInfo.getMp() + "MP";
			allMpView.setTextColor(tagColor);
			castMpView.setTextColor(tagColor);
			// The prefix before the number is 6 characters, and the span ends before the trailing
			// "MP": with mp 35 the text has length 10 and characters 6 to 8, "35", are coloured.
			SpanUtils.setColorSpan(allMpView, total, 6, total.length() - 2,
					getResources().getColor(nightMode?R.color.text_mp_color_night:R.color.text_mp_color_day));
			total = "您的最高连续登录是：" + punchInfo.getMaxDays() + "天，赎回需要消耗"
					+ punchInfo.getExpendMp() + "MP";
			
			// The span starts where the expend amount plus "MP" begins and ends before "MP": with
			// expendMp 20 the suffix "20MP" has length 4, so only "20" is coloured.
			SpanUtils.setColorSpan(castMpView, total, total.length()
					- (punchInfo.getExpendMp() + "MP").length(),
					total.length() - 2,getResources().getColor(!nightMode?R.color.text_mp_color_day:R.color.text_mp_color_night));
		}

		// Offsets the full-screen popup by the status bar height because clipping is disabled and
		// the window would otherwise reach up under the bar.
		buyPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, getStatusBarHeight());
	
		view.setBackgroundColor(MopUtils.getColorByTheme(context3, nightMode,
				R.color.bg_main_color_day, R.color.bg_main_color_night));
	}

	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Reads the framework's status_bar_height dimension; getIdentifier returns 0 when no such
		// resource exists, and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Validates the edited profile and submits it if anything changed.
	 */
	protected void checkAndSave() {
		if (userInfo != null) {
			// Because && binds tighter than ||, this is true when all four values are unchanged or
			// when either location code is empty; the inner check then picks which toast to show.
			if ((sex == userInfo.getSex())
					&& (birthday.equals(DateFormatter.formatDay(userInfo
							.getBirthYear())))
					&& (addressView.getText().toString().trim().equals(userInfo
							.getLocation()))
					&& (explainEdit.getText().toString().trim().equals(userInfo
							.getSign()))
					|| TextUtils.isEmpty(cityCode)
					|| TextUtils.isEmpty(provinceCode)) {
				if (TextUtils.isEmpty(cityCode)
						|| TextUtils.isEmpty(provinceCode)) {
					ToastHelper.showLongToast(context3, "请选择所在地");
				} else {
					ToastHelper.showLongToast(context3, "您未做任何修改,请修改后再保存^_^");
				}
			} else {
				introduce = explainEdit.getText().toString().trim();
				// The birthday sent is the row's displayed text, not the birthday field, so a
				// blank row sends an empty string.
				birthday = birthdayView.getText().toString().trim();
				submitProfile();
			}
		}
	}

	private void fetchUserInfo() {
		// Uses a persistent cookie store so the request carries the stored login cookies;
		// UserInfoRefreshHandler handles the reply.
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		client.get(this,
				"http://rest.api.example/hi/ugc/userInfo.json",
				new RequestParams(), new UserInfoRefreshHandler(this));
	}

	/**
	 * Posts the portrait file as multipart data with the sign obtained for uploadParams;
	 * UploadPhotoHandler receives the upload result.
	 */
	void uploadHeadImage(File file) {
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// These two values are the same pairs listed in uploadParams, the string the sign was
		// requested for.
		params.put("upfileElemName", "Filedata");
		params.put("projectName", "primHeadImg");
		params.put("sign", sign);
		try {
			params.put("Filedata", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post(this, "http://upload.api.example/file/uploadImg", params,
				new UploadPhotoHandler(UserCenterActivity.this));
	}

	/**
	 * Sends the uploaded image's URI and its primSign with a fresh sign, filed under the current
	 * user id; ChangeAvatarHandler handles the reply.
	 */
	void saveRuleImage(UploadResult result) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(context3));
		RequestParams params = new RequestParams();
		int userId = SettingsPrefs.getUserId(context3);
		String userName = "";
		// Falls back to an empty user name when the session has no user info or the name is null.
		if (((Session) getApplication()).getUserInfo() != null
				&& ((Session) getApplication()).getUserInfo().getUserName() != null) {
			userName = ((Session) getApplication()).getUserInfo().getUserName();
		}
		params.put("sign", sign);
		params.put("primUri", result.getImgInfo().getPrimUri());
		params.put("primSign", result.getPrimSign());
		params.put("projectName", "headImg");
		// projectName and ruleId here repeat the pairs in the signParams string built by
		// requestSign(false).
		params.put("ruleId", userId + "");
		params.put("userName", userName);
		params.put("cutpx", "29,29,214,215");
		client.post(context3, "http://upload.api.example/file/saveRuleImg", params,
				new ChangeAvatarHandler(UserCenterActivity.this));
	}

	
	
 
	final String uploadParams = "upfileElemName=Filedata,projectName=primHeadImg";
	/**
	 * Static, so signs cached for a parameter string are shared by every instance of this screen
	 * for the life of the process.
	 */
	static Map<String, String> signCache = new HashMap<String, String>();
	String signParams = "";
	/**
	 * Picks the parameter string for the step, either upload or save, then uses a cached sign or
	 * fetches a new one; UploadSignHandler gets the same flag so the reply can continue the right
	 * step.
	 */
	final void requestSign(boolean upload) {
		RequestParams params = new RequestParams();
		signParams = "";
		if (upload) {
			signParams = uploadParams;
		} else {
			int userId = SettingsPrefs.getUserId(context3);
			if (userId > 0) {
				signParams = "projectName=headImg,ruleId=" + userId;
			} else {
				ToastHelper.showToast(context3, "获取校验码失败,请稍后再试");
			}
		}
		// On a miss the request sends signStr and shows the loading dialog; on a hit the next step
		// runs at once without a network call.
		sign = signCache.get(signParams);
		if (TextUtils.isEmpty(sign)) {
			params.put("signStr", signParams);
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			MopAsyncHttpClient client = new MopAsyncHttpClient();
			client.get(UserCenterActivity.this, "http://rest.api.example/getSign.json",
					params, new UploadSignHandler(UserCenterActivity.this, upload));
		} else {
			// With a cached sign, true uploads headFile and false saves uploadResult, so each
			// needs its field set before this call.
			if (upload) {
				uploadHeadImage(headFile);
			} else {
				saveRuleImage(uploadResult);
			}
		}
	}
	
	/**
	 * Sends a cookie-carrying GET with no parameters; HeadImageRefreshHandler handles the reply.
	 */
	final void updateHeadOnServer() {
		RequestParams params = new RequestParams();
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		client.get(this, "http://rest.api.example//hi/ugc/updateHead",
				params, new HeadImageRefreshHandler(this));
	}
	
 

	/**
	 * Hides the buy-back entry and asks for the buy-back details with the login cookies;
	 * PunchInfoHandler handles the reply.
	 */
	private void loadBuyInfo() {
		ransomView.setVisibility(View.INVISIBLE);
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(context3));
		RequestParams params = new RequestParams();
		client.get(context3, "http://rest.api.example/punch/buyInfo.json", params,
				new PunchInfoHandler(UserCenterActivity.this));
	}

	/**
	 * Sends the purchase request with the login cookies, hiding the buy-back entry while it runs;
	 * PunchBuyHandler handles the reply.
	 */
	final void buyPunchDays() {
		ransomView.setVisibility(View.INVISIBLE);
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(context3));
		RequestParams params = new RequestParams();
		client.get(context3, "http://rest.api.example/punch/buy.json", params,
				new PunchBuyHandler(UserCenterActivity.this));
	}

	/**
	 * Sends the edited profile as query parameters of a GET; the values come from the fields
	 * checkAndSave just refreshed, and SaveProfileHandler handles the reply.
	 */
	private void submitProfile() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(context3));
		RequestParams params = new RequestParams();
		params.put("provinceCode", provinceCode);
		params.put("cityCode", cityCode);
		params.put("introduce", introduce);
		params.put("sex", sex);
		params.put("birthdayStr", birthday);
		client.get(context3,
				"http://rest.api.example/hi/ugc/saveUserInfo.json",
				params, new SaveProfileHandler(UserCenterActivity.this));
	}

	private Bitmap headBitmap;

	//修改头像
	final void showPhotoMenu() {
		// The photo menu popup is built once and reused; later calls only recolour and show it.
		if (photoPopup == null) {
			photoMenuView = LayoutInflater.from(this).inflate(
					R.layout.selectphototypeview, null);
			// Semi-transparent black backdrop; a non-null background also lets the focusable popup
			// close on outside touches.
			final ColorDrawable dw = new ColorDrawable(Color.argb(60, 0, 0, 0));
			cameraButton = photoMenuView.findViewById(R.id.iv_photo_camera);
			picButton = photoMenuView.findViewById(R.id.iv_photo_pic);
			photoCancelButton = photoMenuView.findViewById(R.id.btn_cancel);
			cameraButton.setOnClickListener(clickListener);
			picButton.setOnClickListener(clickListener);
			photoCancelButton.setOnClickListener(clickListener);
			photoPopup = new PopupWindow(photoMenuView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			photoPopup.setFocusable(true);

			photoPopup.setBackgroundDrawable(dw);
		}
		
		// Colours are reapplied on every show because nightMode may have changed since the popup
		// was built.
		photoMenuView.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.main_dialog_bg_day, R.color.main_dialog_bg_night));
		photoPopup.setAnimationStyle(R.style.PopupAnimationBottom);

		photoPopup.showAtLocation(photoCancelButton, Gravity.BOTTOM, 0, 0);
		if(photoMenuView!=null){
			 
			((TextView) (photoMenuView.findViewById(R.id.tv_photo_camera))).setTextColor(tagColor);
			((TextView) (photoMenuView.findViewById(R.id.tv_photo_pic))).setTextColor(tagColor);
		}
	}

	
	private TextView changeImgView;

	/**
	 * Creates an empty image entry in external media, titled with the current time to the second,
	 * and asks the camera to write into it; any failure, such as missing external storage, shows
	 * an insert-card toast.
	 */
	@SuppressLint("SimpleDateFormat")
	final void takePhoto() {
		try {
			System.out.println(Build.BRAND);

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			String date = dateFormat.format(new java.util.Date());

			ContentValues values = new ContentValues(); // 声明一个图片数据库实例对象
			values.put(Media.TITLE, date); // 存入图片的名称
			// The returned Uri is kept in cameraUri, which onActivityResult prefers over the
			// camera's returned data.
			cameraUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI,
					values); // 插入图片数据库并返回新图片的Uri
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE"); // 声明一个启动系统相机的Intent
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri); // 拍照结果写入该Uri
			startActivityForResult(cameraIntent, REQUEST_CAMERA); // 启动系统的拍照功能
		} catch (Exception e) {
			Toast.makeText(this, "请插入存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens a chooser for picking an image from internal media; the result arrives under
	 * REQUEST_PICK.
	 */
	final void pickPhoto() {
		Intent intent = new Intent();
		intent.setData(Uri.parse("content://media/internal/images/media"));
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"), REQUEST_PICK);
	}

	 

	/**
	 * Id of the row whose wheel panel is open, 0 when closed; toggleWheel(false) resets it to 0.
	 */
	int wheelState = 0;
	/**
	 * Records whether the birthday wheels or the sex wheel are the ones currently in the panel.
	 */
	boolean wheelIsBirthday;
	/**
	 * All four wheels share this listener, so it relies on wheelIsBirthday to know which values
	 * changed.
	 */
	private kankan.wheel.widget.OnWheelChangedListener wheelListener = new WheelChangeListener(this);

	/**
	 * Shows the birthday wheels or the sex wheel for the clicked row.
	 * 
	 * @param id
	 */
	void showWheel(int id) {
		// The panel slides in when wheelState differs from the clicked row's id and slides out
		// otherwise; the container is cleared so only the chosen wheels are added.
		toggleWheel(wheelState != id);
		wheelsContainer.removeAllViews();
		if (id == R.id.lay_usercenter_birthday_value) {
			wheelIsBirthday = true;
			wheelsContainer.addView(yearWheel, wheelParams);
			wheelsContainer.addView(monthWheel, wheelParams);
			wheelsContainer.addView(dayWheel, wheelParams);

			try {
				// With maxYear 2020 and birthday "1990-05-17", the day wheel is rebuilt for May,
				// then the wheels move to year index 30, month index 4 and day index 16; a parse
				// failure is only logged and the wheels keep their old positions.
				String[] birthdays = birthday.split("-");
				refreshDays(Integer.valueOf(birthdays[0]),
						Integer.valueOf(birthdays[1]));
				yearWheel.setCurrentItem(maxYear - Integer.valueOf(birthdays[0]));
				monthWheel.setCurrentItem(Integer.valueOf(birthdays[1]) - 1);
				dayWheel.setCurrentItem(Integer.valueOf(birthdays[2]) - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			wheelIsBirthday = false;
			wheelsContainer.addView(valueWheel, wheelParams);
			valueWheel.setCurrentItem(sex);
		}
	}

	/**
	 * Plays the slide-in or slide-out animation and sets visibility to match, so onBackPressed can
	 * test isShown.
	 */
	final void toggleWheel(boolean toggle) {
		Animation animation = AnimationUtils.loadAnimation(this,
				toggle ? R.anim.push_bottom_in : R.anim.push_bottom_out);
		wheelLayout.setAnimation(animation);
		wheelLayout.startAnimation(animation);
		wheelLayout.setVisibility(toggle ? View.VISIBLE : View.GONE);
		if (!toggle) {
			wheelState = 0;
		}
	}

	/**
	 * Builds the four wheels once: the year and month adapters are fixed here, while the day
	 * adapter is set by refreshDays.
	 */
	private void initWheels() {
		wheelParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		wheelParams.gravity = Gravity.CENTER;
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year; buildYearNames
		// needs this set before it runs.
		maxYear = new Date().getYear() + 1900;
		wheelLayout = (LinearLayout) findViewById(R.id.layout_usercenter_wheel);
		wheelsContainer = (LinearLayout) findViewById(R.id.layout_usercenter_wheels);

		yearWheel = new WheelView(context3);
		monthWheel = new WheelView(context3);
		dayWheel = new WheelView(context3);

		valueWheel = new WheelView(context3);

		// setting year adapter and listeners
		yearWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter(this,
				buildYearNames()));
		yearWheel.addChangingListener(wheelListener);
		monthWheel.addChangingListener(wheelListener);
		dayWheel.addChangingListener(wheelListener);
		valueWheel.addChangingListener(wheelListener);

		// setting visible item counts
		yearWheel.setVisibleItems(5);
		monthWheel.setVisibleItems(5);
		dayWheel.setVisibleItems(5);
		valueWheel.setVisibleItems(5);
		// setting adapters

		monthWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter(this, buildMonthNames()));
		valueWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter(this, sexNames));
		// setting default values
		monthWheel.setCurrentItem(0);
	}

	void refreshDays(int yearNum, int monthNum) {
		// Relabels the day wheel as "1日" up to the month's day count, with the month given 1 to 12
		// as showWheel passes it, for example 28 labels for February of a non-leap year.
		int days = DateFormatter.getDaysInMonth(yearNum, (monthNum));
		String[] values = new String[days];
		for (int i = 1; i <= values.length; i++) {
			values[i - 1] = i + "日";
		}
		dayWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter(this, values));
		// If the selected day no longer exists, as index 30 when February has 28 days, selection
		// moves to the last day, index 27.
		if (dayWheel.getCurrentItem() >= values.length) {
			dayWheel.setCurrentItem(values.length - 1);
		}
	}
	
	

	/**
	 * Builds year names.
	 * 
	 * @return Names
	 */
	private String[] buildYearNames() {
		// maxYear is raised to at least 2015, and the list runs down from maxYear: with maxYear
		// 2020 and minYear 1970 there are 50 names, "2020年" to "1971年".
		maxYear = (maxYear >= 2015 ? maxYear : 2015);
		final String[] result = new String[maxYear - minYear];
		for (int i = 0; i < result.length; i++) {
			result[i] = (maxYear - i) + "年";
		}
		return result;
	}

	/**
	 * Builds month names.
	 * 
	 * @return Names
	 */
	private String[] buildMonthNames() {
		final String[] result = new String[MAX_MONTH];

		for (int i = 1; i <= result.length; i++) {
			result[i - 1] = (i) + "月";
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// An open wheel panel is closed first; only a second back press leaves the screen.
		if (wheelLayout.isShown()) {
			toggleWheel(false);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent reultdata) {
		super.onActivityResult(requestCode, resultCode, reultdata);
		// Gallery result: decode, rotate, save, show, then start the upload chain, with any
		// failure reported by a toast.
		if (requestCode == REQUEST_PICK) {
			if (resultCode == RESULT_OK) {

				imageUri = reultdata.getData();
				if (ApiConstants.loaded) {
					Log.e("uri", imageUri.toString());
				}
				try {
					resolver = getContentResolver();
					inputStream = resolver.openInputStream(imageUri);
					BitmapFactory.Options optionsn = new BitmapFactory.Options();
					// A sample size of 8 decodes at one eighth of the width and height, one
					// sixty-fourth of the pixels, keeping the portrait bitmap small.
					optionsn.inSampleSize = 8;
					decodedBitmap = BitmapFactory.decodeStream(inputStream,
							null, optionsn);
					// Turns the bitmap by the angle read from the image's EXIF data at its file
					// path so the portrait shows upright.
					headBitmap = MopUtils
							.rotateBitmap(
									decodedBitmap,
									MopUtils.getExifRotation(MopUtils
											.getRealPathFromUri(this, imageUri)));

					String fileName = "userhead"
							+ SettingsPrefs.getUserId(context3) + ".JPEG";
					headFile = photoFile = MopUtils
							.saveUserHead(this, headBitmap, fileName);

					portraitView.setImageBitmap(headBitmap);
					// The sign and upload start only when the saved file exists and is not empty.
					if (headFile != null && headFile.length() > 0) {
						requestSign(true);
					}
				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
					ToastHelper.showToast(context3, "选择图片失败，请重试");
				} finally {
					// The stream is closed whether decoding worked or threw.
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				// The Uri made by takePhoto wins; the returned data is used only when no such Uri
				// was created.
				if (cameraUri != null) {
					imageUri = cameraUri;
				} else {
					if (reultdata != null && reultdata.getData() != null)
						imageUri = reultdata.getData();
				}

				if (imageUri != null) {
					try {
						BitmapFactory.Options optionsn = new BitmapFactory.Options();
						inputStream = getContentResolver()
								.openInputStream(imageUri);
						optionsn.inSampleSize = 8;
						decodedBitmap = BitmapFactory.decodeStream(inputStream,
								null, optionsn);
						headBitmap = MopUtils
								.rotateBitmap(
										decodedBitmap,
										MopUtils.getExifRotation(MopUtils
												.getRealPathFromUri(this,
														imageUri)));

						String fileName = "userhead"
								+ SettingsPrefs.getUserId(context3) + ".JPEG";
						headFile = photoFile = MopUtils.saveUserHead(this, headBitmap, fileName);
						portraitView.setImageBitmap(headBitmap);
						if (headFile != null && headFile.length() > 0) {
							requestSign(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_ADDRESS) {
			// The address screen returns the shown location text and both codes; checkAndSave
			// needs the codes to be non-empty before it will save.
			if (resultCode == RESULT_OK) {
				if (reultdata != null) {
					addressView.setText(reultdata.getStringExtra("addStr"));
					provinceCode = reultdata.getStringExtra("provinceCode");
					cityCode = reultdata.getStringExtra("cityCode");
				}
			}
		}
	}

}
