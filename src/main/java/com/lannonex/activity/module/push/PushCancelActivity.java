/*
 * Activity with no content that cancels the current push through PushDispatcher and finishes at
 * once.
 */
package com.lannonex.activity.module.push;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 消退推送启动Activity
 */
public class PushCancelActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dismissPush();
	}

	private void dismissPush() {
		PushMsg push = getIntent().getParcelableExtra("push_msg");
		PushDispatcher.getInstance().cancelPush(this);
		finish();
	}
}
