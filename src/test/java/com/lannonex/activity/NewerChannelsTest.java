/*
 * Robolectric tests of the home screen's channel tabs. Each test saves channel plates through
 * AppUtils.PlateApi, adds a HomeFragment to a bare FragmentActivity, and then checks one of four
 * things: the tab strip, the channel chooser dialog, a channel page's post list or an H5 page. The
 * plate helper builds the saved entries, and tabs reads the titles back as one comma-joined
 * string, so a whole strip is checked with one assertEquals. The plates are always saved before
 * the fragment is added. The first test's assertion shows that the tabs follow what was saved at
 * that moment.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.uicore.viewpage.CustomViewPager;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.home.ui.ChannelChooseFragment;
import com.lannonex.activity.module.home.ui.HomeFragment;
import com.lannonex.activity.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewerChannelsTest {

	@Before
	public void setUp() {
		// Runs before each test so that the fragments' requests have a server, including the posts
		// that the third test adds to BackendServer.data().
		TestBackend.start();
	}

	/**
	 * Sets both id fields from the same number; the string one is built by concatenation, so 46
	 * gives "46". The subscribed flag is stored as given: the first test saves 0 for one plate,
	 * and that plate gets no tab.
	 */
	static Plate plate(int id, String name, int subscribed) {
		Plate p = new Plate();
		p.setPlateId(id);
		p.setNewPlateId("" + id);
		p.setPlateName(name);
		p.setIsSubscible(subscribed);
		return p;
	}

	/**
	 * Takes child 0 of the pager's title strip as the row of tab views and casts each child to
	 * TextView. Titles are joined with commas and no trailing comma, so three tabs give "a,b,c"
	 * and an empty row gives "".
	 */
	private static String tabs(FragmentActivity host) {
		ViewGroup strip = (ViewGroup) ((CustomViewPager) host.findViewById(R.id.cvp)).getStlTitle().getChildAt(0);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			out.append(out.length() == 0 ? "" : ",").append(((TextView) strip.getChildAt(i)).getText());
		}
		return out.toString();
	}

	/** "+" opens the channel chooser; a channel subscribed and the order changed there are saved, and the tab's channels follow. */
	@Test
	public void plusOpensTheChooserWhoseOrderIsSavedAndShown() throws Exception {
		// Three plates are subscribed and the fourth is not, so only the first three should become
		// tabs, in their saved order.
		List<Plate> plates = new ArrayList<>();
		plates.add(plate(111111, "热榜", 1));
		plates.add(plate(999999, "推荐", 1));
		plates.add(plate(46, "冷笑话", 1));
		plates.add(plate(12, "五花八门", 0));
		AppUtils.PlateApi.saveLocalPlates(plates);

		// commitNow adds the fragment at once, so its views exist for the findViewById calls that
		// follow.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
		assertEquals("热榜,推荐,冷笑话", tabs(host));

		// iv_add_tag is the "+" button; settle gives the chooser time to appear, and it is then
		// looked up under the tag "dialog".
		host.findViewById(R.id.iv_add_tag).performClick();
		Screens.settle(200);
		ChannelChooseFragment chooser = (ChannelChooseFragment) host.getSupportFragmentManager().findFragmentByTag("dialog");
		assertNotNull(chooser);
		// The chooser splits the saved plates into the three subscribed ones and the one that is
		// not.
		assertEquals(3, chooser.getSubscribedPlates().size());

		List<Plate> subscribed = chooser.getSubscribedPlates();
		List<Plate> others = chooser.getUnsubscribedPlates();
		// The new order is subscribed 0, subscribed 2, the unsubscribed plate, then subscribed 1.
		// The saved list and the tabs should therefore read 热榜,冷笑话,五花八门,推荐, with 五花八门 now
		// subscribed.
		List<Plate> reordered = new ArrayList<>(Arrays.asList(subscribed.get(0), subscribed.get(2), others.get(0), subscribed.get(1)));
		// Saves the list with an empty second list and closes the dialog. After settling, both
		// local storage and the tab strip must show the new order.
		chooser.saveChannelOrder(true, reordered, new ArrayList<Plate>());
		chooser.hideChannelDialog(true);
		Screens.settle(200);

		// blockingFirst waits for the stored list. It must hold all four plates, with the plate
		// that was unsubscribed now at index 2 and flagged 1.
		List<Plate> saved = AppUtils.PlateApi.loadLocalPlates().blockingFirst();
		assertEquals(4, saved.size());
		assertEquals("冷笑话", saved.get(1).getPlateName());
		assertEquals(1, saved.get(2).getIsSubscible().intValue());
		assertEquals("热榜,冷笑话,五花八门,推荐", tabs(host));
	}

	/**
	 * Sends one touch event at (x, y), with both event times set to now and no meta state. After a
	 * down it waits 1000 ms so the press counts as long, which starts edit mode and the drag;
	 * after any other action it waits 40 ms.
	 */
	private static void touch(android.view.View view, int action, float x, float y) throws Exception {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
		Screens.settle(action == android.view.MotionEvent.ACTION_DOWN ? 1000 : 40);
	}

	/** A channel long-pressed (which enters edit mode) and dragged a row down in the chooser is saved in the order the grid shows. */
	@Test
	public void aDraggedChannelIsSavedWhereTheGridShowsIt() throws Exception {
		// Six subscribed plates with ids 1 to 6, named 频道1 to 频道6.
		List<Plate> plates = new ArrayList<>();
		for (int i = 1; i <= 6; i++) {
			plates.add(plate(i, "频道" + i, 1));
		}
		AppUtils.PlateApi.saveLocalPlates(plates);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
		host.findViewById(R.id.iv_add_tag).performClick();
		Screens.settle(200);
		ChannelChooseFragment chooser = (ChannelChooseFragment) host.getSupportFragmentManager().findFragmentByTag("dialog");
		android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) chooser.getDialog().findViewById(R.id.recy);
		// Grid positions 1 to 6 hold the six channels, as the reading loop below assumes. The
		// channel at position 1 is dragged down to position 5.
		android.view.View first = grid.getLayoutManager().findViewByPosition(1);
		android.view.View below = grid.getLayoutManager().findViewByPosition(5);
		// The drag keeps to the column's centre x and moves in eight equal steps from the centre
		// of position 1 to the bottom of position 5. For example, with first.getTop() 0, a height
		// of 100 and below.getBottom() 300, step 4 is at 50 + 300 * 4 / 8 = 200.
		float x = first.getLeft() + first.getWidth() / 2f;
		touch(grid, android.view.MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
		for (int step = 1; step <= 8; step++) {
			touch(grid, android.view.MotionEvent.ACTION_MOVE, x, first.getTop() + first.getHeight() / 2f + (below.getBottom() - first.getTop()) * step / 8f);
		}
		// The release happens over the centre of position 5, so the dragged channel takes that
		// slot.
		touch(grid, android.view.MotionEvent.ACTION_UP, x, below.getTop() + below.getHeight() / 2f);
		StringBuilder shown = new StringBuilder();
		// Reads the names in grid order after the drop, each followed by a comma, so the result
		// can be compared directly with the saved list built the same way.
		for (int position = 1; position <= 6; position++) {
			shown.append(((TextView) grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_channel_name)).getText()).append(',');
		}
		// The close view at position 0 is tapped before storage is read, and the saved list must
		// then match the grid exactly.
		grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_channel_close).performClick();
		StringBuilder saved = new StringBuilder();
		for (Plate p : AppUtils.PlateApi.loadLocalPlates().blockingFirst()) {
			saved.append(p.getPlateName()).append(',');
		}
		// 频道1 lands after 频道5: the four channels it passed each move up one place, and 频道6 stays
		// last.
		assertEquals("频道2,频道3,频道4,频道5,频道1,频道6,", shown.toString());
		assertEquals(shown.toString(), saved.toString());
	}

	/**
	 * Counts the adapter's posts that are not ads. With pictures true, a post also needs a gallery
	 * list that is non-null and non-empty. When the two counts are equal, every listed post has
	 * pictures.
	 */
	private static int posts(com.lannonex.activity.module.home.adapter.PostAdapter adapter, boolean pictures) {
		int n = 0;
		for (Object o : adapter.getData()) {
			com.lannonex.activity.common.bean.Post p = (com.lannonex.activity.common.bean.Post) o;
			// && binds tighter than ||, so the gallery check applies only when pictures is true.
			if (p.getAds() == null && (!pictures || p.getGalleryList() != null && !p.getGalleryList().isEmpty())) {
				n++;
			}
		}
		return n;
	}

	/** A channel page loads its first 15 posts, the next page at the end, and filters by type (posts with pictures). */
	@Test
	public void channelPagePagesAndFiltersByType() throws Exception {
		// Adds twenty posts to the backend's data, in channel 1 and board 12, with ids 9101 to
		// 9120 and postTime rising by one. This gives a channel page enough posts for two pages of
		// 15.
		com.google.gson.JsonArray seeded = backend.BackendServer.data().getAsJsonArray("posts");
		for (int i = 1; i <= 20; i++) {
			com.google.gson.JsonObject p = new com.google.gson.JsonObject();
			p.addProperty("subId", 9100 + i);
			p.addProperty("channel", 1);
			p.addProperty("board", 12);
			p.addProperty("uid", 1003);
			p.addProperty("title", "冷知识第" + i + "条");
			p.addProperty("body", "据说章鱼有三颗心脏。");
			p.addProperty("postTime", 1717500000000L + i);
			p.add("praise", new com.google.gson.JsonArray());
			seeded.add(p);
		}
		List<Plate> plates = new ArrayList<>();
		plates.add(plate(111111, "热榜", 1));
		AppUtils.PlateApi.saveLocalPlates(plates);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomeFragment home = new HomeFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

		// Builds the page directly for the column whose id and name match the single saved plate,
		// instead of reaching it through the tabs.
		com.lannonex.activity.common.bean.Column column = new com.lannonex.activity.common.bean.Column();
		column.setColumnId("111111");
		column.setColumnName("热榜");
		final com.lannonex.activity.module.home.ui.HomeFragmentChildView page =
				new com.lannonex.activity.module.home.ui.HomeFragmentChildView(host, home, column);
		final com.lannonex.activity.module.home.adapter.PostAdapter adapter = (com.lannonex.activity.module.home.adapter.PostAdapter)
				((android.support.v7.widget.RecyclerView) page.getView().findViewById(R.id.rlv_post)).getAdapter();
		// onRefresh must fill the first 15 non-ad posts. onLoadMoreRequested must then append the
		// next 15, for 30 in all.
		page.onRefresh();
		org.junit.Assert.assertTrue(Screens.waitFor(() -> posts(adapter, false) == 15));
		page.onLoadMoreRequested();
		org.junit.Assert.assertTrue(Screens.waitFor(() -> posts(adapter, false) == 30));

		// tv_type in the list header opens a PopupMenu, whose listener is called directly with
		// item 1. Afterwards every non-ad post must have pictures, and the header must read 图文.
		adapter.getHeaderLayout().findViewById(R.id.tv_type).performClick();
		android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
		org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
		org.junit.Assert.assertTrue(Screens.waitFor(() -> posts(adapter, false) > 0 && posts(adapter, false) == posts(adapter, true)));
		assertEquals("图文", ((TextView) adapter.getHeaderLayout().findViewById(R.id.tv_type)).getText().toString());
	}

	/** The bookshelf channel (plate 300001) is an H5 page, loaded as the book home when shown. */
	@Test
	public void theBookshelfChannelLoadsItsPage() throws Exception {
		// The second plate has id 300001, so tab 1 is the bookshelf H5 page, and selectPage(1,
		// true) shows it.
		List<Plate> plates = new ArrayList<>();
		plates.add(plate(111111, "热榜", 1));
		plates.add(plate(300001, "书架", 1));
		AppUtils.PlateApi.saveLocalPlates(plates);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
		((CustomViewPager) host.findViewById(R.id.cvp)).selectPage(1, true);
		// Settling gives the page time to create its H5WebView and load its address.
		Screens.settle(300);
		com.lannonex.activity.module.home.ui.H5WebView web =
				(com.lannonex.activity.module.home.ui.H5WebView) host.findViewById(R.id.m_webview);
		assertNotNull(web);
		// The shadow records the last URL loaded. Only its start (the bookshelf page) and its end
		// (isBookHome=1) are checked.
		String loaded = org.robolectric.Shadows.shadowOf(web.getmWebView()).getLastLoadedUrl();
		org.junit.Assert.assertTrue(loaded, loaded.startsWith("https://m.portal.example/app/bookshelf.html") && loaded.endsWith("&isBookHome=1"));
	}
}
