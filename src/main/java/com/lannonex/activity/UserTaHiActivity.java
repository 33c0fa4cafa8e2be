/*
 * Shows another user's profile header above a TieziTaPubListFragement of that user's posts.
 * onCreate requires a positive "userId" extra; without one it shows a toast and closes. When the
 * id belongs to the logged-in user, it opens UserCenterActivity instead. The header is filled
 * first from the optional serialized FollowListItem and then, once userInfo is set, from that
 * richer record, which also reveals the follow button. Follow, unfollow and profile fetches go
 * through the async HTTP client with cookies, and their handler and listener classes receive this
 * activity. The package-private fields and final methods are therefore reachable from those
 * classes.
 */
package com.lannonex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.fragments.TieziTaPubListFragement;
import com.lannonex.model.FollowListItem;
import com.lannonex.model.UserInfo;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;
import com.lannonex.views.TitleBar;

public class UserTaHiActivity extends BaseFragmentActivity {

	Context context;
	private FollowListItem followItem;
	private LayoutInflater inflater;
	private TextView percentView;

	private TieziTaPubListFragement pubFragment;
	private LinearLayout rootLayout;
	private boolean nightMode;

	private TextView callHimView;
	private TextView followButton;

	/**
	 * Package-private, like userName and userInfo, so classes in the same package that hold this
	 * activity can read and set them.
	 */
	int userId;
	String userName;

	private View headerView;
	private ImageView portraitView;

	private TextView nicenameView;
	private TextView levelView;
	private ProgressBar levelBar;

	private TextView levelPointView;
	private TextView titleView;
	private TextView mpView;

