/*
 * Carries five cached topic lists from the launching intent straight through to TopicListActivity
 * once the user presses Go. If the checkbox is ticked at that moment, a hidden APK download starts
 * first on a new thread. The first-run flag is then cleared whatever the choice, and this screen
 * finishes so Back does not return to it.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.lannonex.model.TopicListItem;
import com.lannonex.utils.MopUtils;
import com.lannonex.utils.SpUtils;

import java.util.ArrayList;

/**
 *  多渠道打包安智市场引导类
 *  勾选后在后台下载安智市场，已安装时默认不勾选
 */

public class GuideForAnZhi extends Activity  {

	private Button btnGo;
	private CheckBox checkBox;
	/**
	 * These lists are only carried through, never read here; each field is replaced by the
	 * intent's list, which is null for a missing extra.
	 */
	private ArrayList<TopicListItem> cachepicData = new ArrayList<TopicListItem>();
	private ArrayList<TopicListItem> cachettpicData = new ArrayList<TopicListItem>();
	private ArrayList<TopicListItem> cachelistData = new ArrayList<TopicListItem>();
	private ArrayList<TopicListItem> cachedazahuiData = new ArrayList<TopicListItem>();
	private ArrayList<TopicListItem> cachetietieData = new ArrayList<TopicListItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_anzhi);
		cachepicData = getIntent().getParcelableArrayListExtra("picture");
		cachettpicData = getIntent().getParcelableArrayListExtra("picture_tt");
		cachelistData = getIntent().getParcelableArrayListExtra("list");
		cachedazahuiData = getIntent().getParcelableArrayListExtra("dazahui");
		cachetietieData = getIntent().getParcelableArrayListExtra("tietie");
		btnGo = (Button) findViewById(R.id.guide_anzhi_btn_go);
		checkBox  = (CheckBox) findViewById(R.id.guide_anzhi_cb);
		//判断是否已安装安智市场
		if (MopUtils.installedPackage(GuideForAnZhi.this, "cn.goapk.market")) {
			checkBox.setChecked(false);
		}
		//提交
		btnGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					// A plain thread lets the click return at once; it is not tied to the activity
					// and keeps running after finish.
					new Thread(){
						@Override
						public void run() {
							super.run();
							MopUtils.downLoadAPKHide(GuideForAnZhi.this, "http://downloads.example/countc_o_2786", "安智市场");
						}
					}.start();
				}
				// Cleared on every Go press, before navigating, so later launches see the first
				// run as done.
				SpUtils.setIsFirstRun(GuideForAnZhi.this, false);
				Intent i = new Intent(GuideForAnZhi.this, TopicListActivity.class);
				// Unlike ExtendListActivity, this screen also forwards a "picture_tt" list.
				i.putParcelableArrayListExtra("picture_tt", cachettpicData);
				i.putParcelableArrayListExtra("picture", cachepicData);
				i.putParcelableArrayListExtra("list", cachelistData);
				i.putParcelableArrayListExtra("dazahui", cachedazahuiData);
				i.putParcelableArrayListExtra("tietie", cachetietieData);
				startActivity(i);
				finish();
			}
		});
	}
}
