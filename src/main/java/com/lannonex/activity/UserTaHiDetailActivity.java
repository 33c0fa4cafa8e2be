/*
 * Displays another user's read-only profile details from a serialized UserInfo passed in the "ety"
 * extra, together with an optional "userName" extra used for the title. onCreate looks up the
 * header views, binds the data, then applies the day or night colours. onResume re-applies the
 * colours only when the stored night-mode setting has changed. When there is no UserInfo, only the
 * title is set and the fields keep their layout defaults.
 */
package com.lannonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.model.UserInfo;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class UserTaHiDetailActivity extends BaseFragmentActivity {

	private Context context;
	private LayoutInflater inflater;
	private LinearLayout rootLayout;
	private boolean nightMode;

	private View headerView;
	private ImageView portraitView;
	private TextView nicenameView, addressView, signView;
	private TextView sexView, birthdayView;
	private UserInfo userInfo;

	private String titleText = "Ta的资料";

	/**
	 * Indexed directly by the user's sex value, so 0 is female, 1 is male and 2 is "won't say".
	 */
	private String[] sexTags = { "女", "男", "就不告诉你" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		inflater = LayoutInflater.from(context);

		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_equpment_list, null);
		setContentView(rootLayout);
		headerView = inflater.inflate(R.layout.usertahidetail, null);
		// Index 1 places the details header right after the layout's first child.
		rootLayout.addView(headerView, 1);

		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			userInfo = (UserInfo) bundle.getSerializable("ety");

			// Falls back to "TA" when no userName extra is given; bindUserInfo replaces it with
			// the UserInfo name when one is present.
			titleText = (bundle.getString("userName") == null ? "TA" : bundle
					.getString("userName")) + "的资料";
		}

		nightMode = SettingsPrefs.isNightMode(this);

		initViews();
		bindUserInfo();

		applyTheme();
	}

	@Override
	protected void onResume() {
		if (nightMode != SettingsPrefs.isNightMode(this)) {
			nightMode = !nightMode;
			applyTheme();
		}
		super.onResume();
	}


	private void initViews() {
		
		toolbar = (Toolbar)findViewById(R.id.toolbar);

		portraitView = (ImageView) headerView.findViewById(R.id.iv_usercenter_portrait);
		nicenameView = (TextView) headerView.findViewById(R.id.tv_usercenter_nicename);
		
		sexView = (TextView) headerView.findViewById(R.id.tv_usercenter_sex_value);
		birthdayView = (TextView) headerView.findViewById(R.id.tv_usercenter_birthday_value);
		addressView = (TextView) headerView.findViewById(R.id.tv_usercenter_add_value);
		signView = (TextView) headerView.findViewById(R.id.et_usercenter_explain);

	}

	private void bindUserInfo() {
		if (userInfo != null) {
			// The name in UserInfo takes precedence over the userName extra for the title.
			titleText = userInfo.getUserName() + "的资料";

			nicenameView.setText(userInfo.getUserName());
			ImageLoader.getInstance().displayImage(userInfo.getHeadImage(), portraitView);
			setSexIcon(nicenameView, userInfo.getSex());
			
			// A birth year of 0 counts as "not set" and leaves the birthday empty instead of
			// formatting it.
			if(userInfo.getBirthYear() == 0L){
				birthdayView.setText("");
			}else{
				birthdayView.setText(DateFormatter.formatDay(userInfo.getBirthYear()));
			}
			
			// The sex value is used as an array index here, so it must be 0, 1 or 2.
			sexView.setText(sexTags[userInfo.getSex()]);
			addressView.setText(userInfo.getLocation());
			signView.setText(userInfo.getSign());
		}
		setupToolbar(toolbar, titleText, true);
	}

	private void applyTheme() {
		setupToolbar(toolbar, titleText, true);
		findViewById(R.id.mainTitleFrame).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		
		// The nickname gets its own colour pair, separate from the field labels and values below.
		final int NICENAME_COLOR = MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc);
		nicenameView.setTextColor(NICENAME_COLOR);
		
		
		final int VALUE_COLOR = MopUtils.
				getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_six9);
		// Labels and values use separate colour pairs so the two stay visually distinct in both
		// themes.
		final int LABEL_COLOR = MopUtils.
				getColorByTheme(this, nightMode, R.color.color_six9, R.color.color_five_c);
		((TextView)findViewById(R.id.tv_usercenter_sex_tag)).setTextColor(LABEL_COLOR);
		((TextView)findViewById(R.id.tv_usercenter_add_tag)).setTextColor(LABEL_COLOR);
		((TextView)findViewById(R.id.tv_usercenter_birthday_tag)).setTextColor(LABEL_COLOR);
		((TextView)findViewById(R.id.tv_usercenter_explain_tag)).setTextColor(LABEL_COLOR);
		
		((TextView)findViewById(R.id.tv_usercenter_sex_value)).setTextColor(VALUE_COLOR);
		((TextView)findViewById(R.id.tv_usercenter_add_value)).setTextColor(VALUE_COLOR);
		((TextView)findViewById(R.id.tv_usercenter_birthday_value)).setTextColor(VALUE_COLOR);
		((TextView)findViewById(R.id.et_usercenter_explain)).setTextColor(VALUE_COLOR);
		
	}

	
	/**
	 * Puts the icon on the right side of the text. Sex 0 maps to the girl icon and 1 to the boy
	 * icon; 2 and any other value keep the unknown icon.
	 */
	private void setSexIcon(TextView v, int sex){
		int sexIcon = R.drawable.userinfo_unkonw_sex;
		switch(sex){
			case 0:
				sexIcon = R.drawable.userinfo_girl;
				break;
			case 1:
				sexIcon = R.drawable.userinfo_boy;
				break;
			case 2:
				sexIcon = R.drawable.userinfo_unkonw_sex;
				break;
		}
		(v).setCompoundDrawablesWithIntrinsicBounds(0, 
				0, sexIcon, 0);
	}
}
