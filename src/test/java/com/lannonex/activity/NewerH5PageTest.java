/*
 * Robolectric tests of the H5 detail screen and its bridge to the page. The tests send JSON
 * messages through H5WebView.dispatchMessage as the page would. They then check what the screen
 * shows or, for a login, the JavaScript it evaluates back into the WebView. pageLogin runs the
 * shared login round trip: the page asks for a login, LoginActivity opens, a SignIn callback signs
 * in on it, and the method unwraps the message that the screen sends back to the page.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.module.home.ui.H5DetailActivity;
import com.lannonex.activity.module.home.ui.H5WebView;
import com.lannonex.activity.module.user.LoginActivity;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;
import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewerH5PageTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** The H5 page loads its URL as a book page; the page's "input" opens the comment box, whose text the sensitive-word check refuses. */
	@Test
	public void pageLoadsAndCommentBoxRefusesSensitiveWords() throws Exception {
		H5DetailActivity activity = Screens.start(H5DetailActivity.class,
				new Intent().putExtra("url", "https://m.portal.example/app/bookshelf.html"));
		H5WebView web = (H5WebView) activity.findViewById(R.id.detail_webview);
		String loaded = shadowOf(web.getmWebView()).getLastLoadedUrl();
		// The screen adds query parameters to the URL it was given, and the last of them is
		// isBookHome=1.
		assertTrue(loaded, loaded.startsWith("https://m.portal.example/app/bookshelf.html?") && loaded.endsWith("&isBookHome=1"));

		// An "input" message whose data has type "2" brings up the native input view.
		web.dispatchMessage("{\"type\":\"input\",\"data\":{\"type\":\"2\"}}");
		View input = activity.findViewById(R.id.h5_input_view);
		assertEquals(View.VISIBLE, input.getVisibility());

		((EditText) activity.findViewById(R.id.edit_txt)).setText("这里可以赌博吗");
		activity.findViewById(R.id.tv_send).performClick();
		// The refusal shows only as this toast, so the test polls for it.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "书评内容包含敏感词，请修改后发表".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	/** The page asks for a login; signed in on the login screen it opens (signIn), the page is told the session's login. */
	private static JSONObject pageLogin(SignIn signIn) throws Exception {
		// The policy is marked as accepted beforehand, as in the home screen tests.
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		H5DetailActivity activity = Screens.start(H5DetailActivity.class,
				new Intent().putExtra("url", "https://m.portal.example/app/bookshelf.html"));
		final H5WebView web = (H5WebView) activity.findViewById(R.id.detail_webview);
		// the page has loaded: the bridge's script is in it
		shadowOf(web.getmWebView()).getWebViewClient().onPageFinished(web.getmWebView(), shadowOf(web.getmWebView()).getLastLoadedUrl());
		// A "login" message starts LoginActivity; the intent is captured, and the screen is built
		// from it so that the result goes back to this H5 screen.
		web.dispatchMessage("{\"type\":\"login\"}");
		Intent next = Screens.nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		signIn.on(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String js = shadowOf(web.getmWebView()).getLastEvaluatedJavascript();
				return js != null && js.contains("login");
			}
		}));
		String js = shadowOf(web.getmWebView()).getLastEvaluatedJavascript();
		// The evaluated JavaScript is a call whose argument, between the first '(' and the last
		// ')', is a JSON message. Its "data" field is a JSON string whose own "data" is another
		// JSON string holding uid and token, so the message is unwrapped twice.
		JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
		return new JSONObject(new JSONObject(message.getString("data")).getString("data"));
	}

	/**
	 * Lets each test choose how to sign in on the login screen that pageLogin opens.
	 */
	private interface SignIn {
		void on(LoginActivity login);
	}

	/** Signed in with QQ, the page gets the session's token. */
	@Test
	public void loginHandsThePageTheToken() throws Exception {
		// Tencent's static openId decides which account the QQ login resolves to; this one maps to
		// uid 1001. Because the field is static, it is set back to the other value at the end of
		// the test.
		Tencent.standInOpenId = "QQ-OPENID-1001";
		JSONObject login = pageLogin(new SignIn() {
			public void on(LoginActivity screen) {
				screen.findViewById(R.id.iv_login_qq).performClick();
			}
		});
		assertEquals("1001", login.getString("uid"));
		assertTrue(login.getString("token").length() > 0);
		Tencent.standInOpenId = "QQ-OPENID-2001";
	}

	/** Signed in with a name and password, the page gets the token too. */
	@Test
	public void passwordLoginHandsThePageTheToken() throws Exception {
		JSONObject login = pageLogin(new SignIn() {
			public void on(LoginActivity screen) {
				((EditText) screen.findViewById(R.id.et_name)).setText("小鱼儿");
				((EditText) screen.findViewById(R.id.et_password)).setText("fish2024");
				screen.findViewById(R.id.tv_login).performClick();
			}
		});
		// The name-and-password account 小鱼儿 resolves to uid 1002.
		assertEquals("1002", login.getString("uid"));
		assertTrue(login.getString("token").length() > 0);
	}
}
