/*
 * Robolectric tests of MessageActivity's coin tab, run against TestBackend with the test account
 * logged in; the second test logs out again. The coin list loads asynchronously, so coinList
 * returns the NotifyCoinFragment's adapter only once that fragment has a view. Each test polls
 * with AccountSteps.until until the adapter holds the expected notices or shows its empty view,
 * and only then asserts.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.common.bean.Message;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.module.message.MessageActivity;
import com.lannonex.activity.module.message.notify.NotifyCoinFragment;
import com.lannonex.activity.module.mopcoin.view.activity.MbPayActivity;
import com.lannonex.activity.module.taskCenter.view.TaskCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The messages screen's 猫币 tab: the user's coin notices, newest first, and where a tap on one leads. */
@RunWith(RobolectricTestRunner.class)
public class NewerCoinNoticesTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// Runs after the backend has started, so the login request has a server to answer it.
		AccountSteps.login("老猫", "maomao123");
	}

	/**
	 * Returns null until a NotifyCoinFragment with a view is attached, so callers poll it rather
	 * than calling it once right after the screen starts.
	 */
	private static BaseQuickAdapter coinList(MessageActivity screen) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof NotifyCoinFragment && f.getView() != null) {
				return (BaseQuickAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_data)).getAdapter();
			}
		}
		return null;
	}

	/** The coin notices are listed; a failed withdrawal opens the withdrawal page, a task reward the task centre. */
	@Test
	public void coinNoticesListedAndOpened() throws Exception {
		final MessageActivity screen = Screens.start(MessageActivity.class, new Intent());
		// Waits for exactly two notices so the assertions never see a half-filled list.
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				BaseQuickAdapter adapter = coinList(screen);
				return adapter != null && adapter.getData().size() == 2;
			}
		}));
		BaseQuickAdapter notices = coinList(screen);
		// Newest first: the failed withdrawal comes before the task reward.
		assertEquals("提现失败", ((Message) notices.getItem(0)).getTitle());
		assertEquals("任务奖励到账", ((Message) notices.getItem(1)).getTitle());

		// The item click listener is called directly with a null view. The started MbPayActivity
		// must carry a TabItem under "tab_item" whose target is the withdrawal page.
		notices.getOnItemClickListener().onItemClick(notices, null, 0);
		Intent withdrawal = Screens.nextStarted(MbPayActivity.class);
		assertNotNull(withdrawal);
		assertEquals("https://m.coinapp.example/app/withdrawal.html", ((TabItem) withdrawal.getSerializableExtra("tab_item")).getToUrl());

		notices.getOnItemClickListener().onItemClick(notices, null, 1);
		assertNotNull(Screens.nextStarted(TaskCenterActivity.class));
	}

	/** Logged out, the stand-in refuses the list: the tab says there are no coin notices. */
	@Test
	public void loggedOutShowsNoNotices() throws Exception {
		com.lannonex.activity.utils.AppUtils.UserSession.logout();
		final MessageActivity screen = Screens.start(MessageActivity.class, new Intent());
		// Logged out, the list stays empty, so the wait is on the empty view rather than on the
		// data.
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				BaseQuickAdapter adapter = coinList(screen);
				return adapter != null && adapter.getEmptyView() != null;
			}
		}));
		assertEquals(0, coinList(screen).getData().size());
		// The expected empty text includes its four leading spaces.
		assertEquals("    暂无猫币消息",
				((android.widget.TextView) coinList(screen).getEmptyView().findViewById(R.id.tv_content)).getText().toString());
	}
}
