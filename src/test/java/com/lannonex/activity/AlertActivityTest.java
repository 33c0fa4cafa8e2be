/*
 * Tests each type of AlertActivity's dialog. Every test starts a new screen with a type extra,
 * taps a view in the latest dialog and checks what starts, what closes, which toast shows or which
 * EventBus event is posted. tap settles the screen after every click so dismissals and finishes
 * have happened before the asserts.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.module.AlertActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

	public static class Events {
		/**
		 * The last EventMessage the bus delivered, or null if none came.
		 */
		EventMessage last;

		@Subscribe
		public void on(EventMessage message) {
			last = message;
		}
	}

	private static AlertActivity open(String type) {
		return Screens.start(AlertActivity.class, new Intent().putExtra("type", type));
	}

	private static void tap(int id) throws Exception {
		// getLatestDialog is the dialog most recently shown in the test, here the one the newly
		// opened screen showed.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		Screens.settle(100);
	}

	/** The login dialog: "later" closes it and the screen, "now" opens the login screen. */
	@Test
	public void loginDialog() throws Exception {
		AlertActivity alert = open("login");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tap(R.id.close);
		assertTrue(alert.isFinishing());

		alert = open("login");
		tap(R.id.to_login);
		assertEquals("com.lannonex.activity.module.user.LoginActivity",
				shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
		assertTrue(alert.isFinishing());
	}

	/** The share guide: "grade" opens the app's market page, "refuse" only closes. */
	@Test
	public void shareGuideDialog() throws Exception {
		AlertActivity alert = open("share");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("看你逛了这么久，是不是喜欢我！\n赶紧推荐一波吧！", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		tap(R.id.to_grade);
		Intent market = shadowOf(alert).getNextStartedActivity();
		assertEquals("market://details?id=com.lannonex.activity", market.getDataString());
		assertTrue(alert.isFinishing());

		alert = open("share");
		tap(R.id.close);
		// A null next intent means the close button started nothing.
		assertEquals(null, shadowOf(alert).getNextStartedActivity());
		assertTrue(alert.isFinishing());
	}

	/** The share guide's "introduce" opens the share sheet; QQ好友 there shares the app, then the screen closes. */
	@Test
	public void shareGuideSharesToQq() throws Exception {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// A package is registered under that name so the share sheet finds its target installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		AlertActivity alert = open("share");
		tap(R.id.introduce_friend);
		ShareDialog sheet = (ShareDialog) alert.getSupportFragmentManager().findFragmentByTag("ShareDialog");
		RecyclerView items = (RecyclerView) sheet.getView().findViewById(R.id.rlv_share);
		// The third entry of the sheet's list is tapped. findViewHolderForAdapterPosition needs it
		// to be laid out.
		items.findViewHolderForAdapterPosition(2).itemView.performClick();
		Screens.settle(100);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(alert.isFinishing());
	}

	/** The short-video notice: its button tells the home screen to play, then closes. */
	@Test
	public void videoNoticeDialog() throws Exception {
		Events events = new Events();
		EventBus.getDefault().register(events);
		try {
			AlertActivity alert = open("video_play_attention");
			tap(R.id.to_grade);
			assertEquals(EventEnum.AUTO_TO_PLAY_VIDEO, events.last.type);
			assertTrue(alert.isFinishing());
		} finally {
			// Unregistering in finally keeps the subscriber from reaching later tests, even when
			// an assertion fails.
			EventBus.getDefault().unregister(events);
		}
	}

	/** A type it does not know closes the screen at once, showing nothing. */
	@Test
	public void unknownTypeShowsNothing() {
		// The dialog shown before is captured, so an unchanged latest dialog proves this screen
		// showed none.
		Dialog before = ShadowDialog.getLatestDialog();
		AlertActivity alert = open("other");
		assertTrue(alert.isFinishing());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}
}
