/*
 * Edits 老猫's profile through UserInfoActivity and IntroduceActivity and checks the account page,
 * confirming every save in the backend's user record. setUp logs in and puts the fetched profile
 * into UserSession before any screen is built.
 */
package com.lannonex.activity.module.user;

import static com.lannonex.activity.module.user.NewerLoginTest.logInAsMaomao;
import static com.lannonex.activity.module.user.NewerLoginTest.type;
import static com.lannonex.activity.module.user.NewerLoginTest.until;
import static com.lannonex.activity.module.user.NewerLoginTest.untilToast;
import static com.lannonex.activity.module.user.NewerLoginTest.user;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/** The newer version's profile page: sex and signature saved to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewerProfileTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		logInAsMaomao();
		// the profile the 我的 tab keeps in the session
		UserSession.saveUserInfo(ApiClient.getInstance().getUserInfo().compose(new ResultTransformer<UserInfo>()).blockingFirst());
	}

	/** Sex and signature (through the signature screen) are saved; an empty signature is refused. */
	@Test
	public void savesSexAndSignature() throws Exception {
		// The controller is kept so the activity can be destroyed at the end.
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = controller.get();
		// Lets the screen's startup work finish before its views are clicked.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// The ll_femal choice is stored as sex 0 on the backend.
		info.findViewById(R.id.ll_femal).performClick();
		untilToast("修改成功！");
		assertEquals(0, user("老猫").get("sex").getAsInt());

		info.findViewById(R.id.rl_introduce).performClick();
		// Taken with no wait, because the click records the start at once; IntroduceActivity is
		// built from that intent.
		Intent next = org.robolectric.Shadows.shadowOf(info).getNextStartedActivity();
		IntroduceActivity introduce = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
		type(introduce, R.id.et_introduce, "");
		introduce.findViewById(R.id.tv_toolbar_rigth).performClick();
		untilToast("说点什么吧！");
		type(introduce, R.id.et_introduce, "今天也要好好灌水");
		introduce.findViewById(R.id.tv_toolbar_rigth).performClick();
		// The save is confirmed on the backend first, then by the screen's toast.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "今天也要好好灌水".equals(user("老猫").get("sign").getAsString());
			}
		});
		assertEquals("今天也要好好灌水", user("老猫").get("sign").getAsString());
		untilToast("修改成功！");
		// The screen's requests still on their way (its refresh after the save) end with it, not in the next test.
		controller.destroy();
	}

	/** The account page shows the bound phone and logs out of both versions. */
	@Test
	public void logsOutOnTheAccountPage() throws Exception {
		UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// Read after idling, so the screen has filled in 老猫's bound phone 13800000001.
		assertEquals("13800000001", ((android.widget.TextView) account.findViewById(R.id.tv_phone_t)).getText().toString());
		account.findViewById(R.id.tv_login_manager).performClick();
		untilToast("退出成功");
		org.junit.Assert.assertFalse(UserSession.isLogin());
		// The logout must also clear the SettingsPrefs login flag, checked through the account
		// screen's context.
		org.junit.Assert.assertFalse(com.lannonex.util.SettingsPrefs.isLoggedIn(account));
	}
}
