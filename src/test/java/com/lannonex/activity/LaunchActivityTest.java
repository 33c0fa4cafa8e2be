/*
 * Runs LaunchActivity from a launcher intent against the test backend in five starting states: a
 * first run with an older installed version, a deep link, a partly filled board cache, a
 * remembered login and a tapped launch ad. Each test follows the intent the launch screen starts.
 * Where that intent carries data onward, the test starts MainActivity with it to see which screen
 * opens next. Board and config checks read CacheManager and the backend's JSON.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.lannonex.db.CacheManager;
import com.lannonex.manager.Session;
import com.lannonex.model.BoardItem;
import com.lannonex.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * ACTION_MAIN with CATEGORY_LAUNCHER is how the home screen starts an app, so the launch
	 * screen takes its normal start path.
	 */
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Set-up, splash, version check against config.json, both channels' boards cached, then the welcome pages. */
	@Test
	public void firstStartCachesBoardsAndOpensWelcome() throws Exception {
		// the installed app is older than the stand-in's config.json version (1)
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		// With versionCode 0 the launch sees an update and must save the update url from the
		// config.
		LaunchActivity launch = Screens.start(LaunchActivity.class, launcher());
		// The Application object is expected to be the Session singleton itself.
		assertSame(RuntimeEnvironment.getApplication(), Session.getInstance());
		assertNotNull(((ImageView) launch.findViewById(R.id.iv_launch_pic)).getDrawable());

		// A first run goes to the welcome pages.
		assertEquals(WelcomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(BackendServer.data().getAsJsonObject("config").get("url").getAsString(),
				SettingsPrefs.getUpdateUrl(launch));
		// Boards for both channels must be cached: 6 top boards each for channels 0 and 1, 5
		// booked boards for channel 0 with the expected first name, and 2 sub-boards of board 12.
		assertEquals(6, CacheManager.getInstance().getTopBoards(0).size());
		assertEquals(6, CacheManager.getInstance().getTopBoards(1).size());
		assertEquals(5, CacheManager.getInstance().getBookedBoards(0).size());
		assertEquals("五花八门", CacheManager.getInstance().getBookedBoards(0).get(0).getName());
		assertEquals(2, CacheManager.getInstance().getSubBoards(12).size());
	}

	/** After the first run the launch opens the main screen; a deep link's post goes with it and is opened. */
	@Test
	public void deepLinkReachesThePost() throws Exception {
		// With this preference set, the launch goes to MainActivity instead of the welcome pages,
		// as the next assertions expect.
		SettingsPrefs.setWelcomeShown(RuntimeEnvironment.getApplication(), false);
		// The link's type and id must turn into a channel extra of 1 on the main intent and a
		// subId of "2001" on the post intent.
		Screens.start(LaunchActivity.class, launcher().setData(Uri.parse("mop://detail?type=dzh&id=2001")));
		Intent main = Screens.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("channel", 0));

		Screens.start(MainActivity.class, main);
		// nextStarted with a class looks for the next started intent for that screen.
		Intent post = Screens.nextStarted(PostDetailActivity.class);
		assertEquals("2001", post.getStringExtra("subId"));
		assertEquals(1, post.getIntExtra("channel", 0));
	}

	/** A launch that finds only the 贴贴 boards cached loads the 大杂烩 boards and still goes on (it used to stop there). */
	@Test
	public void launchGoesOnWhenOnlyTtBoardsAreCached() throws Exception {
		// Only one channel-1 board is saved and channel 0 is left empty, so the launch must fetch
		// the channel-0 boards itself and still start a next screen.
		BoardItem tt = new BoardItem();
		tt.setId(67);
		tt.setName("真我秀");
		CacheManager.getInstance().saveBoards(Collections.singletonList(tt), 1);
		Screens.start(LaunchActivity.class, launcher());
		assertNotNull(Screens.nextStarted());
		assertEquals(6, CacheManager.getInstance().getTopBoards(0).size());
	}

	/** A login that kept its password logs in again at the next start, and keeps it for the one after; the old screens see it. */
	@Test
	public void aRememberedLoginLogsInAgainAtTheNextStart() throws Exception {
		// This login keeps its password, which the next launch relies on.
		AccountSteps.login("小鱼儿", "fish2024");
		final Session session = (Session) RuntimeEnvironment.getApplication();
		// a new process: the application holds neither login
		session.setLoginResult(null);
		session.setResponeInfo(null);
		Screens.start(LaunchActivity.class, launcher());
		// The launch restores both the login result and the response info asynchronously, so the
		// test polls for both.
		assertTrue(Screens.waitFor(() -> session.getLoginResult() != null && session.getResponeInfo() != null));
		assertEquals("小鱼儿", session.getLoginResult().getUserName());
		// Auto-login stays enabled, so the start after this one logs in again too.
		assertTrue(SettingsPrefs.isAutoLoginEnabled(session));
		MoreActivity more = Screens.start(MoreActivity.class, new Intent());
		// The More screen shows its log-off label only when it sees the restored login.
		assertEquals("注销", ((TextView) more.findViewById(R.id.tv_more_logoff)).getText().toString());
	}

	/** Tapping the launch ad keeps its address for the main screen, which opens it. */
	@Test
	public void tappedLaunchAdOpensOnTheMainScreen() throws Exception {
		// As above, this preference sends the launch to MainActivity.
		SettingsPrefs.setWelcomeShown(RuntimeEnvironment.getApplication(), false);
		final LaunchActivity launch = Screens.start(LaunchActivity.class, launcher());
		// the picture takes taps once the start answer has brought the ad
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A click listener appears on the picture only after the start answer has brought
				// the ad, so the test waits for it before tapping.
				return launch.findViewById(R.id.iv_launch_pic).hasOnClickListeners();
			}
		}));
		launch.findViewById(R.id.iv_launch_pic).performClick();
		Intent main = Screens.nextStarted();
		// The ad tapped is the first entry of the config's ad array.
		String adUrl = BackendServer.data().getAsJsonObject("config").getAsJsonArray("ad").get(0).getAsJsonObject()
				.get("url").getAsString();
		assertEquals(adUrl, main.getStringExtra("launch_ad_url"));
		Screens.start(MainActivity.class, main);
		// The main screen must open the ad's url in WebViewActivity.
		assertEquals(adUrl, Screens.nextStarted(WebViewActivity.class).getStringExtra("url"));
	}
}
