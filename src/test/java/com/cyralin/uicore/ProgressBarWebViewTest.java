/*
 * Checks ProgressBarWebView end to end without a browser. It loads a URL, pushes progress and
 * page-finished events through the shadow's clients, then calls the bridge's javascript interface
 * by reflection with a message the way page script would. The checks cover the registered
 * handler's data and the JavaScript the bridge evaluates in reply.
 */
package com.cyralin.uicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyralin.uicore.webView.ProgressBarWebView;
import com.cyralin.uicore.webView.WVJBWebView;
import com.lannonex.activity.TestBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarWebViewTest {

	/** The web view loads the stand-in's page, hides its bar when loaded, and answers the page's call to a registered handler. */
	@Test
	public void loadsAPageAndAnswersItsBridge() throws Exception {
		TestBackend.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressBarWebView web = new ProgressBarWebView(activity);
		activity.setContentView(web);
		// The array lets the anonymous handler pass the data it receives back to the test.
		final Object[] received = new Object[1];
		web.registerHandler("callNative", new WVJBWebView.MessageHandler() {
			public void handle(Object data, WVJBWebView.ResponseCallback callback) {
				received[0] = data;
				callback.onResult("ok");
			}
		});

		String page = "http://m.forum.example/client/mobile/android/apps.html";
		web.loadUrl2(page);
		WebView view = web.getmWebView();
		ShadowWebView shadow = shadowOf(view);
		assertEquals(page, shadow.getLastLoadedUrl());
		// Robolectric loads no page, so the test reports 100 percent progress itself, and at that
		// point the bar must be GONE.
		shadow.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, web.getmProgressBar().getVisibility());
		// Finishing the page makes the web view evaluate script naming WebViewJavascriptBridge,
		// which is the setup for the bridge.
		shadow.getWebViewClient().onPageFinished(view, page);
		assertTrue(shadow.getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));

		// The page's script calls the app's handler through the bridge's interface.
		Object bridge = shadow.getJavascriptInterface("WVJBInterface");
		Method notice = bridge.getClass().getMethod("notice", String.class);
		// setAccessible lets the call succeed even when the interface class is not public.
		notice.setAccessible(true);
		// The message carries handlerName, which selects the handler registered above, along with
		// data and a callbackId that the reply must echo.
		notice.invoke(bridge, "{\"handlerName\":\"callNative\",\"data\":{\"type\":\"login\"},\"callbackId\":\"js_1\"}");
		// Idling runs anything the bridge posted to the main thread before the handler's effects
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();

		// The message's data object reaches the handler as a JSONObject.
		assertEquals("login", ((JSONObject) received[0]).getString("type"));
		String answer = shadow.getLastEvaluatedJavascript();
		// The reply pairs responseId, taken from the message's callbackId, with the handler's
		// onResult value.
		assertTrue(answer.contains("\"responseId\":\"js_1\""));
		assertTrue(answer.contains("\"responseData\":\"ok\""));
	}
}
