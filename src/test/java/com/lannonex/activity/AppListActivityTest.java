/*
 * Drives the app list screen against the test backend. It adds apps to the backend's live data,
 * then opens the screen for one type and checks the first page and its footer. It then scrolls to
 * the end to load the rest, and finally opens the search box in the pull-to-refresh header and
 * searches by keyword. The list field is set only after the activity starts, so waitForRows must
 * not be called before that.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

	private AppListActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Polls until the list holds exactly the given number of rows. The message carries the
	 * expected count, so a timed-out wait says which one failed.
	 */
	private void waitForRows(final int rows) throws Exception {
		assertTrue("rows " + rows, Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AccountSteps.rows(list) == rows;
			}
		}));
	}

	/**
	 * Reads the footer text that tells whether more pages remain.
	 */
	private String footer() {
		return ((TextView) activity.findViewById(R.id.tv_loadingmore)).getText().toString();
	}

	/** A type's apps 20 a page, the next page at the end of the list, then a keyword search from the search box. */
	@Test
	public void listsByTypeAPageAtATimeAndSearches() throws Exception {
		// The backend serves this object as it stands, so anything added here before the screen
		// starts is part of the first response.
		JsonArray apps = BackendServer.data().getAsJsonArray("apps");
		JsonObject notes = apps.get(0).getAsJsonObject();
		// Makes 22 deep copies of the first app, with ids 501 to 522 and titles ending 1 to 22.
		// The test expects 23 rows in all, so a first page of 20 leaves 3 for the second.
		for (int i = 1; i <= 22; i++) {
			JsonObject app = notes.deepCopy();
			app.addProperty("id", 500 + i);
			app.addProperty("app_title", "办公助手" + i);
			apps.add(app);
		}
		// as the app types grid opens it
		activity = Screens.start(AppListActivity.class, new Intent().putExtra("type_id", "21").putExtra("type_name", "效率办公"));
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.ptr_applist_list);
		list = pull.getRefreshableView();
		// 20 rows is a full page, so the footer still offers more.
		waitForRows(20);
		assertEquals("加载更多", footer());

		// Selecting the last row reaches the end of the list, which makes the screen request the
		// next page.
		list.setSelection(list.getCount() - 1);
		waitForRows(23);
		assertEquals("没有更多啦", footer());
		// Index 22 is the 23rd and last row, which is the last copy added.
		assertEquals("办公助手22", ((TextView) AccountSteps.row(list, 22).findViewById(R.id.tv_listitemapps_appsname)).getText());

		// the title bar's search button opens the search box that shows while refreshing
		activity.findViewById(R.id.bt_titlebar_right).performClick();
		// The search button puts the view into its refreshing state, and that is what makes the
		// header holding the search box visible.
		assertTrue(pull.isRefreshing());
		((EditText) pull.getHeaderLoadingView().findViewById(R.id.ed_applist_search)).setText("天气");
		pull.getHeaderLoadingView().findViewById(R.id.bt_applist_search).performClick();
		// The search result replaces the list instead of being appended to it, so one matching row
		// remains.
		waitForRows(1);
		assertEquals("天天天气", ((TextView) AccountSteps.row(list, 0).findViewById(R.id.tv_listitemapps_appsname)).getText());
	}
}
