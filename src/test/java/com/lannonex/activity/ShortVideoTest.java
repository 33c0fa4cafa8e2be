package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.module.douyinvideo.like.DouYinLikeManager;
import com.lannonex.activity.module.douyinvideo.view.fragment.DouyinVideoFragment;
import com.lannonex.activity.module.douyinvideo.view.widget.VerticalViewPager;
import com.lannonex.activity.module.home.ui.HomeActivity;
import com.lannonex.activity.utils.AppUtils;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		Screens.onWifi();
		login("小鱼儿", "fish2024", 1002);
		AppUtils.UserSession.setMobileBound(true);
	}

	/** The page of the pager at position (its wrapper's video page). */
	static View page(VerticalViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup wrapper = (ViewGroup) pager.getChildAt(i);
			if (pager.getAdapter().getItemPosition(wrapper) == position) {
				return wrapper.getChildAt(0);
			}
		}
		return null;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The text a comment row (or the replies view's header) shows, in its CommentOneView. */
	private static String shownText(RecyclerView.ViewHolder row) {
		return text(row.itemView.findViewById(R.id.commentOneView), R.id.tv_comment);
	}

	/** The stand-in's short video with this rowkey, as its list answers it. */
	private static JsonElement video(String rowkey) throws Exception {
		URL url = new URL("http://staticize.example/douyin/list.json?page=1&size=20");
		for (JsonElement v : JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject()
				.getAsJsonArray("data")) {
			if (v.getAsJsonObject().get("rowkey").getAsString().equals(rowkey)) {
				return v;
			}
		}
		return null;
	}

	/** The short video tab in a host, once its first page shows. The host marks the tab shown, as the home
	 *  screen does (MopApplication's flag); a page that starts playing while the tab is not shown pauses at once. */
	private static FragmentActivity openTab() throws Exception {
		MopApplication.setAdTestMode(true);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DouyinVideoFragment()).commitNow();
		final View root = host.findViewById(android.R.id.content);
		final VerticalViewPager pager = host.findViewById(R.id.viewPager);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 10 && page(pager, 0) != null;
			}
		}));
		assertEquals("橘猫跳上冰箱失败", text(page(pager, 0), R.id.tv_video_title));
		return host;
	}

	/** The short videos page from the stand-in; a watched one is counted; a like (kept on the device too) and a comment (sent from the comment box, then in the comment sheet) reach the stand-in. */
	@Test
	public void pagesPlaysLikesAndComments() throws Exception {
		FragmentActivity host = openTab();
		final View root = host.findViewById(android.R.id.content);
		final VerticalViewPager pager = host.findViewById(R.id.viewPager);

		// The next video plays; after 5 s it is counted when the user goes on.
		int plays = video("dy002").getAsJsonObject().get("playcount").getAsInt();
		pager.setCurrentItem(1);
		Screens.layout(root);
		for (int t = 0; t < 50; t++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("柴犬的微笑", text(page(pager, 1), R.id.tv_video_title));
		pager.setCurrentItem(2);
		Screens.layout(root);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return video("dy002").getAsJsonObject().get("playcount").getAsInt() == plays + 1;
			}
		}));

		// A like on the third video: its count goes up here and on the stand-in.
		final View third = page(pager, 2);
		int likes = Integer.parseInt(text(third, R.id.tv_video_zan_num));
		third.findViewById(R.id.lbv_video_zan).performClick();
		assertEquals(String.valueOf(likes + 1), text(third, R.id.tv_video_zan_num));
		assertTrue(DouYinLikeManager.getInstance().isLiked("dy003"));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return video("dy003").getAsJsonObject().get("zan").getAsInt() == likes + 1;
			}
		}));

		// A comment from the comment box: the count shows it, and the comment sheet lists it.
		ViewGroup list = (ViewGroup) pager.getParent().getParent();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).getId() == R.id.bottom_edit_layout) {
				list.getChildAt(i).performClick();
			}
		}
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_comment)).setText("外婆的糖葫芦最好吃");
		box.findViewById(R.id.tv_commit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(text(third, R.id.tv_comment_number));
			}
		}));
		third.findViewById(R.id.comment_layout).performClick();
		final RecyclerView comments = host.findViewById(R.id.comment_recyclerView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				RecyclerView.ViewHolder row = comments.findViewHolderForAdapterPosition(0);
				return row != null && "外婆的糖葫芦最好吃".equals(shownText(row));
			}
		}));

		// A comment from the sheet's own box: the sheet lists it and the page counts it.
		host.findViewById(R.id.douYinBottomEditView).performClick();
		box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_comment)).setText("冰糖葫芦要山楂的");
		box.findViewById(R.id.tv_commit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				return ((BaseQuickAdapter) comments.getAdapter()).getData().size() == 2
						&& "2".equals(text(third, R.id.tv_comment_number));
			}
		}));

		// A reply in the sheet (a tap on a comment): the page counts it too.
		comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_bg).performClick();
		box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_comment)).setText("山楂的最酸");
		box.findViewById(R.id.tv_commit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "3".equals(text(third, R.id.tv_comment_number));
			}
		}));
	}

	/** A comment in the sheet shows its replies and 查看更多评论; that opens its replies, and a reply
	 *  sent there (to one of them) is listed at once. The sheet's rows, their reply rows and the replies
	 *  view (its comment and rows) show the text. The page's count stays the video's count once the sheet opens. */
	@Test
	public void replyInACommentsReplies() throws Exception {
		FragmentActivity host = openTab();
		final View root = host.findViewById(android.R.id.content);
		View first = page((VerticalViewPager) host.findViewById(R.id.viewPager), 0);
		assertEquals("6", text(first, R.id.tv_comment_number));
		first.findViewById(R.id.comment_layout).performClick();
		final RecyclerView comments = host.findViewById(R.id.comment_recyclerView);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				return comments.findViewHolderForAdapterPosition(0) != null;
			}
		}));
		assertEquals("6", text(first, R.id.tv_comment_number));
		View row = comments.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("冰箱：我太难了", shownText(comments.findViewHolderForAdapterPosition(0)));
		RecyclerView previews = row.findViewById(R.id.rlv_second_comment);
		Screens.layout(root);
		assertEquals("路人甲: 冰箱门要关好", text(previews.getChildAt(0), R.id.tv_comment));
		// a like counts on the row and opens no reply box
		int likes = Integer.parseInt(text(row, R.id.tv_zan_number));
		row.findViewById(R.id.layout_zan).performClick();
		assertEquals(String.valueOf(likes + 1), text(row, R.id.tv_zan_number));
		assertEquals(null, ShadowDialog.getLatestDialog());
		TextView more = row.findViewById(R.id.tv_more_comment);
		assertTrue(more.isShown());
		assertEquals("查看更多评论", more.getText().toString());
		more.performClick();

		View replies = ((ViewGroup) host.findViewById(R.id.see_all_comment_layout)).getChildAt(0);
		final RecyclerView list = replies.findViewById(R.id.comment_recyclerView);
		final BaseQuickAdapter shown = (BaseQuickAdapter) list.getAdapter();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				return shown.getData().size() == 4 && list.findViewHolderForAdapterPosition(shown.getHeaderLayoutCount()) != null;
			}
		}));
		assertEquals("冰箱：我太难了", shownText(list.findViewHolderForAdapterPosition(0)));
		assertEquals("冰箱门要关好", shownText(list.findViewHolderForAdapterPosition(shown.getHeaderLayoutCount())));
		list.findViewHolderForAdapterPosition(shown.getHeaderLayoutCount()).itemView.findViewById(R.id.layout_bg).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_comment)).setText("冰箱：我会记住的");
		box.findViewById(R.id.tv_commit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(shown.getHeaderLayoutCount());
				return shown.getData().size() == 5 && first != null && "冰箱：我会记住的".equals(shownText(first));
			}
		}));
	}

	/** A comment of more than six lines shows six and the more arrow; the arrow unfolds it whole. */
	@Test
	public void longCommentUnfoldsOnItsArrow() throws Exception {
		FragmentActivity host = openTab();
		final View root = host.findViewById(android.R.id.content);
		page((VerticalViewPager) host.findViewById(R.id.viewPager), 0).findViewById(R.id.comment_layout).performClick();
		final RecyclerView comments = host.findViewById(R.id.comment_recyclerView);
		final String poem = "一\n二\n三\n四\n五\n六\n七\n八";
		host.findViewById(R.id.douYinBottomEditView).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_comment)).setText(poem);
		box.findViewById(R.id.tv_commit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				RecyclerView.ViewHolder row = comments.findViewHolderForAdapterPosition(0);
				return row != null && poem.equals(shownText(row));
			}
		}));
		View row = comments.findViewHolderForAdapterPosition(0).itemView;
		TextView content = row.findViewById(R.id.commentOneView).findViewById(R.id.tv_comment);
		assertEquals(6, content.getMaxLines());
		row.findViewById(R.id.tv_more).performClick();
		Screens.layout(root);
		row = comments.findViewHolderForAdapterPosition(0).itemView;
		assertEquals(View.GONE, row.findViewById(R.id.tv_more).getVisibility());
		assertEquals(8, ((TextView) row.findViewById(R.id.commentOneView).findViewById(R.id.tv_comment)).getMaxLines());
	}

	/** The home's first short video, playing, then hidden by another tab; the stand-in's list, once it shows. */
	private static HomeActivity homePlaying() throws Exception {
		AppUtils.PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		final HomeActivity home = Screens.start(HomeActivity.class, new Intent());
		final VerticalViewPager pager = home.findViewById(R.id.viewPager);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(home.getWindow().getDecorView());
				View first = page(pager, 0);
				return first != null && ((com.lannonex.activity.module.douyinvideo.view.widget.DouYinPageView) first).isPlaying();
			}
		}));
		return home;
	}

	/** A video left for another tab within its first 3 s is counted as a short play. */
	@Test
	public void shortPlayIsCounted() throws Exception {
		final int plays = video("dy001").getAsJsonObject().get("playcount").getAsInt();
		homePlaying().findViewById(R.id.rl_plate).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return video("dy001").getAsJsonObject().get("playcount").getAsInt() == plays + 1;
			}
		}));
	}

	/** On a mobile network a video that starts while its tab is not shown waits; "continue" in the warning plays it. */
	@Test
	public void continueOnMobileNetworkPlays() throws Exception {
		android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		MopApplication.setAdTestMode(false);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DouyinVideoFragment tab = new DouyinVideoFragment();
		tab.setPendingRefresh(true);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		final View root = host.findViewById(android.R.id.content);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}));
		android.app.AlertDialog warning = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前为非wifi环境，是否继续播放", shadowOf(warning).getMessage().toString());
		warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		VerticalViewPager pager = host.findViewById(R.id.viewPager);
		assertTrue(((com.lannonex.activity.module.douyinvideo.view.widget.DouYinPageView) page(pager, 0)).isPlaying());
	}

	/** The home's short video tab tapped again refreshes it; a refresh that brings no new videos keeps the shown ones. */
	@Test
	public void refreshWithNothingNewKeepsTheVideos() throws Exception {
		AppUtils.PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		ActivityController<HomeActivity> controller = Screens.startController(HomeActivity.class, new Intent());
		final HomeActivity home = controller.get();
		final View root = home.getWindow().getDecorView();
		final VerticalViewPager pager = home.findViewById(R.id.viewPager);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 10 && page(pager, 0) != null;
			}
		}));
		home.findViewById(R.id.rl_home).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.iv_home).getVisibility() == View.VISIBLE;
			}
		}));
		Screens.layout(root);
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("橘猫跳上冰箱失败", text(page(pager, 0), R.id.tv_video_title));
		controller.pause().stop().destroy();
	}
}
