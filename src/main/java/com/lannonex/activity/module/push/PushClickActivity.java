/*
 * Trampoline activity that reads the PushMsg under push_msg, passes it to PushDispatcher.openPush
 * and finishes. A missing message makes it finish without dispatching anything.
 */
package com.lannonex.activity.module.push;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 启动推送点击Activity
 *
 */
public class PushClickActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handlePushIntent();
	}

	private void handlePushIntent() {
		PushMsg push = getIntent().getParcelableExtra("push_msg");
		if (push == null) {
			finish();
			return;
		}

		PushDispatcher.getInstance().openPush(this, push);

		finish();
	}
}
