/*
 * Hosts one of two settings fragments, chosen by the boolean intent extra "isMySetting", which
 * defaults to false. The flag also sets the toolbar title and decides whether the options menu is
 * inflated. The night-mode flag is read once at creation; it picks the menu icon and the title
 * frame colour.
 */
package com.lannonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.lannonex.fragments.MySettingFragement;
import com.lannonex.fragments.SettingFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class SettingActivity extends BaseFragmentActivity {

    private boolean nightMode;

    private boolean isMySetting = false;

    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equpment_list);

        context = this;
        isMySetting = getIntent().getBooleanExtra("isMySetting", false);
        tagName = getClass().getSimpleName();
        nightMode = SettingsPrefs.isNightMode(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        Fragment fragment = null;
        // Personal settings get no toolbar menu listener and, in onCreateOptionsMenu, no menu.
        if (isMySetting) {
            fragment = new MySettingFragement();
            setupToolbar(toolbar, "个人设置", true);
        } else {
            fragment = new SettingFragement();
            setupToolbar(toolbar, "系统设置", true);

            // onCreateOptionsMenu later installs a different listener on the same toolbar, and the
            // listener set last is the one used.
            toolbar.setOnMenuItemClickListener(new SettingMenuListener(this));
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces anything already in the container, so the chosen fragment is the only one shown
        // there.
        transaction.replace(R.id.equpment_fragment_content, fragment);
        transaction.commit();

        setupViews();
        applyTitleBackground();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isMySetting) {
            getMenuInflater().inflate(R.menu.setting, menu);
            // Assumes the setting menu has at least one item, because the first item gets the day
            // or night icon.
            menu.getItem(0).setIcon(nightMode ? R.drawable.selector_title_about_night : R.drawable.selector_title_about);
            toolbar.setOnMenuItemClickListener(new SettingAboutMenuListener(this));
        }
        return true;
    }

    private void applyTitleBackground() {
        // Uses the night-mode flag cached in onCreate, so changing the theme later has no effect
        // on this screen until it is recreated.
        findViewById(R.id.mainTitleFrame).setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupViews() {
    }

}
