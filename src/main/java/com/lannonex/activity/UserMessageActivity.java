/*
 * Shows a message-notification screen with three tabs (replies, calls and system notices), each
 * with a badge count. The counts are first read from the "countReply", "countCall" and "countMess"
 * intent extras. The session's cached UserInfo then overrides them when it carries a UserMsgCount.
 * Each onResume also sends a request for userInfo.json with a handler that receives this activity.
 * initTabs must run before applyTheme and showCounts because both use the tab views it looks up.
 * The night-mode theme is re-applied on resume only when the stored setting has changed, and
 * finish always reports RESULT_OK.
 */
package com.lannonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.manager.Session;
import com.lannonex.model.UserInfo;
import com.lannonex.model.UserMsgCount;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class UserMessageActivity extends BaseFragmentActivity {
	public static boolean sharedNightMode;
	protected boolean nightModeChanged;

	private LayoutInflater inflater;

	Context context;

	private LinearLayout rootLayout;
	private LinearLayout tabLayout;

	private RelativeLayout tabGood;
	private RelativeLayout tabCall;
	private RelativeLayout tabMess;

	private TextView tagGood;
	private TextView tagCall;
	private TextView tagMess;

	private TextView valueGood;
	private TextView valueCall;
	private TextView valueMess;

	private boolean nightMode;

	private View.OnClickListener tabClickListener = new UserMessageTabClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		inflater = LayoutInflater.from(this);
		nightMode = SettingsPrefs.isNightMode(this);

		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.activity_ucenter_list, null);

		// Reuses the user-centre layout without its view pager and appends the tab strip in its
		// place.
		rootLayout.removeView(rootLayout.findViewById(R.id.ucenter_viewpager));

		tabLayout = (LinearLayout) inflater.inflate(R.layout.mess_tablist_tag,
				null);

		rootLayout.addView(tabLayout);

		setContentView(rootLayout);
		toolbar =(Toolbar) findViewById(R.id.toolbar);
		// Must run before applyTheme and readIntentCounts, which set the colours and text of the
		// views looked up here.
		initTabs();
		applyTheme();

		readIntentCounts();
		
		// When the cached UserInfo has message counts, they replace the counts just read from the
		// extras; otherwise those counts stay.
		applyUserInfo(((Session) getApplication())
				.getUserInfo());
	}
	
	/**
	 * Badge counts shared by readIntentCounts, applyUserInfo and showCounts; each writer calls
	 * showCounts afterwards to refresh the badges.
	 */
	private int replyCount = 0;
	private int callCount = 0;
	private int messCount = 0;
	private void readIntentCounts(){
		if (getIntent().getExtras() != null) {
			Bundle arg = getIntent().getExtras();
			// Missing keys default to 0, which hides that tab's badge.
			replyCount = arg.getInt("countReply", 0);
			callCount = arg.getInt("countCall", 0);
			messCount = arg.getInt("countMess", 0);
		}
		showCounts();
	}
	
	/**
	 * For each tab, a count above 0 shows the badge and a count of 0 or below hides it. INVISIBLE
	 * keeps the badge's layout space. Counts above 99 are shortened: 150 shows "99+", while 42
	 * shows "42".
	 */
	private void showCounts(){
		if(replyCount > 0){
			tagGood.setVisibility(View.VISIBLE);
			if(replyCount > 99){
				tagGood.setText("99+");
			}else{
				tagGood.setText(replyCount + "");
			}
		}else{
			tagGood.setVisibility(View.INVISIBLE);
		}
		if(callCount > 0){
			tagCall.setVisibility(View.VISIBLE);
			if(callCount > 99){
				tagCall.setText("99+");
			}else{
				tagCall.setText(callCount + "");
			}
		}else{
			tagCall.setVisibility(View.INVISIBLE);
		}
		if(messCount > 0){
			tagMess.setVisibility(View.VISIBLE);
			if(messCount > 99){
				tagMess.setText("99+");
			}else{
				tagMess.setText(messCount + "");
			}
		}else{
			tagMess.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initTabs() {
		
		// The three tabs share one click listener, which has to tell them apart by the clicked
		// view.
		tabGood = (RelativeLayout) tabLayout.findViewById(R.id.mess_tab1Good);
		tabCall = (RelativeLayout) tabLayout.findViewById(R.id.mess_tab2Call);
		tabMess = (RelativeLayout) tabLayout.findViewById(R.id.mess_tab3Mess);
		
		tabGood.setOnClickListener(tabClickListener);
		tabCall.setOnClickListener(tabClickListener);
		tabMess.setOnClickListener(tabClickListener);
		
		tagGood  = (TextView)tabLayout.findViewById(R.id.tv_tag_good);
		tagCall = (TextView)tabLayout.findViewById(R.id.tv_tag_call);
		tagMess = (TextView)tabLayout.findViewById(R.id.tv_tag_mess);
		
		valueGood = (TextView)tabLayout.findViewById(R.id.tv_value_good);
		valueCall = (TextView)tabLayout.findViewById(R.id.tv_value_call);
		valueMess = (TextView)tabLayout.findViewById(R.id.tv_value_mess);
	}

	@Override
	protected void onResume() {
		if (nightMode != SettingsPrefs.isNightMode(this)) {
			nightMode = !nightMode;
			applyTheme();
		}

		// Runs on every resume, including the first one right after onCreate, so the counts are
		// refreshed from the server each time the screen returns to the front.
		fetchUserInfo();

		super.onResume();
	}

	/**
	 * Maps latest replies to the "good" tab, latest calls to the call tab and latest system
	 * notices to the message tab. When info or its counts are null, the previous counts are kept
	 * but still redrawn.
	 */
	protected void applyUserInfo(UserInfo info) {
		if (info != null && info.getUserMsgCount() != null) {
			UserMsgCount msgCount = info.getUserMsgCount();
			replyCount = msgCount.getLatestReply();
			callCount = msgCount.getLatestCall();
			messCount = msgCount.getLatestSysNotice();
		}
		showCounts();
	}

	private void applyTheme() {
		setupToolbar(toolbar, "消息通知", true);
		findViewById(R.id.layout_title_line).setBackgroundColor(MopUtils.getColorByTheme(context, nightMode,
				R.color.title_bottom_line_color_day,
				R.color.title_bottom_line_color_night));
		findViewById(R.id.mainTitlePager).setBackgroundColor(MopUtils.getColorByTheme(this, nightMode,
	   			R.color.bg_main_color_day,
	   			R.color.bg_main_color_night));
		if(nightMode){
			this.getResources().getColor(R.color.color_six3);
		}
		// The same day/night colour is used for all three tab value labels.
		final int COLOR_PART = MopUtils.getColorByTheme(
				this, nightMode,R.color.color_six3,R.color.color_six9);
		valueMess.setTextColor(COLOR_PART);
		valueCall.setTextColor(COLOR_PART);
		valueGood.setTextColor(COLOR_PART);
	}

	private void fetchUserInfo() {
		MopAsyncHttpClient infoClient = new MopAsyncHttpClient();
		// A PersistentCookieStore sends the cookies stored for this app with the request, so the
		// server can tell which user's counts to return.
		infoClient.setCookieStore(new PersistentCookieStore(this));
		RequestParams params = new RequestParams();
		infoClient.get(this, "http://rest.3g.example/hi/ugc/userInfo.json", params, new UserMessageInfoHandler(this));
	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
	    super.finish();
	}
	
	
}
