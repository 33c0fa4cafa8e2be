/*
 * Robolectric tests of the coin screens (the balance page, the ranking, a pay page and the task
 * center), each started with Screens.start after TestBackend starts and the test account logs in.
 * WebView pages are checked through the shadow's last loaded URL. page fetches that URL again with
 * the session cookie to check the HTML the server renders. balance reads the amount through
 * ApiClient, so the task center test can compare what the bridge reports with what the server
 * holds.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.serverbean.ServerMopCoin;
import com.lannonex.activity.module.mopcoin.view.activity.MbPayActivity;
import com.lannonex.activity.module.mopcoin.view.activity.RankListActivity;
import com.lannonex.activity.module.mopcoin.view.activity.UserMopCoinActivity;
import com.lannonex.activity.module.mopcoin.view.dialog.RuleDialog;
import com.lannonex.activity.module.taskCenter.bridge.JsBridge;
import com.lannonex.activity.module.taskCenter.view.TaskCenterActivity;
import com.lannonex.activity.module.taskCenter.view.widget.TaskH5Webview;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** MB (猫币): the balance page and its records, the ranking, a pay page, and the task center's bridge. */
@RunWith(RobolectricTestRunner.class)
public class NewerCoinsTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		AccountSteps.login("老猫", "maomao123");
	}

	private static String balance() {
		// ResultTransformer unwraps the getMopCoin response, and blockingFirst waits for it.
		// mbAmount is read as a string: "300" before any task is completed, as the page assertions
		// show.
		return ApiClient.getInstance().getMopCoin().compose(new ResultTransformer<ServerMopCoin>()).blockingFirst().mbAmount;
	}

	private static WebView web(android.app.Activity activity, int id) {
		// Each coin screen holds a TaskH5Webview; its inner WebView is the one whose loads and
		// JavaScript interfaces the shadow records.
		return ((TaskH5Webview) activity.findViewById(id)).getmWebView();
	}

	/** The page as the logged-in user's WebView gets it (with the session cookie). */
	private static String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Only the cookie named sid is copied, as a single Cookie header. Without it, the request
		// goes out with no session.
		for (Cookie cookie : new PersistentCookieStore(RuntimeEnvironment.getApplication()).getCookies()) {
			if (cookie.getName().equals("sid")) {
				c.setRequestProperty("Cookie", "sid=" + cookie.getValue());
			}
		}
		// With the \A delimiter, next returns the whole body as one token, and both the stream and
		// the scanner are closed afterwards. An empty body makes next throw.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.next();
		}
	}

	@Test
	public void coinPageShowsTheBalanceAndOpensTheRanking() throws Exception {
		UserMopCoinActivity coins = Screens.start(UserMopCoinActivity.class, new Intent());
		String url = shadowOf(web(coins, R.id.coin_webview)).getLastLoadedUrl();
		// Only the coin page at the start and isMopCoinHome=1 at the end are checked; whatever
		// lies between is not.
		assertTrue(url, url.startsWith("https://m.site.example/app/coin.html") && url.endsWith("&isMopCoinHome=1"));
		// Switches the scheme to http before fetching; the rendered page must show a balance of
		// 300.
		assertTrue(page(url.replace("https:", "http:")).contains("<p id=\"balance\">300</p>"));

		coins.findViewById(R.id.tv_toolbar_right).performClick();
		// The toolbar's right view starts RankListActivity. The shadow only records that intent,
		// so the test starts the ranking screen from it itself.
		Intent next = shadowOf(coins).getNextStartedActivity();
		assertEquals(RankListActivity.class.getName(), next.getComponent().getClassName());
		RankListActivity rank = Screens.start(RankListActivity.class, next);
		String rankUrl = shadowOf(web(rank, R.id.coin_webview)).getLastLoadedUrl();
		assertTrue(page(rankUrl.replace("https:", "http:")).contains("<li>老猫 300</li>"));
		// On the ranking screen, the same toolbar view must open a RuleDialog that is showing.
		rank.findViewById(R.id.tv_toolbar_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof RuleDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payPageLoadsItsTabItem() throws Exception {
		// The TabItem passed as "tab_item" supplies both the title shown and the URL loaded; the
		// loaded URL must end with isMbPayHome=1.
		TabItem item = new TabItem();
		item.setToTitle("充值");
		item.setToUrl("https://m.coinapp.example/app/pay.html");
		MbPayActivity pay = Screens.start(MbPayActivity.class, new Intent().putExtra("tab_item", item));
		assertEquals("充值", ((android.widget.TextView) pay.findViewById(R.id.tv_title)).getText().toString());
		String url = shadowOf(web(pay, R.id.mWebView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://m.coinapp.example/app/pay.html") && url.endsWith("&isMbPayHome=1"));
	}

	/** The page asks the bridge for the tasks and completes one: the balance goes up, once a day. */
	@Test
	public void taskCenterBridgeListsAndCompletesATask() throws Exception {
		TaskCenterActivity center = Screens.start(TaskCenterActivity.class, new Intent());
		final WebView web = web(center, R.id.webview_task_center);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://m.portal.example/app/taskCenter.html"));
		// The page's JavaScript interface is registered under "JSToNative". Calling onJsEvent
		// directly does what the page's script would do.
		JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JSToNative");
		assertNotNull(bridge);

		// "tasks" must be answered by loading a javascript:showTasks( URL that carries the task
		// list as JSON, including the 阅读动态 task.
		bridge.onJsEvent("tasks");
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl().startsWith("javascript:showTasks(");
			}
		}));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"title\":\"阅读动态\""));

		// "complete:4" must be answered with javascript:showBalance(310): 300 plus a reward of 10.
		// The server's balance must agree.
		bridge.onJsEvent("complete:4");
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl().equals("javascript:showBalance(310)");
			}
		}));
		assertEquals("310", balance());

		// A second completion of the same task on the same day is refused with a toast and leaves
		// the balance at 310.
		bridge.onJsEvent("complete:4");
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return "今天已经完成了这个任务".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals("310", balance());
	}

	/** With the reward pop-up of a completed task showing, a back closes the pop-up alone; the next leaves. */
	@Test
	public void backClosesTheRewardPopUpFirst() throws Exception {
		// Completing task 4 shows a reward AlertDialog. The first back only dismisses it and the
		// activity keeps running; the second back finishes the activity.
		TaskCenterActivity center = Screens.start(TaskCenterActivity.class, new Intent());
		((JsBridge) shadowOf(web(center, R.id.webview_task_center)).getJavascriptInterface("JSToNative")).onJsEvent("complete:4");
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		}));
		center.onBackPressed();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(center.isFinishing());
		center.onBackPressed();
		assertTrue(center.isFinishing());
	}
}
