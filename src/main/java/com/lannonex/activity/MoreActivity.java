/*
 * Builds the settings screen, where rows handle login or logoff, the registration page, resetting
 * the guide overlays, clearing the image cache, the image-loading switch and an expandable "about"
 * list. onCreate applies the session theme, then loads the user settings, then wires views and
 * listeners in that order, because the listeners use the fields that initViews fills. The user
 * settings live both in the Session application object and in SpUtils storage. The switch only
 * changes a local flag, which onPause writes back to both places. onResume refreshes the login row
 * each time the screen returns, for example after LoginActivity closes.
 */
package com.lannonex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannonex.adapter.MopTopicListAdapter;
import com.lannonex.data.Commons;
import com.lannonex.manager.Session;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.UserSetting;
import com.lannonex.utils.MopUtils;
import com.lannonex.utils.SpUtils;
import com.lannonex.widget.SwitchButton;
import com.lannonex.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;

/**
 * 更多Activity(更多页面)
 */
public class MoreActivity extends BaseActivity{
	private TitleBar titleBar;
	private RelativeLayout logRelativeLayout,registRelativeLayout,resetguideRelativeLayout,autoloadimageRelativeLayout,deletecacheRelativeLayout ;
	private TextView logTextView;
	private ImageView logImageView;
	private SwitchButton autoLoadImageSwitchButton;
	/**
	 * Local copy of the auto-load-picture setting; it is read from userSetting in onCreate and
	 * saved back only in onPause.
	 */
	private boolean isAutoLoadPicture=true;
	private ExpandableListAdapter adapter;
	private ExpandableListView aboutListView ;
	private FeedbackAgent agent;
	private Session session;
	private int apptheme;
	private UserSetting userSetting;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * A Handler built with no Looper binds to the thread that creates it, here the UI thread, so
	 * the cache-clearing worker thread sends message 1 here to show its toast safely.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MoreActivity.this, "缓存清除成功。", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast only works while the application class is Session.
		session = (Session)getApplicationContext();
		apptheme=session.getApptheme(); 
		// setTheme must run before setContentView, or the inflated views would not pick up the
		// theme's attributes.
		setTheme(apptheme);
		setContentView(R.layout.activity_more);
		userSetting = session.getUserSetting();
		// Reads stored settings only when the session has none yet, and puts them back into the
		// session so later screens reuse the same object.
		if(userSetting ==null){
			userSetting=SpUtils.getUserSetting(this);
			session.setUserSetting(userSetting);
		}
		isAutoLoadPicture=userSetting.isAutoLoadpicture;
		initViews();
		initListeners();
	}
	private void initViews(){
		titleBar=(TitleBar) findViewById(R.id.tb_more_titlebar);
		// Any theme other than the day theme gets the night title-bar colours.
		if(apptheme == R.style.Theme_App_Day)
			titleBar.initTitleBar(R.color.logintitlebarbg, R.drawable.selector_btn_fh, "更多",  0xffe30101, 0);
		else
			titleBar.initTitleBar(R.color.logintitlebarbg_night, R.drawable.selector_btn_fh_night, "更多",0xffb6babf, 0);
		logRelativeLayout=(RelativeLayout) findViewById(R.id.rl_more_log);
		registRelativeLayout=(RelativeLayout) findViewById(R.id.rl_more_regist);
		resetguideRelativeLayout=(RelativeLayout) findViewById(R.id.rl_more_resetguide);
		autoloadimageRelativeLayout=(RelativeLayout) findViewById(R.id.rl_more_autoloadimage);
		deletecacheRelativeLayout=(RelativeLayout) findViewById(R.id.rl_more_deletecache);
		autoLoadImageSwitchButton=(SwitchButton) findViewById(R.id.sb_more_autoloadimage);
		logTextView=(TextView) findViewById(R.id.tv_more_logoff);
		logImageView=(ImageView) findViewById(R.id.iv_more_logoff);
		aboutListView = (ExpandableListView)findViewById(R.id.eplv_more_about);
		
		aboutListView.setGroupIndicator(null);
		// The adapter is built for the current theme, so its rows match the day or night styling.
		adapter =  MopTopicListAdapter.getMoreAboutAdapter(this,apptheme);
		aboutListView.setAdapter(adapter);
		
		// Gives the login row the initial focus, so focus does not start on another focusable view
		// such as the list.
		logRelativeLayout.setFocusable(true);  
		logRelativeLayout.setFocusableInTouchMode(true);  
		logRelativeLayout.requestFocus();  
		
		// The switch is inverted: checked means pictures are not loaded automatically, so a true
		// setting shows as unchecked.
		autoLoadImageSwitchButton.setChecked(!isAutoLoadPicture);
	}
	
	private void initListeners(){
		titleBar.setOnTitlebarClickListener(new TitleBar.OnTitlebarClickListener() {

			@Override
			public void onRightButtonClick() {

			}
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		logRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Logged-out users go to LoginActivity with a request code; logged-in users get
				 // the logoff confirmation instead.
				 if(!MopUtils.isLogin(MoreActivity.this)){
					   Intent i=new Intent(MoreActivity.this, LoginActivity.class);
					   i.putExtra("LogRegStat", "05000000");
					   startActivityForResult(i, Commons.LOGIN_REQUESTCODE);
				   }else{
					   showLogOffDialog();
				   }
			}
		});
		registRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MoreActivity.this,WebViewActivity.class);
				i.putExtra("url", "http://3g.portal.example/client/userRegist.do?"+Commons.appinfo);
				startActivity(i);
			}
		});
		resetguideRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the flag for every guide image to true so each overlay shows again. The
				// toast says this takes effect only after the app restarts.
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_bigpic, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_home, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_leftsliding, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_login, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_rightsliding, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_start, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_topic, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_usercenter, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_more_item, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_sub_back, true);
				SpUtils.setGuide(MoreActivity.this, R.drawable.guide_home_nav, true);
				Toast.makeText(MoreActivity.this, "重置引导成功,重启软件生效", Toast.LENGTH_SHORT).show();
			}
		});
		deletecacheRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				showDeleteCacheDialog();
			}
		});
		autoloadimageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		autoLoadImageSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Keeps the inversion from initViews: checking the switch turns auto-loading off.
				// Nothing is saved until onPause.
				isAutoLoadPicture=!isChecked;
			}
		});
		aboutListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) { 
				// Only childPosition is checked, so a child at the same index in any group opens
				// the same target. Indexes 0 to 4 must match the row order of the about adapter.
				switch (childPosition) {
					case 0:
						Intent in=new Intent(MoreActivity.this,AboutActivity.class);
						startActivity(in);
						break;
					case 1:
						// When logged out, the page opens with the app info alone. When logged in,
						// the user id and key from the session's ResponeInfo are added to the
						// query.
						if(!MopUtils.isLogin(MoreActivity.this)){
							Intent i = new Intent(MoreActivity.this,WebViewActivity.class);
							i.putExtra("url", "http://dev.3g.portal.example?"+Commons.appinfo);
							startActivity(i);
						}else{
							ResponeInfo info= ((Session) getApplicationContext()).getResponeInfo();
							Intent i = new Intent(MoreActivity.this,WebViewActivity.class);
							i.putExtra("url", "http://dev.3g.portal.example?"+Commons.appinfo+"&uid="+info.userId+"&key="+info.key);
							startActivity(i);
						}
						break;
					case 2:
						Intent i = new Intent(MoreActivity.this,WebViewActivity.class);
						i.putExtra("url", "http://weibo.com/example_portal");
						startActivity(i);
						break;
					case 3:
						// A new FeedbackAgent is created on every click. sync is called before the
						// feedback screen opens.
						agent = new FeedbackAgent(MoreActivity.this);
						agent.sync();
						agent.startFeedbackActivity();
						break;
					case 4://去评分
						Intent intent = new Intent(Intent.ACTION_VIEW);
					    intent.setData(Uri.parse("market://details?id=com.lannonex.activity"));
					    startActivity(intent);
						break;
					default:
						break;
					}
				// Returning false means the click is not marked as handled here.
				return false;
			}
		});
		
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		// The label and icon come from login state and theme together; for example, a logged-in
		// night-theme user sees the logoff text with the night logoff icon.
		if(apptheme == R.style.Theme_App_Day){
			if(!MopUtils.isLogin(MoreActivity.this)){
				logTextView.setText("登录");
				logImageView.setBackgroundResource(R.drawable.selector_ico_login);
			}else{
				logTextView.setText("注销");
				logImageView.setBackgroundResource(R.drawable.selector_ico_logoff);
			}
		}else{
			if(!MopUtils.isLogin(MoreActivity.this)){
				logTextView.setText("登录");
				logImageView.setBackgroundResource(R.drawable.selector_ico_login_night);
			}else{
				logTextView.setText("注销");
				logImageView.setBackgroundResource(R.drawable.selector_ico_logoff_night);
			}
		} 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the flag into the shared settings object, then the session, then SpUtils storage,
		// so both in-memory and stored copies agree each time the screen leaves the foreground.
		userSetting.isAutoLoadpicture=isAutoLoadPicture;
		session.setUserSetting(userSetting);
		SpUtils.setUserSetting(this, userSetting);
	}
	public void showLogOffDialog() {  
		   new AlertDialog.Builder(this)  
		   .setIcon(R.drawable.ico_xp)//设置标题的图片  
		   .setTitle("提示")//设置对话框的标题  
		   .setMessage("确定注销?")//设置对话框的内容  
		   //设置对话框的按钮  
		   .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		     @Override  
		    public void onClick(DialogInterface dialog, int whichButton) { 
		    	   // Logging off turns off auto-login, stores an empty password and clears the
		    	   // session's response info. Later isLogin checks and the about-list case 1
		    	   // depend on that state.
		    	   SpUtils.setAutoLogin(MoreActivity.this, false);
		    	   SpUtils.setUserAccountPwd(MoreActivity.this, "");
		    	   session.setResponeInfo(null);
			       // Updates the row at once, because onResume does not run while a dialog is
			       // dismissed.
			       logTextView.setText("登录");
			       if(apptheme == R.style.Theme_App_Day)
			    	   logImageView.setBackgroundResource(R.drawable.selector_ico_login);
			       else
			    	   logImageView.setBackgroundResource(R.drawable.selector_ico_login_night);
		     }  
		   })  
		   .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		     @Override  
		    public void onClick(DialogInterface dialog, int whichButton) {  

		     }  
		   })  
		   .show().setCanceledOnTouchOutside(true);//显示对话框  
    }
	public void showDeleteCacheDialog() {  
		   new AlertDialog.Builder(this)  
		   .setIcon(R.drawable.ico_xp)//设置标题的图片  
		   .setTitle("提示")//设置对话框的标题  
		   .setMessage("确定清除缓存?")//设置对话框的内容  
		   //设置对话框的按钮  
		   .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		     @Override  
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	 // Clearing the disk cache does file work, so both clears run on a new thread to
		    	 // keep the UI thread free. The toast is sent through mHandler only after both
		    	 // finish.
		    	 new Thread() {
		 			public void run() {
		 				imageLoader.clearMemoryCache();
		 				imageLoader.clearDiscCache();
		 				// Message code 1 is the only case mHandler handles; any other code is
		 				// ignored.
		 				mHandler.sendEmptyMessage(1);
		 			};
		 		}.start();
		     }  
		   })  
		   .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		     @Override  
		    public void onClick(DialogInterface dialog, int whichButton) {  

		     }  
		   })  
		   .show().setCanceledOnTouchOutside(true);//显示对话框  
  }
	 
}
