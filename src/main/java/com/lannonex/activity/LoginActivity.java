/*
 * Hosts a two-page login and register screen. onCreate reads the caller's "from" extra, inflates
 * the shared list layout and builds a pager whose first page is the login fragment (given that
 * same extra) and whose second is the register fragment, with a tab bar inserted above it. The tab
 * bar and pager are linked through listener objects built from this activity. A result for request
 * 1113 is handed to the login fragment, and when the caller was "welcome", finishing opens the
 * main screen first.
 */
package com.lannonex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannonex.fragments.LoginFragement;
import com.lannonex.fragments.RegisterFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.views.MopViewPager;
import com.lannonex.views.TabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFragmentActivity {



    /**
     * Titles follow the order of the fragments added in setupViewPager, so tab 0 is login and tab
     * 1 is register.
     */
    private String[] tabTitles = new String[] { "登录", "注册" };
    private Context activity;
    private String from;            //前一个页面


    List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    TabBar tabBar;
    MopViewPager viewPager;

    private LayoutInflater inflater;
    private boolean nightMode;

    private LinearLayout rootLayout;
    private LoginFragement loginFragment;
    /**
     * Built during construction with this activity, before onCreate runs; fillUserName also calls
     * it directly.
     */
    private TabBar.OnTabSelectedListener tabListener = new LoginTabSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        inflater = LayoutInflater.from(activity);

        from = getIntent().getStringExtra("from");

        nightMode = SettingsPrefs.isNightMode(activity);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_ucenter_list, null);
        viewPager = (MopViewPager) rootLayout.findViewById(R.id.ucenter_viewpager);
        setContentView(rootLayout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        setupToolbar(toolbar,"猫扑通行证",true);
        // Must come before applyTheme, which colors the tabBar created here.
        setupViewPager();

        applyTheme();
    }

    private void applyTheme() {
        findViewById(R.id.layout_title_line).setBackgroundColor(MopUtils.getColorByTheme(activity, nightMode, R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));
        rootLayout.setBackgroundColor(MopUtils.getColorByTheme(activity, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
        tabBar.setBackgroundColor(getResources().getColor(nightMode ? R.color.bg_title_night : R.color.bg_title_day));
    }




    @Override
    public void finish() {
        // With any other value, or none, the activity only closes.
        if(!StringUtils.isEmpty(from)&&"welcome".equals(from)){// 如果是从启动界面来的
            Intent i = new Intent(activity, MainActivity.class);
            startActivity(i);
        }

        super.finish();
    }

    private void setupViewPager() {
        fragments    = new ArrayList<Fragment>();
        loginFragment  = new LoginFragement();
        Bundle bundle = new Bundle();
        bundle.putString("from",from);
        loginFragment.setArguments(bundle);
        fragments.add(loginFragment);
        fragments.add(new RegisterFragement());

        tabBar =new TabBar(activity, tabTitles, MopUtils.getScreenWidth(activity));
        pagerAdapter = new LoginPagerAdapter(this, getSupportFragmentManager());
        // Index 2 makes the tab bar the third child of the root layout, so the inflated layout
        // must already hold at least two children or addView throws.
        rootLayout.addView(tabBar,2);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setOnTabSelectedListener(tabListener);
        viewPager.setOnPageChangeListener(new LoginPageChangeListener(this));
    }

    /**
     * Switches to tab 0 through the tab bar's own listener, then fills the login form;
     * loginFragment exists only after onCreate has run.
     */
    public void fillUserName(String userName){
        tabListener.onTabSelected(0);
        loginFragment.fillUserName(userName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){//返回成功
            System.out.println("re="+requestCode+" rs="+resultCode+" data="+data.getExtras());
            switch (requestCode){
                case 1113:
                    String string = data.getStringExtra("autoToken");
                    // The login type falls back to 2 when the result carries no such extra.
                    int type = data.getIntExtra("lastLoginType", 2);
                    loginFragment.onLoginSuccess(string,type);
                    break;
            }
        }
    }
}
