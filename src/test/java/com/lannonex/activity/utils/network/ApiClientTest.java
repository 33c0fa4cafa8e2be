/*
 * Runs ApiClient against TestBackend, which setUp starts before each test. The first test logs in
 * through LoginActivity's form, pumps the main looper until that activity finishes or 15 s pass,
 * and then fetches user info through ResultTransformer. It checks the returned name and uid
 * against UserSession. The second test calls getNotices with no login and expects the transformer
 * to raise the backend's error message as an ApiException.
 */
package com.lannonex.activity.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lannonex.activity.LoginActivity;
import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.excepiton.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newer version's client against the backend stand-in: replies unwrapped, errors turned into ApiException. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** A login on the old version's login screen is the newer client's login too (one session, one user). */
	@Test
	public void oldVersionLoginServesTheNewerClient() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText("老猫");
		((EditText) login.findViewById(R.id.et_login_password)).setText("maomao123");
		login.findViewById(R.id.btn_login).performClick();
		// The login completes asynchronously, so the loop alternates main-looper runs with 20 ms
		// sleeps. It stops when the activity finishes or the 15 s deadline passes; on a timeout,
		// the isLogin assert below is what fails.
		long end = System.currentTimeMillis() + 15000;
		while (!login.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(UserSession.isLogin());
		// blockingFirst blocks until the first item arrives, so the request completes before the
		// asserts run.
		UserInfo info = ApiClient.getInstance().getUserInfo().compose(new ResultTransformer<UserInfo>()).blockingFirst();
		assertEquals("老猫", info.getUser().getUserName());
		// UserSession keeps the uid as a String, so the numeric uid is converted before the two
		// are compared.
		assertEquals(UserSession.getUid(), String.valueOf(info.getUser().getUid()));
	}

	/** Without a login the stand-in answers with an error envelope, which reaches the observer as ApiException. */
	@Test
	public void errorEnvelopeBecomesApiException() {
		try {
			// blockingFirst rethrows the stream's error in this thread. ApiException must be
			// unchecked, since the method declares no throws, so the error lands in the catch
			// below.
			ApiClient.getInstance().getNotices(1, 15).compose(new ResultTransformer<>()).blockingFirst();
			// Reached only if a value arrived instead of an error.
			fail("no error");
		} catch (ApiException e) {
			assertEquals("用户未登录！", e.getMessage());
		}
	}
}
