/*
 * Exercises the plate screens: the plate tabs fragment, the all-plates list, the circles square
 * with its followed tab, a plate's detail page, and the plate picker used when posting. Fragments
 * are hosted in a bare FragmentActivity through host(), and activities start through Screens.
 * row() lays a list out and scrolls so that a data row has a view holder, counting past header
 * rows. Most checks poll through waitFor because the lists fill only after the backend answers.
 * One picker test registers this instance on the default EventBus and collects posted plates in
 * picked, unregistering in finally.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.bean.plate.PlateFindBean;
import com.lannonex.activity.module.plate.AllPlateActivity;
import com.lannonex.activity.module.plate.PlateAllFragment;
import com.lannonex.activity.module.plate.PlateFragment;
import com.lannonex.activity.module.plate.detail.PlateDetailActivity;
import com.lannonex.activity.module.plate.select.PlateSelectActivity;
import com.lannonex.activity.module.plate.third.PlateThirdActivity;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The newer version's plate (circle) screens against the stand-in: the plate tabs, the square, the followed plates. */
@RunWith(RobolectricTestRunner.class)
public class NewerPlatesTest {

	/**
	 * Filled only while this instance is registered on EventBus; each test runs on its own
	 * instance, so the list starts empty.
	 */
	private final List<Plate> picked = new ArrayList<>();

	/**
	 * EventBus calls this for every Plate posted while this instance is registered.
	 */
	@Subscribe
	public void onPicked(Plate plate) {
		picked.add(plate);
	}

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Also stores the id as a string in newPlateId and always uses source 1.
	 */
	static Plate plate(int id, String name) {
		Plate p = new Plate();
		p.setPlateId(id);
		p.setNewPlateId("" + id);
		p.setPlateName(name);
		p.setPlateSource(1);
		return p;
	}

