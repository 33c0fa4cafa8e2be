/*
 * Robolectric tests of what happens when a JPush notification is tapped. The first test sends the
 * broadcast and follows the trampoline activity it starts. The second starts that activity
 * directly with a push already parsed. SkipActivity.directLaunch is a static flag that chooses
 * between the two paths. When it is false, SkipActivity finishes, opens WelcomeActivity and leaves
 * the PushBean as a sticky EventBus event for that screen. When it is true, SkipActivity opens the
 * post itself.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lannonex.activity.bean.PushBean;
import com.lannonex.activity.module.WelcomeActivity;
import com.lannonex.activity.module.push.SkipActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JPush side of the newer version's push: MopReceiver and its tap trampoline SkipActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewerJPushTest {

	/**
	 * Robolectric provides a fresh application for each test, which both broadcasts and starts
	 * activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A tapped JPush notification reaches MopReceiver, whose SkipActivity opens the newer splash (no home screen runs) with the push kept for it. */
	@Test
	public void tappedNotificationOpensTheSplashWithThePush() throws Exception {
		// The same push payload appears in both tests; subId 5001 and its jsonUrl are what the
		// tests check.
		String json = "{\"subId\":5001,\"productSource\":1,\"pushType\":1,\"jsonUrl\":\"http://m.forum.example/p/5001.json\"}";
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, json));
		Intent skip = Screens.nextStarted();
		assertEquals(SkipActivity.class.getName(), skip.getComponent().getClassName());
		// The receiver parses the extra into a PushBean and passes it to SkipActivity as the
		// serializable "pushBean".
		assertEquals(5001L, ((PushBean) skip.getSerializableExtra("pushBean")).getSubId());

		SkipActivity.directLaunch = false;
		// SkipActivity finishes as soon as it starts and only opens the next screen.
		assertTrue(Screens.start(SkipActivity.class, skip).isFinishing());
		assertEquals(WelcomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		// removeStickyEvent both returns the kept push and clears it, so later tests do not
		// receive a leftover sticky event.
		PushBean kept = EventBus.getDefault().removeStickyEvent(PushBean.class);
		assertEquals("http://m.forum.example/p/5001.json", kept.getJsonUrl());
	}

	/** With the home screen running, the tap opens the post the push names at once. */
	@Test
	public void tapWithHomeRunningOpensThePost() throws Exception {
		PushBean push = new com.google.gson.Gson().fromJson(
				"{\"subId\":5001,\"productSource\":1,\"pushType\":1,\"jsonUrl\":\"http://m.forum.example/p/5001.json\"}", PushBean.class);
		SkipActivity.directLaunch = true;
		try {
			Screens.start(SkipActivity.class, new Intent().putExtra("pushBean", push));
		} finally {
			// directLaunch is static, so it is reset in finally to leave the other test on the
			// splash path.
			SkipActivity.directLaunch = false;
		}
		Intent post = Screens.nextStarted();
		// The post screen is named as a string and is expected to open at once, with no splash
		// before it.
		assertEquals("com.lannonex.activity.module.home.ui.PasteDetailActivity", post.getComponent().getClassName());
	}
}
