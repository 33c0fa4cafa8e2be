/*
 * Tests the area picker against the test backend's area service. The picker lists provinces, loads
 * a province's cities when its header is tapped, and returns the chosen codes and label as the
 * activity result. Confirming before a city is chosen shows a toast and leaves the screen open.
 * The static areaCache is cleared before each test, so every run fetches areas from the service
 * again.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.menu;
import static com.lannonex.activity.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLoactionActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
		// areaCache is static and outlives each activity, so without this a later test could be
		// served areas loaded by an earlier one.
		MyLoactionActivity.areaCache.clear();
	}

	/** The province list comes from the area service, a province opens onto its cities. */
	@Test
	public void picksAProvinceThenACity() throws Exception {
		final MyLoactionActivity activity = Robolectric.buildActivity(MyLoactionActivity.class).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.locationList.getChildCount() == 3;
			}
		});
		// The third area group (index 2) is the one whose header reads 广东.
		final MyLoactionActivity.AreaGroupView guangdong = (MyLoactionActivity.AreaGroupView) activity.locationList.getChildAt(2);
		assertEquals("广东", guangdong.header.nameView.getText().toString());
		guangdong.header.performClick();
		// The city grid only gets its adapter after the header tap has loaded that province's
		// cities, so the wait checks for the adapter and its 2 cities.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return guangdong.gridView.getAdapter() != null && guangdong.gridView.getAdapter().getCount() == 2;
			}
		});
		GridView grid = guangdong.gridView;
		// Picks the grid's second city (position 1). The confirm action then returns both codes,
		// and addStr joins the province and city names with a space.
		grid.performItemClick(null, 1, 1);
		menu(activity.toolbar, R.id.action_btn);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("440000", result.getStringExtra("provinceCode"));
		assertEquals("440300", result.getStringExtra("cityCode"));
		assertEquals("广东 深圳", result.getStringExtra("addStr"));
	}

	@Test
	public void confirmingWithoutACityIsRefused() throws Exception {
		MyLoactionActivity activity = Robolectric.buildActivity(MyLoactionActivity.class).setup().get();
		menu(activity.toolbar, R.id.action_btn);
		assertEquals("请先选择一个城市", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The refusal leaves the picker open, so the user can still choose a city.
		assertEquals(false, activity.isFinishing());
	}
}
