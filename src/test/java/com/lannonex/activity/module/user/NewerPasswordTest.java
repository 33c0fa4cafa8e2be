/*
 * Walks the lost-password screens one by one, plus the change-password screen, and asserts on
 * toasts and on the password the backend stores. Each lost-password screen is built from the
 * intent its predecessor started, so extras such as userInit pass along as the app hands them
 * over. Logins go through the real login screen, with the privacy dialog pre-accepted in setUp.
 */
package com.lannonex.activity.module.user;

import static com.lannonex.activity.module.user.NewerLoginTest.type;
import static com.lannonex.activity.module.user.NewerLoginTest.until;
import static com.lannonex.activity.module.user.NewerLoginTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;
import com.lannonex.activity.bean.UserInitInfo;
import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.module.user.password.FindPasswordActivity;
import com.lannonex.activity.module.user.password.MobileFindPasswordActivity;
import com.lannonex.activity.module.user.password.OldPasswordFindActivity;
import com.lannonex.activity.module.user.password.PasswordVerificationActivity;
import com.lannonex.activity.module.user.password.SavePasswordActivity;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer version's lost password (by phone) and password change against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewerPasswordTest {

	@Before
	public void setUp() {
		TestBackend.start();
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
	}

	/**
	 * Logs in through the screen and waits only for it to finish. A refused password does not
	 * finish it, so the call returns after the full 15 second wait and leaves the refusal toast
	 * for the caller to check.
	 */
	private static void login(String name, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_name, name);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.tv_login).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/** Account and captcha, the code sent to the bound phone, a new password that the next login takes. */
	@Test
	public void findsThePasswordByPhone() throws Exception {
		PasswordVerificationActivity verify = Robolectric.buildActivity(PasswordVerificationActivity.class).setup().get();
		type(verify, R.id.et_name, "小鱼儿");
		// Captcha 0000 is refused before 2580 is accepted, the same value the SMS login test uses.
		type(verify, R.id.et_img_code, "0000");
		verify.findViewById(R.id.tv_next).performClick();
		untilToast("图片验证码错误");
		type(verify, R.id.et_img_code, "2580");
		verify.findViewById(R.id.tv_next).performClick();
		Intent next = until(verify, FindPasswordActivity.class);
		// The UserInitInfo extra reports that 小鱼儿 has a bound phone, and the test then takes the
		// fl_mobile route.
		UserInitInfo info = (UserInitInfo) next.getSerializableExtra("userInit");
		assertTrue(info.isBoundMobile());

		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
		find.findViewById(R.id.fl_mobile).performClick();
		next = until(find, MobileFindPasswordActivity.class);
		MobileFindPasswordActivity mobile = Robolectric.buildActivity(MobileFindPasswordActivity.class, next).setup().get();
		// The phone screen asks for the captcha again before it sends the SMS code.
		type(mobile, R.id.et_img_code, "2580");
		mobile.findViewById(R.id.tv_get_code).performClick();
		untilToast("短信验证码已发送");
		type(mobile, R.id.et_code, "246810");
		mobile.findViewById(R.id.tv_next).performClick();
		next = until(mobile, SavePasswordActivity.class);

		SavePasswordActivity save = Robolectric.buildActivity(SavePasswordActivity.class, next).setup().get();
		type(save, R.id.et_password, "fish2025");
		type(save, R.id.et_re_password, "fish2025");
		save.findViewById(R.id.tv_save).performClick();
		untilToast("更改成功，请用新密码登录！");

		// fish2024 is refused and fish2025 then logs in as uid 1002, so the backend took the new
		// password and not just the screen.
		login("小鱼儿", "fish2024");
		untilToast("用户名或密码错误");
		login("小鱼儿", "fish2025");
		assertEquals("1002", UserSession.getUid());
	}

	/** The password changed with the old one; a wrong old password changes nothing. */
	@Test
	public void changesThePasswordWithTheOldOne() throws Exception {
		// Starts logged in as 老猫, so the old password is checked against that account.
		login("老猫", "maomao123");
		OldPasswordFindActivity change = Robolectric.buildActivity(OldPasswordFindActivity.class).setup().get();
		type(change, R.id.et_old_password, "maomao000");
		type(change, R.id.et_password, "maomao456");
		type(change, R.id.et_re_password, "maomao456");
		change.findViewById(R.id.tv_save).performClick();
		// After the refusal the new-password fields keep their text, so only the old password is
		// corrected before saving again.
		untilToast("原密码错误");
		type(change, R.id.et_old_password, "maomao123");
		change.findViewById(R.id.tv_save).performClick();
		untilToast("更改成功！");
		assertEquals("maomao456", NewerLoginTest.user("老猫").get("password").getAsString());
	}
}
