/*
 * Exercises the screens reached from the 我的 tab with 老猫 logged in, checking each screen's labels
 * and lists and, where a screen writes, the backend's user record through NewerLoginTest.user.
 * Every helper comes from NewerLoginTest, so the waits share its 15 second polling of the main
 * looper. RecyclerView rows are measured and laid out by hand before a row's button is clicked.
 */
package com.lannonex.activity.module.user;

import static com.lannonex.activity.module.user.NewerLoginTest.logInAsMaomao;
import static com.lannonex.activity.module.user.NewerLoginTest.type;
import static com.lannonex.activity.module.user.NewerLoginTest.until;
import static com.lannonex.activity.module.user.NewerLoginTest.untilToast;
import static com.lannonex.activity.module.user.NewerLoginTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;
import com.lannonex.activity.module.account.view.activity.CheckTabActivity;
import com.lannonex.activity.module.user.fragment.UserPostFragment;
import com.lannonex.activity.utils.AppUtils.UserSession;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newer version's screens behind the 我的 tab: launch tab, settings, following and fans. */
@RunWith(RobolectricTestRunner.class)
public class NewerMeScreensTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// Every test starts logged in as 老猫 (uid 1001) through the login screen, so a broken login
		// fails every test here.
		logInAsMaomao();
	}

	/** The launch tab picked on CheckTabActivity is kept, and the settings screen names it. */
	@Test
	public void picksTheLaunchTab() throws Exception {
		CheckTabActivity check = Robolectric.buildActivity(CheckTabActivity.class).setup().get();
		check.findViewById(R.id.rlPost).performClick();
		// Checked without a wait, so picking the tab finishes the screen and stores the choice
		// within the click; the SettingActivity built afterwards reads tab 1 back as 帖子.
		assertTrue(check.isFinishing());
		assertEquals(1, UserSession.getCurrentTab());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("帖子", ((TextView) setting.findViewById(R.id.tv_tab)).getText().toString());
	}

	/** The feedback screen, started as the 个人中心 tab starts it, shows its toolbar titled 意见反馈. */
	@Test
	public void feedbackScreenShowsItsTitle() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_toolbar_title)).getText().toString());
	}

	/** Settings clears the cache and logs out of both versions. */
	@Test
	public void clearsTheCacheAndLogsOut() throws Exception {
		final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		final TextView login = (TextView) setting.findViewById(R.id.tv_login);
		// With the session from setUp the button reads 退出登录.
		assertEquals("退出登录", login.getText().toString());
		setting.findViewById(R.id.rl_clear).performClick();
		untilToast("已清理完成！");
		// Once clearing is done, the cache size label reads 0MB.
		assertEquals("0MB", ((TextView) setting.findViewById(R.id.tv_cache)).getText().toString());
		login.performClick();
		untilToast("退出成功");
		assertFalse(UserSession.isLogin());
		assertTrue(setting.isFinishing());
	}

	/** 检查更新 with no newer version on the server says the app is the newest. */
	@Test
	public void checkForUpdateWithNoNewerVersion() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_update).performClick();
		untilToast("已是最新版本！");
	}

	/** The users I follow, one unfollowed from the list (the stand-in drops the follow). */
	@Test
	public void unfollowsFromTheFollowingList() throws Exception {
		final UserFollowActivity follow = Robolectric.buildActivity(UserFollowActivity.class,
				new Intent().putExtra("type", "follow").putExtra("uid", 1001L)).setup().get();
		final RecyclerView list = (RecyclerView) follow.findViewById(R.id.rv_user_follow);
		// Reads the adapter field directly; the wait ends once the list for uid 1001 holds exactly
		// one user.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return follow.adapter.getData().size() == 1;
			}
		});
		assertEquals("小鱼儿", follow.adapter.getData().get(0).getUserName());
		// Measured and laid out by hand so that the first row exists as a child view before its
		// follow button is clicked; 480 by 800 pixels leaves room for that row.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).findViewById(R.id.tv_is_follow).performClick();
		untilToast("取消关注成功");
		// The unfollow empties both the screen's list and 老猫's follows on the backend.
		assertEquals(0, follow.adapter.getData().size());
		assertEquals(0, user("老猫").getAsJsonArray("follows").size());
	}

	/** The fans list shows who follows me. */
	@Test
	public void listsMyFans() throws Exception {
		final UserFollowActivity fans = Robolectric.buildActivity(UserFollowActivity.class,
				new Intent().putExtra("type", "fans")).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return fans.adapter.getData().size() == 1;
			}
		});
		assertEquals("小鱼儿", fans.adapter.getData().get(0).getUserName());
	}

	/** Another user's posts (UserPostFragment in a plain host), newest first. */
	@Test
	public void listsAUsersPosts() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final UserPostFragment posts = new UserPostFragment();
		// The user id is set before the fragment is added, and commitNow runs the add before
		// returning, so the fragment's view and loading start here.
		posts.setUserId("1002");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posts).commitNow();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return posts.getPosts().size() == 4;
			}
		});
		// until asserts nothing, so the count is checked again before the first title is read.
		assertEquals(4, posts.getPosts().size());
		assertEquals("狗子第一次见到雪", posts.getPosts().get(0).getTitle());
	}
}
