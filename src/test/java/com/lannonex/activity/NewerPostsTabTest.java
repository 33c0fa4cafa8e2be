/*
 * Checks the home screen's posts tab. The channel tabs come from plates saved through
 * AppUtils.PlateApi, the selected channel lists posts from the backend, a post row opens the
 * detail screen, and list ads appear at their positions and open their landing page. loadedList
 * searches a view tree depth-first for the post list that holds at least eleven rows, which is how
 * the tests tell the loaded page apart from the pages beside it. postsTabFromSplash walks from the
 * welcome screen to the home screen and keeps the home screen's controller so that tearDown can
 * destroy it.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.uicore.viewpage.CustomViewPager;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.module.WelcomeActivity;
import com.lannonex.activity.module.ads.ui.AdsH5Activity;
import com.lannonex.activity.module.home.ui.HomeActivity;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.home.ui.HomeFragment;
import com.lannonex.activity.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewerPostsTabTest {

	/** The home screen a test starts; destroyed after it, so its sticky update subscriber leaves the EventBus. */
	private ActivityController<HomeActivity> controller;

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@After
	public void tearDown() {
		// Only the tests that go through the splash set the controller. The first test hosts
		// HomeFragment in a plain FragmentActivity, so the field stays null and teardown skips it.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** The channel page's post list that has its posts (the selected page; the pages beside it load when shown). */
	private static RecyclerView loadedList(View view) {
		// A match needs the right id, a set adapter and at least eleven rows. The id alone is not
		// enough, because the pages beside the selected one use the same R.id.rlv_post.
		if (view instanceof RecyclerView && view.getId() == R.id.rlv_post && ((RecyclerView) view).getAdapter() != null
				&& ((PostAdapter) ((RecyclerView) view).getAdapter()).getData().size() >= 11) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			// The search is depth-first and the first match wins. While no list in the tree
			// qualifies, null comes back, which keeps the waiting condition false.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = loadedList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The tab's channels are the saved subscribed plates; the shown channel lists its posts from the stand-in; a row opens the post. */
	@Test
	public void channelsFromSavedPlatesListPostsAndOpenOne() throws Exception {
		List<Plate> plates = new ArrayList<>();
		// Four plates are saved, but only three tabs are expected. The plate whose last argument
		// is 0 must not become a tab.
		plates.add(NewerChannelsTest.plate(111111, "热榜", 1));
		plates.add(NewerChannelsTest.plate(999999, "推荐", 1));
		plates.add(NewerChannelsTest.plate(46, "冷笑话", 1));
		plates.add(NewerChannelsTest.plate(12, "五花八门", 0));
		AppUtils.PlateApi.saveLocalPlates(plates);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
		// The first child of the tab strip holds the tab views, so its child count is the number
		// of channels.
		ViewGroup tabs = (ViewGroup) ((CustomViewPager) host.findViewById(R.id.cvp)).getStlTitle().getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("热榜", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("冷笑话", ((TextView) tabs.getChildAt(2)).getText().toString());

		Screens.settle(300);
		View content = host.findViewById(android.R.id.content);
		// The content is measured and laid out at 480 by 800 by hand, so the pager and its lists
		// have a size before they are searched and their rows looked up by position.
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 800);
		final View root = content;
		// A one-element array lets the anonymous Callable hand the found list back out, since the
		// Callable can only capture final locals.
		final RecyclerView[] shown = new RecyclerView[1];
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shown[0] = loadedList(root);
				return shown[0] != null;
			}
		}));
		RecyclerView list = shown[0];
		PostAdapter adapter = (PostAdapter) list.getAdapter();
		int first = 0;
		// Ad rows have a non-null getAds(), so skipping them finds the first real post. If every
		// row were an ad, the index would run off the end and throw.
		while (((Post) adapter.getData().get(first)).getAds() != null) {
			first++;
		}
		Post top = (Post) adapter.getData().get(first);
		assertEquals("我家猫主子今天又霸占了键盘", top.getTitle());

		Screens.settle(200);
		// findViewByPosition counts header views, so the header count is added to the data index
		// to get the adapter position.
		View row = list.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount() + first);
		assertNotNull(row);
		row.findViewById(R.id.ll_root).performClick();
		Intent opened = Screens.nextStarted();
		assertNotNull(opened);
		assertEquals("com.lannonex.activity.module.home.ui.PasteDetailActivity", opened.getComponent().getClassName());
		// The tapped Post must reach the detail screen as a parcelable under "post", and its id
		// must match the row's.
		assertEquals(top.getId(), ((Post) opened.getParcelableExtra("post")).getId());
	}

	/** From the splash (which asks the ads config) to home's 帖子 tab: its loaded post list (the home stays up). */
	private RecyclerView postsTabFromSplash() throws Exception {
		// The accepted policy flag and the phone-state and storage permissions are set before the
		// welcome screen starts, so it can go on to start the home screen.
		AppUtils.PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Screens.start(WelcomeActivity.class, new Intent());
		// The home screen is built from the very Intent the welcome screen started. Keeping its
		// controller lets tearDown run its pause, stop and destroy.
		controller = Robolectric.buildActivity(HomeActivity.class, Screens.nextStarted(HomeActivity.class)).setup();
		final HomeActivity home = controller.get();
		// After the tap, the whole decor view is searched, because the post list sits inside the
		// tab's fragment and not directly in the activity's content.
		home.findViewById(R.id.rl_plate).performClick();
		final RecyclerView[] shown = new RecyclerView[1];
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shown[0] = loadedList(home.getWindow().getDecorView());
				return shown[0] != null;
			}
		}));
		return shown[0];
	}

	/** From the splash to home's 帖子 tab: the list ads the stand-in switches on show at its places. */
	@Test
	public void listAdsShowAtTheServersPlaces() throws Exception {
		List<?> rows = ((PostAdapter) postsTabFromSplash().getAdapter()).getData();
		// Indexes 3 and 7 are data indexes, with header rows excluded; the two ad titles must sit
		// exactly there among the posts.
		assertEquals("夏日活动", ((Post) rows.get(3)).getTitle());
		assertEquals("新版本体验", ((Post) rows.get(7)).getTitle());
	}

	/** A tapped list ad opens its landing page (the ad page, as the splash ad does), not a post page. */
	@Test
	public void tappedListAdOpensItsLandingPage() throws Exception {
		RecyclerView list = postsTabFromSplash();
		int header = ((PostAdapter) list.getAdapter()).getHeaderLayoutCount();
		// Scrolling first ensures the row at data index 3 is laid out, because findViewByPosition
		// returns null for a row that is not attached.
		list.scrollToPosition(header + 3);
		Screens.settle(200);
		list.getLayoutManager().findViewByPosition(header + 3).findViewById(R.id.ll_root).performClick();
		Intent opened = Screens.nextStarted();
		assertEquals(AdsH5Activity.class.getName(), opened.getComponent().getClassName());
		// The captured Intent is then started for real so the page's title can be checked. The
		// landing URL is read from the Post passed under "post_info".
		AdsH5Activity page = Screens.start(AdsH5Activity.class, opened);
		assertEquals("夏日活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://static.example/3g/html/summer.html?id=3&from=app", ((Post) opened.getParcelableExtra("post_info")).getHtmlUrl());
	}
}
