/*
 * Walks the app center's pager pages against data served by TestBackend, started before each test.
 * It finds each page's list by its view tag, waits with Screens.waitFor until the expected number
 * of rows loads, then taps the banner, rows and type images and checks the extras of the detail or
 * list screen that starts.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonex.widget.MopViewPager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppCenterActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private static ListView page(AppCenterActivity activity, String tag) {
		// findViewWithTag returns null for a page the pager has not created yet, and so does page.
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.vp_appcenter).findViewWithTag(tag);
		return list == null ? null : list.getRefreshableView();
	}

	private static String title(ListView list, int row) {
		android.view.View v = AccountSteps.row(list, row);
		return ((TextView) v.findViewById(R.id.tv_listitemapps_appsname)).getText().toString();
	}

	/** The new apps page, the app types page, the recommended apps page; a row opens the app's detail. */
	@Test
	public void newAndRecommendedAppPages() throws Exception {
		final AppCenterActivity activity = Screens.start(AppCenterActivity.class, new Intent());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// rows counts the wrapped adapter, so the banner header is not one of these three
				// rows.
				return AccountSteps.rows(page(activity, "NewAppFragment")) == 3;
			}
		}));
		assertEquals("社区笔记", title(page(activity, "NewAppFragment"), 0));
		// the banner above the new apps opens its app's detail
		activity.findViewById(R.id.iv_applisttopitem_pictures).performClick();
		assertEquals("401", Screens.nextStarted(AppDetailActivity.class).getStringExtra("app_id"));
		// a tap on the banner's row itself (outside its picture) is no app row: nothing opens, nothing breaks
		ListView newApps = page(activity, "NewAppFragment");
		View banner = (View) newApps.findViewById(R.id.vp_appnewgallery_toppic).getParent();
		// performItemClick on the header row hands the screen a position that is no app row, and
		// no activity may start from it.
		newApps.performItemClick(banner, newApps.getPositionForView(banner), 0);
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

		// the types page: two types a row, a type opens its app list
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The null check comes first because the types page may not exist until the pager
				// creates it.
				return page(activity, "AppTypeFragment") != null && AccountSteps.rows(page(activity, "AppTypeFragment")) == 2;
			}
		}));
		AccountSteps.row(page(activity, "AppTypeFragment"), 1).findViewById(R.id.iv_apptypesitem2_pict).performClick();
		Intent type = Screens.nextStarted(AppListActivity.class);
		assertEquals("22", type.getStringExtra("type_id"));
		assertEquals("生活服务", type.getStringExtra("type_name"));

		((MopViewPager) activity.findViewById(R.id.vp_appcenter)).setCurrentItem(2);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page(activity, "ReccomendFragment") != null && AccountSteps.rows(page(activity, "ReccomendFragment")) == 2;
			}
		}));
		ListView recommended = page(activity, "ReccomendFragment");
		assertEquals("猫猫消消乐", title(recommended, 1));
		// The header count is added, since performItemClick takes the list's position including
		// headers.
		recommended.performItemClick(AccountSteps.row(recommended, 1), recommended.getHeaderViewsCount() + 1, 0);
		Intent detail = Screens.nextStarted(AppDetailActivity.class);
		assertEquals("402", detail.getStringExtra("app_id"));
	}
}
