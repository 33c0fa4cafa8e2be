/*
 * Shows the about screen. It reads the theme id held by the Session application object and applies
 * it, inflates the layout, then sets up a title bar whose colours and back drawable follow that
 * theme and fills in the version label; the left title-bar button finishes the activity.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lannonex.manager.Session;
import com.lannonex.widget.TitleBar;

public class AboutActivity extends Activity {
    private TitleBar titleBar;
    private TextView version;
    private int apptheme;
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        apptheme = ((Session) getApplicationContext()).getApptheme();
        // The theme is set before setContentView because views take their styled attributes when
        // they are inflated.
        setTheme(apptheme);
        setContentView(R.layout.activity_about);
        initViews();
        initListeners();
    }  
    
    private void initViews() {
    	titleBar = (TitleBar) findViewById(R.id.tb_more_titlebar);
    	// Every theme other than the day style gets the night resources.
    	if (apptheme == R.style.Theme_App_Day) {
    		titleBar.initTitleBar(R.color.logintitlebarbg,R.drawable.selector_btn_fh,"版本标识", 0xFFE30101,0);
		} else {
			titleBar.initTitleBar(R.color.logintitlebarbg_night,R.drawable.selector_btn_fh_night,"版本标识", 0xFFB6BABF,0);
		}
    	
    	version = (TextView) findViewById(R.id.tv_about_version);
    	version.setText("3.1.4");
    }
    
    private void initListeners() {
    	titleBar.setOnTitlebarClickListener(new TitleBar.OnTitlebarClickListener() {
			
			@Override
			public void onRightButtonClick() {

			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
    }
}