	/**
	 * The fragment is committed with commitNow, so its view exists by the time host returns.
	 */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	/** The row of the list's item at position (its header row counted in), laid out. */
	static View row(RecyclerView list, int position) {
		// The first layout gives the list a size to scroll within; the second binds the row
		// scrolled to. Without it, findViewHolderForAdapterPosition can return null.
		Screens.layout(list.getRootView());
		BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
		// Adapter positions include header rows, so data row 0 sits at getHeaderLayoutCount().
		list.scrollToPosition(adapter.getHeaderLayoutCount() + position);
		Screens.layout(list.getRootView());
		return list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + position).itemView;
	}

	static List<String> names(List<Plate> plates) {
		List<String> out = new ArrayList<>();
		for (Plate p : plates) {
			out.add(p.getPlateName());
		}
		return out;
	}

	/**
	 * Short form of Screens.waitFor, used by every poll below.
	 */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return Screens.waitFor(condition);
	}

	/** One tab per saved plate (the first left out), each listing its sub-plates from the stand-in. */
	@Test
	public void allPlatesHaveATabEachWithItsSubPlates() throws Exception {
		// Three plates are saved, and the strip should end up with the last two as its tabs, in
		// saved order.
		List<Plate> plates = new ArrayList<>();
		plates.add(plate(111111, "热榜"));
		plates.add(plate(12, "五花八门"));
		plates.add(plate(23, "原创文学"));
		AppUtils.PlateApi.saveLocalPlates(plates);

		FragmentActivity host = host(new PlateAllFragment());
		final View root = host.findViewById(android.R.id.content);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				// The strip is the first child of the smart_l tab layout, and its children are the
				// tab titles; it is looked up again after the wait.
				ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.smart_l)).getChildAt(0);
				return strip != null && strip.getChildCount() == 2;
			}
		}));
		ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.smart_l)).getChildAt(0);
		assertEquals("五花八门", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("原创文学", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("圈子", ((TextView) root.findViewById(R.id.tv_toolbar_title)).getText().toString());

		final RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_plate);
		// The first tab's sub-plate list loads from the backend, and two sub-plates are expected.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2;
			}
		}));
		List<Plate> shown = ((BaseQuickAdapter) list.getAdapter()).getData();
		assertEquals("[奇闻异事, 生活百科]", names(shown).toString());

		// the all-plates screen lists its titles
		AllPlateActivity all = Screens.start(AllPlateActivity.class, new Intent());
		// The all-plates screen's parent list holds 5 items, the first titled "asd".
		RecyclerView titles = (RecyclerView) all.findViewById(R.id.rv_parent);
		assertEquals(5, titles.getAdapter().getItemCount());
		assertEquals("asd", ((TextView) row(titles, 0).findViewById(R.id.tv_plate_title)).getText().toString());
		assertEquals("全部", ((TextView) all.findViewById(R.id.tv_toolbar_title)).getText().toString());
	}

	/**
	 * The circles tab's square lists the hot plates and the recommendations; a hot plate opens its third
	 * level, where following a plate marks its row, and the followed tab then lists it.
	 */
	@Test
	public void squareHotPlateThirdLevelFollowShowsInFollowedTab() throws Exception {
		// Logged in so that following works; the followed tab without a login is checked in the
		// next test.
		AccountSteps.login("老猫", "maomao123");
		FragmentActivity host = host(new PlateFragment());
		final View root = host.findViewById(android.R.id.content);
		Screens.layout(root);
		final RecyclerView square = (RecyclerView) root.findViewById(R.id.rv_plate_find);
		// The square counts as loaded once its last item has type 1; its items come in types 0, 1
		// and 2.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				List<PlateFindBean> items = ((BaseQuickAdapter) square.getAdapter()).getData();
				return items.size() > 0 && items.get(items.size() - 1).getItemType() == 1;
			}
		}));
		List<PlateFindBean> items = ((BaseQuickAdapter) square.getAdapter()).getData();
		assertEquals("五花八门", items.get(0).getPlate().getPlateName());
		// Walks the leading type-0 items, the hot plates, up to the first type-2 item, a title
		// row. The item just before that title has plate id -1, and the first recommended plate
		// follows the title.
		int title = 0;
		while (items.get(title).getItemType() != 2) {
			assertEquals(0, items.get(title).getItemType());
			title++;
		}
		assertEquals(-1, items.get(title - 1).getPlate().getPlateId());
		assertEquals("五花八门", items.get(title).getPlatesTitle());
		assertEquals("奇闻异事", items.get(title + 1).getPlate().getPlateName());

		// the followed tab has nothing yet
		final RecyclerView followed = (RecyclerView) root.findViewById(R.id.rv_plate_follow);
		// After a settle the followed list is still empty, because nothing has been followed yet.
		Screens.settle(300);
		assertEquals(0, ((BaseQuickAdapter) followed.getAdapter()).getData().size());

		// Tapping the first hot plate asks for PlateThirdActivity with plate 12 serialized in the
		// "plate" extra; the test then starts that intent itself.
		row(square, 0).performClick();
		Intent third = Screens.nextStarted(PlateThirdActivity.class);
		assertEquals(12, ((Plate) third.getSerializableExtra("plate")).getPlateId());
		final PlateThirdActivity thirdScreen = Screens.start(PlateThirdActivity.class, third);
		final RecyclerView children = (RecyclerView) thirdScreen.findViewById(R.id.rv_plate);
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((BaseQuickAdapter) children.getAdapter()).getData().size() == 2;
			}
		}));
		assertEquals("五花八门", ((TextView) thirdScreen.findViewById(R.id.tv_toolbar_title)).getText().toString());
		// Row 1's button first reads the follow label. The poll fetches the row again each time,
		// because the adapter may rebind a new view once the follow is answered.
		final TextView follow = (TextView) row(children, 1).findViewById(R.id.tv_follow);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "进入".equals(((TextView) row(children, 1).findViewById(R.id.tv_follow)).getText().toString());
			}
		}));
		// The followed tab in the first host picks up the new follow without any action on that
		// tab, and the backend's followed list names the same plate.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((BaseQuickAdapter) followed.getAdapter()).getData().size() == 1;
			}
		}));
		assertEquals("生活百科", ((Plate) ((BaseQuickAdapter) followed.getAdapter()).getData().get(0)).getPlateName());
		assertEquals("[生活百科]", names(ApiClient.getInstance().getFollowPlates()
				.compose(new ResultTransformer<List<Plate>>()).blockingFirst()).toString());
	}

	/** Logged out, the followed tab lists nothing and asks the user to log in. */
	@Test
	public void followedTabLoggedOutAsksForLogin() throws Exception {
		// Without a login, the followed list ends up with no rows and an empty view asking the
		// user to log in.
		FragmentActivity host = host(new PlateFragment());
		final View root = host.findViewById(android.R.id.content);
		Screens.layout(root);
		final RecyclerView followed = (RecyclerView) root.findViewById(R.id.rv_plate_follow);
		Screens.settle(300);
		Screens.layout(root);
		View empty = ((BaseQuickAdapter) followed.getAdapter()).getEmptyView();
		assertNotNull(empty);
		assertTrue(((TextView) empty.findViewById(R.id.tv_content)).getText().toString().contains("快去登"));
		assertFalse(((BaseQuickAdapter) followed.getAdapter()).getData().size() > 0);
	}

	/** A plate's page shows its info and posts, sorts them (the sheet's two rows named), asks for the next page, follows the plate; a post opens. */
	@Test
	public void plateDetailPostsSortNextPageFollowAndOpenAPost() throws Exception {
		AccountSteps.login("老猫", "maomao123");
		// Only id 12 is passed, with an empty name; the name shown in the header comes from the
		// backend.
		Plate plate = plate(12, "");
		final PlateDetailActivity detail = Screens.start(PlateDetailActivity.class,
				new Intent().putExtra("plate", (java.io.Serializable) plate));
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_plate_detail);
		final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getData().size() == 3;
			}
		}));
		View header = adapter.getHeaderLayout();
		assertEquals("五花八门", ((TextView) header.findViewById(R.id.tv_content)).getText().toString());
		// Posts arrive with 2006 first and 2001 last.
		assertEquals("2006", ((Post) adapter.getData().get(0)).getId());
		assertEquals("2001", ((Post) adapter.getData().get(2)).getId());

		// Sort opens a bottom sheet found by its tag. Choosing newest-posted updates the header
		// label at once and reloads page 1 behind a loading dialog.
		header.findViewById(R.id.ll_sort).performClick();
		Screens.settle(100);
		Fragment dialog = detail.getSupportFragmentManager().findFragmentByTag("SortBottomDialog");
		TextView newest = (TextView) dialog.getView().findViewById(R.id.tv_sort_down);
		assertEquals("最新回复", ((TextView) dialog.getView().findViewById(R.id.tv_sort_up)).getText().toString());
		assertEquals("最新发帖", newest.getText().toString());
		newest.performClick();
		assertEquals("最新发帖", ((TextView) header.findViewById(R.id.tv_type)).getText().toString());
		// the first page again, the loading dialog up until it comes
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The wait ends once that loading dialog is dismissed; the reloaded list again holds 3
		// posts.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		assertEquals(3, adapter.getData().size());

		// the next page: the plate has no more posts, the list keeps its three
		detail.onLoadMoreRequested();
		Screens.settle(500);
		assertEquals(3, adapter.getData().size());

		final TextView follow = (TextView) header.findViewById(R.id.tv_follow);
		assertEquals("关注", follow.getText().toString());
		// Following from the header switches the label to cancel-follow, and the backend's
		// followed list then holds exactly this plate.
		follow.performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "取消关注".equals(follow.getText().toString());
			}
		}));
		assertEquals("[五花八门]", names(ApiClient.getInstance().getFollowPlates()
				.compose(new ResultTransformer<List<Plate>>()).blockingFirst()).toString());

		// Tapping ll_root inside row 0 starts the post screen, checked by class name, with post
		// 2006 as a parcelable extra.
		row(list, 0).findViewById(R.id.ll_root).performClick();
		Intent opened = Screens.nextStarted();
		assertEquals("com.lannonex.activity.module.home.ui.PasteDetailActivity", opened.getComponent().getClassName());
		assertEquals("2006", ((Post) opened.getParcelableExtra("post")).getId());
	}

	/** Logged out, posting into the plate opens the log-in screen instead of the publishing one. */
	@Test
	public void postingIntoThePlateNeedsLogin() throws Exception {
		PlateDetailActivity detail = Screens.start(PlateDetailActivity.class,
				new Intent().putExtra("plate", (java.io.Serializable) plate(12, "")));
		// Logged out, the send button starts the login screen; after a settle nothing else has
		// been started, so the publishing screen never opens.
		detail.findViewById(R.id.fab_send).performClick();
		Intent next = Screens.nextStarted();
		assertEquals("com.lannonex.activity.module.user.LoginActivity", next.getComponent().getClassName());
		Screens.settle(200);
		assertEquals(null, org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity());
	}

	/** The plates the splash saved outlast 设置's 清理缓存; the post screen's 选择圈子 still opens with its tabs, each
	 *  listing its plates (waited for, so that no answer comes after the test). */
	@Test
	public void pickerKeepsItsTabsAfterTheCacheIsCleared() throws Exception {
		// Grants both permissions before the splash starts, then waits until more than two plates
		// are saved locally.
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Screens.start(com.lannonex.activity.module.WelcomeActivity.class, new Intent());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppUtils.PlateApi.loadLocalPlates().blockingFirst().size() > 2;
			}
		}));
		// Clears the cache from settings and waits for its done toast. The picker opened from the
		// post screen with sendType 2 must still fill every tab afterwards.
		Screens.start(com.lannonex.activity.module.user.SettingActivity.class, new Intent()).findViewById(R.id.rl_clear).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已清理完成！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		}));
		Screens.start(com.lannonex.activity.module.send.SendActivity.class, new Intent().putExtra("sendType", 2))
				.findViewById(R.id.fl_slect_plate).performClick();
		final PlateSelectActivity picker = Screens.start(PlateSelectActivity.class, Screens.nextStarted(PlateSelectActivity.class));
		// Each poll lays the window out and requires every child of the pager to hold plates; a
		// pager with no children yet fails the check.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(picker.getWindow().getDecorView());
				ViewGroup tabs = (ViewGroup) picker.findViewById(R.id.vp_plate);
				boolean listed = tabs.getChildCount() > 0;
				for (int i = 0; i < tabs.getChildCount(); i++) {
					listed &= ((BaseQuickAdapter) ((RecyclerView) tabs.getChildAt(i).findViewById(R.id.rv_plate)).getAdapter()).getData().size() > 0;
				}
				return listed;
			}
		}));
	}

	/** After the splash, the post screen's picker has a tab per plate that holds plates, none 出错了; a plate picked shows there. */
	@Test
	public void pickerTabsEachListTheirPlatesAndOneIsPicked() throws Exception {
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Screens.start(com.lannonex.activity.module.WelcomeActivity.class, new Intent());
		// Same start as the test above: permissions, splash, and more than two saved plates.
		assertTrue(waitFor(() -> AppUtils.PlateApi.loadLocalPlates().blockingFirst().size() > 2));
		com.lannonex.activity.module.send.SendActivity send = Screens.start(com.lannonex.activity.module.send.SendActivity.class,
				new Intent().putExtra("sendType", 2));
		send.findViewById(R.id.fl_slect_plate).performClick();
		final PlateSelectActivity picker = Screens.start(PlateSelectActivity.class, Screens.nextStarted(PlateSelectActivity.class));
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) picker.findViewById(R.id.vp_plate);
		// Waits only for the pager's adapter; each tab is then chosen by clicking its title and
		// waited on in turn.
		assertTrue(waitFor(() -> pager.getAdapter() != null));
		ViewGroup strip = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.smart_l)).getChildAt(0);
		StringBuilder shown = new StringBuilder();
		RecyclerView list = null;
		for (int i = 0; i < strip.getChildCount(); i++) {
			strip.getChildAt(i).performClick();
			Screens.layout(picker.getWindow().getDecorView());
			final RecyclerView tab = (RecyclerView) ((com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter) pager.getAdapter())
					.getPage(i).getView().findViewById(R.id.rv_plate);
			final BaseQuickAdapter adapter = (BaseQuickAdapter) tab.getAdapter();
			// A tab counts as loaded when it has rows or an empty view. The text of its first row,
			// or of the empty view, is recorded as "tab:first" so that one comparison checks all
			// four tabs and that none shows the error text.
			assertTrue(waitFor(() -> adapter.getData().size() > 0 || adapter.getEmptyView() != null));
			View first = adapter.getData().isEmpty() ? adapter.getEmptyView().findViewById(R.id.tv_content) : row(tab, 0).findViewById(R.id.tv_plate_title);
			shown.append(((TextView) strip.getChildAt(i)).getText()).append(':').append(((TextView) first).getText().toString().trim()).append(' ');
			// The last tab's list is kept for the pick below.
			list = tab;
		}
		assertEquals("五花八门:奇闻异事 原创文学:短篇小说 搞笑图片:动态图 家有萌宠:喵星人 ", shown.toString());
		// Picking row 1 of the last tab writes "plate / sub-plate" into the post screen and
		// finishes the picker.
		row(list, 1).performClick();
		assertEquals("家有萌宠 / 汪星人", ((TextView) send.findViewById(R.id.tv_plate_name)).getText().toString());
		assertTrue(picker.isFinishing());
	}

	/** The publishing screen's picker: a tab per plate, a sub-plate picked is handed back with its plate. */
	@Test
	public void pickerHandsBackThePickedSubPlate() throws Exception {
		// Registered before the picker starts, so the posted plate is caught; the finally block
		// unregisters even when an assertion fails.
		EventBus.getDefault().register(this);
		try {
			// With isSelectPlate true, the picker's rows hide their follow button, as checked
			// below.
			final PlateSelectActivity picker = Screens.start(PlateSelectActivity.class, new Intent().putExtra("isSelectPlate", true));
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					Screens.layout(picker.getWindow().getDecorView());
					RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_plate);
					return list != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2;
				}
			}));
			assertEquals("选择板块", ((TextView) picker.findViewById(R.id.tv_toolbar_title)).getText().toString());
			RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_plate);
			View second = row(list, 1);
			assertEquals(View.GONE, second.findViewById(R.id.tv_follow).getVisibility());
			// One click posts exactly one Plate: the sub-plate, carrying main plate id 12, the
			// main plate's name and source 1. The picker then finishes.
			second.performClick();
			assertEquals(1, picked.size());
			assertEquals("生活百科", picked.get(0).getPlateName());
			assertEquals(12, picked.get(0).getMainPlateId());
			assertEquals("五花八门", picked.get(0).getMainPlateName());
			assertEquals(1, picked.get(0).getPlateSource());
			assertTrue(picker.isFinishing());
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}
}
