/*
 * Covers the main screen against the local test backend: loading each tab's posts, the follows tab
 * before and after auto log-in, pull-to-refresh and paging, the toolbar's publish, search and
 * navigation actions, the user pop-up, ads, and the back-button exit. The helpers find a tab's
 * fragment by type and count its posts. waitForRows polls that count, so tests wait for network
 * answers instead of assuming timing. Some tests change BackendServer.data() before startMain, so
 * the first load already sees the changed posts.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannonex.fragments.AbstractMainFragement;
import com.lannonex.fragments.DttFragement;
import com.lannonex.fragments.DzhFragement;
import com.lannonex.fragments.GzFragement;
import com.lannonex.fragments.TTFragement;
import com.lannonex.util.DesUtils;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private void startMain() {
		main = Screens.start(MainActivity.class, new Intent().putExtra("launch_ad_url", (String) null));
	}

	/**
	 * Returns the first added fragment of the given type, or null while that tab has not been
	 * created yet, for example before its tab is tapped.
	 */
	private AbstractMainFragement tab(Class<? extends AbstractMainFragement> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (AbstractMainFragement) f;
			}
		}
		return null;
	}

	/** The posts a tab's list shows (its header and footer rows left out). */
	private static int rows(AbstractMainFragement tab) {
		// Returns -1 for a missing tab, so waitForRows keeps polling instead of throwing. The
		// count comes from the wrapped adapter, so a list with one header, one footer and 4 posts
		// counts 4 rather than 6.
		return tab == null ? -1 : ((HeaderViewListAdapter) tab.getListView().getAdapter()).getWrappedAdapter().getCount();
	}

	private boolean waitForRows(final Class<? extends AbstractMainFragement> type, final int count) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(tab(type)) == count;
			}
		});
	}

	/**
	 * Only looks at child views that are currently laid out, so the caller must scroll the wanted
	 * row into view and let layout settle first.
	 */
	private static boolean showsTitle(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_topic_title);
			if (text != null && title.equals(text.getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** The recommendations tab loads the stand-in's recommended posts; a row opens its post. */
	@Test
	public void recommendationsLoadAndARowOpensThePost() throws Exception {
		startMain();
		assertTrue(waitForRows(DttFragement.class, 4));
		ListView list = tab(DttFragement.class).getListView();
		// Positions passed to performItemClick count the list's header rows, so position 2 is not
		// necessarily the third post.
		list.performItemClick(null, 2, 0);
		Intent post = Screens.nextStarted(PostDetailActivity.class);
		assertEquals("2006", post.getStringExtra("subId"));
		assertEquals(1, post.getIntExtra("channel", 0));
	}

	/** 大杂烩 and 贴贴 load their channel's posts when their tabs are tapped. */
	@Test
	public void channelTabsLoadTheirPosts() throws Exception {
		startMain();
		main.findViewById(R.id.layout_tab_dzh).performClick();
		assertTrue(waitForRows(DzhFragement.class, 7));
		main.findViewById(R.id.layout_tab_tt).performClick();
		assertTrue(waitForRows(TTFragement.class, 4));
		// The tabs were tapped as 大杂烩 then 贴贴, and the index left in currentTab belongs to the
		// last one tapped.
		assertEquals(2, main.currentTab);
	}

	/** The follows tab asks a logged-out user to log in, and shows a logged-in user's followed posts. */
	@Test
	public void followsTabNeedsLogInThenLoads() throws Exception {
		startMain();
		main.findViewById(R.id.layout_tab_gz).performClick();
		// While logged out, the follows list shows the btn_attention_now prompt instead of posts,
		// and the test waits until that prompt is on screen.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GzFragement gz = (GzFragement) tab(GzFragement.class);
				return gz != null && gz.getRefreshListView().findViewById(R.id.btn_attention_now) != null
						&& gz.getRefreshListView().findViewById(R.id.btn_attention_now).isShown();
			}
		}));

		// a user who saved the log-in earlier (auto log-in with name and password)
		SettingsPrefs.setAutoLogin(main, true);
		// The saved password is stored in encrypted form, with a key built from the user name plus
		// a fixed suffix.
		SettingsPrefs.setCredentials(main, "老猫", DesUtils.encrypt("老猫" + "DES_KEY_PLACEHOLDER", "maomao123"));
		MopUtils.autoLogin(main);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SettingsPrefs.isLoggedIn(main);
			}
		}));
		// Waits for the refresh triggered by the log-in to close, because a pull started while one
		// is still open is ignored, as noted in pullToRefreshAndNextPage.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !tab(GzFragement.class).getRefreshListView().isRefreshing();
			}
		}));
		tab(GzFragement.class).getRefreshListView().setRefreshing();
		assertTrue(waitForRows(GzFragement.class, 3));
	}

	/** Pulling the list reloads it, and reaching its end loads the next page. */
	@Test
	public void pullToRefreshAndNextPage() throws Exception {
		// Adds 20 copies of the first post before the screen starts. They get subIds 2100 to 2119
		// and rising postTimes, so every copy is distinct and they sort in a fixed order.
		JsonArray posts = BackendServer.data().getAsJsonArray("posts");
		for (int i = 0; i < 20; i++) {
			JsonObject p = posts.get(0).getAsJsonObject().deepCopy();
			p.addProperty("subId", 2100 + i);
			p.addProperty("postTime", 1600000000000L + i);
			posts.add(p);
		}
		startMain();
		main.findViewById(R.id.layout_tab_dzh).performClick();
		// The first load shows one page of 20 rows, even though the channel now holds more posts.
		assertTrue(waitForRows(DzhFragement.class, 20));

		ListView list = tab(DzhFragement.class).getListView();
		list.setSelection(list.getCount() - 1);
		Screens.settle(200);
		// The list's own scroll listener is read by reflection and called with SCROLL_STATE_IDLE
		// while the last row is selected, so its end-of-list check runs as it would after a real
		// scroll.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The 7 posts the channel showed before, plus the 20 copies, give 27 rows once the second
		// page has arrived.
		assertTrue(waitForRows(DzhFragement.class, 27));

		JsonObject newest = posts.get(1).getAsJsonObject().deepCopy();
		newest.addProperty("subId", 2200);
		newest.addProperty("title", "刚刚发的新帖");
		// A post time of now makes this post newer than every copy, so after the refresh it
		// belongs in the first page.
		newest.addProperty("postTime", System.currentTimeMillis());
		posts.add(newest);
		// the first load's refresh view closes 500 ms after its answer; a pull before that is ignored
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !tab(DzhFragement.class).getRefreshListView().isRefreshing();
			}
		}));
		tab(DzhFragement.class).getRefreshListView().setRefreshing();
		// A refresh goes back to a single first page of 20 rows, which drops the second page
		// loaded above.
		assertTrue(waitForRows(DzhFragement.class, 20));
		// Scrolls back to the top and lets layout settle, so the newest row is attached when
		// showsTitle looks for it.
		list.setSelection(0);
		Screens.settle(200);
		assertTrue(showsTitle(list, "刚刚发的新帖"));
	}

	/**
	 * Consumes the next intent started for a result, checks its request code, and returns the
	 * intent itself.
	 */
	private Intent startedForResult(int requestCode) {
		ShadowActivity.IntentForResult next = shadowOf((Activity) main).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The publish dialog offers three ways to post; search and 导航 open their screens. */
	@Test
	public void toolbarPublishSearchAndNavigation() throws Exception {
		main = Screens.launchToMain();
		main.toolbar.getMenu().performIdentifierAction(R.id.action_publish, 0);
		assertTrue(main.mainDialog.isShowing());
		assertEquals("发帖", ((TextView) main.findViewById(R.id.tv_dialog_btn1_text)).getText());
		assertEquals("拍照", ((TextView) main.findViewById(R.id.tv_dialog_btn2_text)).getText());
		assertEquals("发图", ((TextView) main.findViewById(R.id.tv_dialog_btn3_text)).getText());
		// The second dialog button opens TTPublishActivity directly, while the first needs a
		// logged-in user and sends a logged-out one to LoginActivity with request code 905.
		main.findViewById(R.id.iv_btn2).performClick();
		assertEquals(TTPublishActivity.class.getName(), screen(Screens.nextStarted(TTPublishActivity.class)));
		main.findViewById(R.id.iv_btn1).performClick();
		assertEquals(LoginActivity.class.getName(), screen(startedForResult(905)));

		main.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
		assertEquals(SearchActivity.class.getName(), screen(Screens.nextStarted()));
		main.toolbar.getMenu().performIdentifierAction(R.id.action_nav, 0);
		// Starts NavigationActivity from the exact intent the main screen sent, so its extras are
		// the ones the screen really passes.
		NavigationActivity nav = Screens.start(NavigationActivity.class, Screens.nextStarted(NavigationActivity.class));
		ListView boards = (ListView) nav.findViewById(R.id.lv_activity_nav);
		assertEquals(15, boards.getAdapter().getCount());
		// The board at position 2 opens SubBoardListActivity with subId 12 and the board's name.
		boards.performItemClick(null, 2, 0);
		Intent board = Screens.nextStarted(SubBoardListActivity.class);
		assertEquals(12, board.getIntExtra("subId", 0));
		assertEquals("五花八门", board.getStringExtra("name"));
	}

	/** The user pop-up: log in, the lists (log in first), settings, night mode; logged in: user centre, messages, the lists. */
	@Test
	public void userPopUp() throws Exception {
		main = Screens.launchToMain();
		main.toolbar.getMenu().performIdentifierAction(R.id.action_more, 0);
		assertTrue(main.moreMenuPopup.isShowing());
		View menu = main.moreMenuPopup.getContentView();
		// While logged out, the log-in row and the follows row both lead to LoginActivity, each
		// with its own request code (1101 and 1102), while settings opens with 1107.
		menu.findViewById(R.id.layout_more_menu_login_now).performClick();
		assertEquals(LoginActivity.class.getName(), screen(startedForResult(1101)));
		menu.findViewById(R.id.tv_more_pw_my_follow).performClick();
		assertEquals(LoginActivity.class.getName(), screen(startedForResult(1102)));
		menu.findViewById(R.id.tv_more_pw_setting).performClick();
		assertEquals(SettingActivity.class.getName(), screen(startedForResult(1107)));
		// While logged out, this row toggles night mode, and its label then changes to 日间模式.
		menu.findViewById(R.id.tv_userinfo_my_msg).performClick();
		assertTrue(SettingsPrefs.isNightMode(main));
		assertEquals("日间模式", ((TextView) menu.findViewById(R.id.tv_userinfo_my_msg)).getText());

		SettingsPrefs.setAutoLogin(main, true);
		SettingsPrefs.setCredentials(main, "老猫", DesUtils.encrypt("老猫" + "DES_KEY_PLACEHOLDER", "maomao123"));
		MopUtils.autoLogin(main);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SettingsPrefs.isLoggedIn(main);
			}
		}));
		// The pop-up does not pick up the finished auto log-in on its own, so refreshUserState
		// reloads the user state before the nickname is awaited.
		main.refreshUserState();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "老猫".contentEquals(main.nicknameView.getText());
			}
		}));
		menu.findViewById(R.id.iv_userinfo_portrait).performClick();
		assertEquals(UserCenterActivity.class.getName(), screen(startedForResult(1110)));
		menu.findViewById(R.id.iv_bot).performClick();
		assertEquals(UserMessageActivity.class.getName(), screen(startedForResult(1108)));
		// Once logged in, the same follows row opens MyFollowListActivity with a plain start
		// instead of asking for a log-in result.
		menu.findViewById(R.id.tv_more_pw_my_follow).performClick();
		assertEquals(MyFollowListActivity.class.getName(), screen(Screens.nextStarted()));
	}

	/** The banner and the pop-up ad of guanggao.json show, a tap opens its page, a closed pop-up stays closed today. */
	@Test
	public void adsShowOpenTheirPagesAndStayClosedToday() throws Exception {
		// The expected URLs are read from the backend's own ad data, so the test follows whatever
		// the data file holds.
		JsonObject ads = BackendServer.data().getAsJsonObject("ads");
		String bannerUrl = ads.getAsJsonArray("android_batch_index_banner").get(0).getAsJsonObject().get("url").getAsString();
		String popUpUrl = ads.getAsJsonArray("android_batch_index_cp").get(0).getAsJsonObject().get("url").getAsString();
		main = Screens.launchToMain();
		// Launching the main screen starts the pop-up ad screen, carrying the ad's page in ad_url.
		Intent popUp = Screens.nextStarted(ChaADActivity.class);
		assertEquals(popUpUrl, popUp.getStringExtra("ad_url"));
		assertTrue(main.findViewById(R.id.fl_topic_bannerad).isShown());
		main.bannerImages.get(0).performClick();
		assertEquals(bannerUrl, Screens.nextStarted(WebViewActivity.class).getStringExtra("url"));

		// The pop-up intent is reused to start two ad screens in turn: one checks the picture tap,
		// the other the close button. Both finish the ad screen.
		ChaADActivity ad = Screens.start(ChaADActivity.class, popUp);
		ad.findViewById(R.id.iv_popad_pic).performClick();
		assertEquals(popUpUrl, Screens.nextStarted(WebViewActivity.class).getStringExtra("url"));
		assertTrue(ad.isFinishing());
		ad = Screens.start(ChaADActivity.class, popUp);
		ad.findViewById(R.id.bt_popad_close).performClick();
		assertTrue(ad.isFinishing());

		startMain();
		// After the pop-up has been closed, a new main screen is given 2000 ms, and it must start
		// no ChaADActivity in that time.
		Screens.settle(2000);
		assertEquals(null, Screens.nextStarted(ChaADActivity.class));
	}

	/** Back first closes the publish dialog (its mask); then it asks "确定要退出么？" and leaves on yes. */
	@Test
	public void backAsksBeforeLeaving() throws Exception {
		startMain();
		main.toolbar.getMenu().performIdentifierAction(R.id.action_publish, 0);
		// Lets a second pass before checking that the publish dialog's mask is shown.
		Screens.settle(1000);
		assertTrue(main.maskView.isShown());
		main.onBackPressed();
		assertTrue(!main.maskView.isShown());
		// The first back press only hides the mask, so no exit dialog has been created yet.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		main.onBackPressed();
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出么？", shadowOf(ask).getMessage());
		ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's effect is given a moment to run before the test checks that the
		// activity is finishing.
		Screens.settle(100);
		assertTrue(main.isFinishing());
	}
}
