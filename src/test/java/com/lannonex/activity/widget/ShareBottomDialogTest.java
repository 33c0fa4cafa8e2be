/*
 * Robolectric tests for ShareBottomDialog shown on a plain FragmentActivity. One test taps the QQ
 * target and expects the toast "分享成功" with the "share" fragment removed. The other recreates the
 * activity while the sheet is shown and expects no fragment under that tag afterwards. Both idle
 * the main looper after each show, click or recreate, so fragment transactions and posted
 * callbacks have run before the asserts.
 */
package com.lannonex.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.lannonex.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareBottomDialogTest {

	/** The share sheet: tapping QQ shares the post through the QQ SDK (its stand-in answers "done") and closes the sheet. */
	@Test
	public void sharesToQq() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Registers a package named com.tencent.mobileqq in the shadow package manager, so a
		// lookup for that package on this device finds it.
		shadowOf(activity.getPackageManager()).installPackage(qq);
		ShareBottomDialog dialog = new ShareBottomDialog(true, activity, "帖子标题", "帖子内容", 7L,
				"http://m.forum.example/post/7", false, "http://images.example/7.jpg", null);
		dialog.show(activity.getSupportFragmentManager(), "share");
		shadowOf(Looper.getMainLooper()).idle();

		dialog.getDialog().findViewById(R.id.share_qq).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The sheet closing is checked by its tag no longer being found in the fragment manager.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("share") == null);
	}

	/** A rotation while the sheet is shown re-creates the screen without a crash; the sheet, its data gone, closes. */
	@Test
	public void rotationWhileShownClosesTheSheet() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		new ShareBottomDialog(true, controller.get(), "帖子标题", "帖子内容", 7L, "http://m.forum.example/post/7", false,
				"http://images.example/7.jpg", null).show(controller.get().getSupportFragmentManager(), "share");
		shadowOf(Looper.getMainLooper()).idle();

		// recreate() builds a new activity instance, so controller.get() afterwards returns that
		// new one.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("share"));
	}
}