	/**
	 * Not assigned by any method shown here; bindUserInfo treats null as "profile not loaded yet"
	 * and hides the follow button.
	 */
	UserInfo userInfo;
	private View subTagView;
	private View lineView;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		inflater = LayoutInflater.from(context);

		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_equpment_list, null);
		

		setContentView(rootLayout);

		headerView = inflater.inflate(R.layout.usertahi, null);
		// Index 1 inserts the profile header right after the layout's first child rather than at
		// the end.
		rootLayout.addView(headerView, 1);

		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			followItem = (FollowListItem) bundle.getSerializable("ety");
			
			userId = bundle.getInt("userId", 0);
			if(userId <= 0){
				ToastHelper.showToast(context, "获取用户id失败");
				// finish does not end onCreate, so the return is needed to skip the fragment setup
				// below.
				this.finish();
				return;
			}
			// Viewing your own id redirects to the user centre instead of showing the "Ta" page.
			if(SettingsPrefs.isLoggedIn(context)
					&& userId == SettingsPrefs.getUserId(context)){
				this.startActivity(new Intent(
						this, UserCenterActivity.class));
				this.finish();
				return;
			}
			pubFragment = new TieziTaPubListFragement();
			userName = bundle.getString("userName");
			// Falls back to "TA" when no userName extra is given; bindUserInfo may replace this
			// title later.
			titleText = (bundle.getString("userName") == null ? "TA"
					: userName)
					+ "的Hi";
			if(userId > 0){
				loadTaInfo();
				Bundle arg = new Bundle();
				arg.putInt("userId", userId);
				// The fragment reads the user id from its arguments.
				pubFragment.setArguments(arg);
			}
			
		}

		nightMode = SettingsPrefs.isNightMode(this);

		// Views must be looked up before bindUserInfo and applyTheme, which both use them.
		initViews();
		 bindUserInfo();
		

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.equpment_fragment_content, pubFragment);
		transaction.commit();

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

	/**
	 * Kept as a field so onActivityResult can call its left action directly.
	 */
	private TitleBar.TitleBarActionListener titleBarCallback = new UserTaHiTitleBarListener(this);

	private String titleText = "Ta的Hi";
	
	private void applyTheme() {
		
		setupToolbar(toolbar, titleText, true);
		findViewById(R.id.mainTitleFrame).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode,
						R.color.bg_main_color_day, R.color.bg_main_color_night));

		// One colour is used for the header's text and for its divider line.
		final int color = MopUtils.getColorByTheme(this, nightMode,
				R.color.white, R.color.color_sixc);

		nicenameView.setTextColor(color);
		
		levelView.setTextColor(color);

		levelPointView.setTextColor(color);
		mpView.setTextColor(color);
		percentView.setTextColor(color);

		lineView.setBackgroundColor(color);

		titleView.setTextColor(color);
		
		subTagView.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_e_6, R.color.title_bottom_line_color_night));
	}

	private void initViews() {
		toolbar =(Toolbar) findViewById(R.id.toolbar);
		
		portraitView = (ImageView) headerView
				.findViewById(R.id.iv_usercenter_portrait);
		levelView = (TextView) headerView
				.findViewById(R.id.tv_usercenter_level);
		levelBar = (ProgressBar) headerView
				.findViewById(R.id.pb_usercenter_level);
		// Limits the level bar to a third of the screen width; on a 1080px-wide screen, a 500px
		// bar becomes 360px.
		if(levelBar.getLayoutParams().width > 
				(MopUtils.getScreenWidth(context)/3)){
			levelBar.getLayoutParams().width = MopUtils
					.getScreenWidth(context)/3;
		}
		
		levelPointView = (TextView) headerView
				.findViewById(R.id.tv_usercenter_level_point);
		percentView = (TextView) headerView
				.findViewById(R.id.tv_usercenter_per);
		titleView = (TextView) headerView
				.findViewById(R.id.tv_usercenter_title);
		subTagView = (TextView) headerView.findViewById(R.id.tv_usercenter_sub_tag);
		mpView = (TextView) headerView.findViewById(R.id.tv_usercenter_mp);
		nicenameView = (TextView) headerView
				.findViewById(R.id.tv_usercenter_nicename);

		lineView = headerView.findViewById(R.id.line_usercenter_per);

		followButton = (TextView) headerView
				.findViewById(R.id.tv_usercenter_followinterest);
		callHimView = (TextView) headerView
				.findViewById(R.id.tv_usercenter_callhim);

		followButton.setOnClickListener(clickListener);
		callHimView.setOnClickListener(clickListener);
		
		headerView.findViewById(R.id.layout_ucenter_info).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new UserTaHiClickListener(this);

	/**
	 * Fills the header from two sources in turn. FollowListItem data is applied first, and
	 * userInfo, when present, overwrites the name, title and level with server values. The follow
	 * button is shown only when userInfo exists, because updateFollowButton reads its follow flag.
	 */
	final void bindUserInfo() {

		if (followItem != null) {
					titleText = followItem.getTargetUserName() + "的Hi";
			
			nicenameView.setText(followItem.getTargetUserName());
			
			if(followItem.getTargetUser() != null){
				if(followItem.getTargetUser().getLevelMap() != null){
					titleView.setText("头衔：" + followItem.getTargetUser().
							getLevelMap().getDesc());
					levelView.setText("Lv." + followItem.getTargetUser().getLevelMap().getLevel());
				}
				if(followItem.getTargetUser().getUser() != null){
					setSexIcon(nicenameView, followItem.
							getTargetUser().getUser().getSex());
				}
			}
		}
		//刚刚加载完成
		if (userInfo != null) {
			titleText = userInfo.getUserName() + "的HI";
			userName = userInfo.getUserName();

			nicenameView.setText(userInfo.getUserName());
			titleView.setText(userInfo.getLevelDesc());
			ImageLoader.getInstance().displayImage(userInfo.getHeadImage(),portraitView);
			
			setSexIcon(nicenameView, userInfo.getSex());

			// Uses the maximum integral as the bar's top unless it is 0 or below, then the
			// minimum. With max 0, min 500 and integral 120, the bar max is 500 and the label
			// reads "120/500".
			int topInteger = userInfo.getMaxIntegral() > 0 ? userInfo
					.getMaxIntegral() : userInfo.getMinIntegral();
			levelBar.setMax(topInteger);
			levelBar.setProgress(userInfo.getIntegral());

			levelPointView.setText(userInfo.getIntegral() + "/" + topInteger);
			levelView.setText("Lv." + userInfo.getLevel());
			percentView.setText("积分\n" + userInfo.getIntegral());
			mpView.setText("MP\n" + userInfo.getMp());

			followButton.setVisibility(View.VISIBLE);
			updateFollowButton();

		} else {
			followButton.setVisibility(View.INVISIBLE);
		}
		
		// Re-applies the toolbar so the title picks up a name taken from followItem or userInfo.
		setupToolbar(toolbar, titleText, true);
	}

	/**
	 * Requires userInfo to be non-null. An isFollow of 1 shows the gray unfollow button, and any
	 * other value shows the green follow button.
	 */
	final void updateFollowButton() {
		if (userInfo.getIsFollow() == 1) {
			followButton.setText("取消关注");
			followButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
		} else {
			followButton.setText("  + 关注  ");
			followButton.setBackgroundResource(R.drawable.selector_btn_green_bg);
		}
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

	/**
	 * 取消关注 / 关注
	 **/
	final void toggleFollow(boolean isCancel) {
		// isCancel chooses both the toast text and the endpoint (removeFollow or addFollow). The
		// target is sent as "targetUid", and FollowHandler is told which action was requested.
		ToastHelper.showLongToast(context, "正在" + (isCancel ? "取消对Ta关注" : "关注Ta...") );
		MopAsyncHttpClient httpclient = new MopAsyncHttpClient();
		httpclient.setCookieStore(new PersistentCookieStore(this));
		RequestParams params = new RequestParams();

		params.put("targetUid", userId);
		httpclient.get(this, isCancel ? "http://rest.3g.example/hi/ugc/removeFollow.json"
				: "http://rest.3g.example/hi/ugc/addFollow.json", params,
				new FollowHandler(this, isCancel));
	}

	/**
	 * Sends the first profile request from onCreate, before the views exist; UserTaHiInfoHandler
	 * receives this activity.
	 */
	private void loadTaInfo() {
		MopAsyncHttpClient asyncHttpClient = new MopAsyncHttpClient();
		asyncHttpClient.setCookieStore(new PersistentCookieStore(context));

		RequestParams params = new RequestParams();

		params.put("userId", userId);

		asyncHttpClient.get(context, "http://rest.3g.example/hi/ugc/taInfo.json", params,
				new UserTaHiInfoHandler(this));
	}

	/**
	 * Calls the same taInfo endpoint as loadTaInfo but with UserTaHiUserInfoHandler. It sends
	 * nothing unless userId is positive.
	 */
	private void reloadTaInfo(){
		if(userId > 0){
			MopAsyncHttpClient asyncHttpClient = new MopAsyncHttpClient();
			asyncHttpClient.setCookieStore(new PersistentCookieStore(context));

			RequestParams params = new RequestParams();

			params.put("userId", userId);

			asyncHttpClient.get(context, "http://rest.3g.example/hi/ugc/taInfo.json", params,
					new UserTaHiUserInfoHandler(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK returns are acted on. Request 1101 replays the title bar's left action if
		// the user is now logged in, and request 1112 replays a click on the call-him view.
		if(resultCode == RESULT_OK){
			if(requestCode == 1101){
				if(SettingsPrefs.isLoggedIn(context)){
					titleBarCallback.onLeftAction();
				}
			}else if(requestCode == 1112){
				//发传呼
				clickListener.onClick(callHimView);
			}
		}
	}

}
