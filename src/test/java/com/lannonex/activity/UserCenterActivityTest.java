/*
 * Tests the user centre screen as user 1001. Each test works the screen's wheels, pop-ups and
 * started activities. It then checks the labels, the toasts and the backend's first user record,
 * which me reads. Started activities are answered with receiveResult, as the system would return
 * them.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.until;
import static com.lannonex.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	private UserCenterActivity activity;

	/** Logged in, the user centre opens as the main screen's pop-up opens it and loads the user. */
	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("老猫", "maomao123");
		activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The MP label is filled only after the user arrives from the backend, so every test waits
		// for the seeded 300MP before asserting.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "300MP".equals(text(R.id.tv_usercenter_mp));
			}
		});
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static JsonObject me() {
		// Reads the first entry of users, which the assertions treat as the logged-in user's
		// record.
		return BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject();
	}

	/** Avatar, level, points and MP; sex, birthday, place and signature are edited and saved. */
	@Test
	public void showsTheUserAndSavesTheEditedProfile() throws Exception {
		assertEquals("老猫", text(R.id.tv_usercenter_nicename));
		assertEquals("等级：Lv.5", text(R.id.tv_usercenter_level));
		assertEquals("积分：1280", text(R.id.tv_usercenter_fre));

		activity.findViewById(R.id.lay_usercenter_sex_value).performClick();
		// Index 0 of the value wheel yields 女 in the label, which save stores as sex 0.
		activity.valueWheel.setCurrentItem(0);
		activity.findViewById(R.id.tv_wheel_ok).performClick();
		assertEquals("女", text(R.id.tv_usercenter_sex_value));

		activity.findViewById(R.id.lay_usercenter_birthday_value).performClick();
		// The year wheel counts down from maxYear, so index maxYear - 1995 is 1995; the month and
		// day wheels are zero-based, so 2 gives March and 7 gives the 8th.
		activity.yearWheel.setCurrentItem(activity.maxYear - 1995);
		activity.monthWheel.setCurrentItem(2);
		activity.dayWheel.setCurrentItem(7);
		activity.findViewById(R.id.tv_wheel_ok).performClick();
		assertEquals("1995-03-08", text(R.id.tv_usercenter_birthday_value));

		activity.findViewById(R.id.lay_usercenter_add_value).performClick();
		ShadowActivity.IntentForResult place = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyLoactionActivity.class.getName(), place.intent.getComponent().getClassName());
		// Answers the location picker with province and city codes and the display string, which
		// save stores as location.
		shadowOf(activity).receiveResult(place.intent, Activity.RESULT_OK, new Intent().putExtra("provinceCode", "440000")
				.putExtra("cityCode", "440300").putExtra("addStr", "广东 深圳"));
		((EditText) activity.findViewById(R.id.et_usercenter_explain)).setText("爱爬山的猫");

		activity.findViewById(R.id.btn_usercenter_save).performClick();
		until(toast("保存成功"));
		assertEquals(0, me().get("sex").getAsInt());
		assertEquals("爱爬山的猫", me().get("sign").getAsString());
		assertEquals("广东 深圳", me().get("location").getAsString());
		// A successful save also sets RESULT_OK for the screen that started this one.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** The year wheel counts down from this year; February of a leap year offers the 29th. */
	@Test
	public void birthdayWheelsCountFromThisYearAndKnowLeapDays() throws Exception {
		activity.findViewById(R.id.lay_usercenter_birthday_value).performClick();
		// Index 0 is the current year, so the label starts with this year followed by a dash.
		activity.yearWheel.setCurrentItem(0);
		activity.findViewById(R.id.tv_wheel_ok).performClick();
		assertTrue(text(R.id.tv_usercenter_birthday_value).startsWith(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "-"));

		activity.findViewById(R.id.lay_usercenter_birthday_value).performClick();
		// 2000 is a leap year, so February (index 1) offers a 29th day at index 28.
		activity.yearWheel.setCurrentItem(activity.maxYear - 2000);
		activity.monthWheel.setCurrentItem(1);
		activity.dayWheel.setCurrentItem(28);
		activity.findViewById(R.id.tv_wheel_ok).performClick();
		assertEquals("2000-02-29", text(R.id.tv_usercenter_birthday_value));
	}

	@Test
	public void savingWithoutAChangeIsRefused() throws Exception {
		activity.findViewById(R.id.btn_usercenter_save).performClick();
		// The refusal toast is shown synchronously, so no wait is needed before reading it.
		assertEquals("您未做任何修改,请修改后再保存^_^", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** A picture from the album is uploaded, saved as the avatar and shown again. */
	@Test
	public void changesTheAvatar() throws Exception {
		// The album flow needs mounted external storage; the 240×240 PNG written to the cache dir
		// is the picked image.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity.findViewById(R.id.tv_usercenter_changeimg).performClick();
		activity.photoPopup.getContentView().findViewById(R.id.iv_photo_pic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1024, pick.requestCode);
		// Returning the file's Uri as the result data starts the upload, which ends in a success
		// toast and an avatar field on the user record.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		until(toast("修改头像成功"));
		assertTrue(me().has("avatar"));
	}

	/** The punch streak is bought back with MP. */
	@Test
	public void buysBackThePunchStreakWithMp() throws Exception {
		// The buy-back view becomes visible only after the punch data loads, so the test waits for
		// it.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.ransomView.getVisibility() == View.VISIBLE;
			}
		});
		activity.ransomView.performClick();
		// Idling lets the pop-up show before its confirm button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		activity.buyPopup.getContentView().findViewById(R.id.btn_buy_ok).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "250MP".equals(text(R.id.tv_usercenter_mp));
			}
		});
		assertEquals("最多连续打卡7天", text(R.id.tv_usercenter_punch_days));
		// The buy-back takes MP from 300 to 250 and sets the streak to 7 days, in both the label
		// and the record.
		assertEquals(250, me().get("mp").getAsInt());
		assertEquals(7, me().get("punchDays").getAsInt());
	}
}
