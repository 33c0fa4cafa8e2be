/*
 * Dispatches clicks on the settings screen by view id: logout or login, toggling autoLoadCheckBox,
 * cache clearing, the guide and FAQ pages, store rating, feedback and the update check.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannonex.activity.AboutETCActivity;
import com.lannonex.activity.LoginActivity;
import com.lannonex.activity.R;
import com.lannonex.activity.WebViewActivity;
import com.umeng.fb.FeedbackAgent;

class SettingClickListener2 implements View.OnClickListener {
	final SettingFragement fragment;

	SettingClickListener2(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_set_logout:
			// The button's label decides the action: the fixed logout label opens the logout
			// dialog, any other text starts LoginActivity for a result with request code 100.
			if ("注销登录".equals(this.fragment.logoutButton.getText().toString())) {
				this.fragment.showLogoutDialog();
			} else {
				this.fragment.startActivityForResult(new Intent(
						this.fragment.activity, LoginActivity.class), 100);
			}
			break;
		case R.id.lay_set_imgmass:
			// Tapping anywhere on the row flips the checkbox, not only a tap on the box itself.
			this.fragment.autoLoadCheckBox.setChecked(!this.fragment.autoLoadCheckBox.isChecked());
			break;
		case R.id.lay_set_cache:
			this.fragment.showClearCacheDialog();
			break;
		case R.id.lay_set_guide:
			Intent guide = new Intent(this.fragment.activity, WebViewActivity.class);
			guide.putExtra("url", "http://static.example/3g/html/android_h.html");
			guide.putExtra("title", "功能介绍");
			this.fragment.startActivity(guide);
			break;
		case R.id.lay_set_grade:
			// First tries a market: URI; if starting it throws, the same intent is pinned to the
			// stock browser component and tried once more.
			Intent markIntent = new Intent("android.intent.action.VIEW");
			markIntent.setData(Uri.parse("market://details?id=com.lannonex.activity"));
			try {
				this.fragment.startActivity(markIntent);
			} catch (Exception exception) {
				// no market app installed, fall back to the stock browser
				markIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				try {
					this.fragment.startActivity(markIntent);
				} catch (Exception ex) {
					exception.printStackTrace();
				}
			}
			break;
		case R.id.lay_set_feedback:
			// sync() is called before the feedback screen is opened.
			FeedbackAgent agent = new FeedbackAgent(this.fragment.activity);
			agent.sync();
			agent.startFeedbackActivity();
			break;
		case R.id.lay_set_faq:
			Intent faqIntent = new Intent(this.fragment.activity, AboutETCActivity.class);
			faqIntent.putExtra("title", "常见问题");
			// AboutETCActivity receives the layout to show as an extra, here R.layout.faq with its
			// own title.
			faqIntent.putExtra("layoutId", R.layout.faq);
			this.fragment.startActivity(faqIntent);
			break;
		case R.id.lay_set_ver:
			this.fragment.checkUpdate();
			break;
		}
	}
}
