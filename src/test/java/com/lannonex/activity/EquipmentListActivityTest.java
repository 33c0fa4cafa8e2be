/*
 * Drives the equipment bag screen against the test backend, always logging in through AccountSteps
 * before open(), because the bag shown is the logged-in user's. open() starts the screen and keeps
 * the list inside the pull-to-refresh wrapper. currentButton and waitForCurrentButton read the
 * worn-item header from that list, and bagItem reads the backend's own JSON. Each step is
 * therefore checked both on screen and in server state.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EquipmentListActivityTest {

	/**
	 * Both fields are null until open() runs, and every helper below assumes it has run.
	 */
	private EquipmentListActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// A fresh backend for each test keeps equip changes made by one test from reaching the
		// next.
		TestBackend.start();
	}

	/** Opens my equipment as the user pop-up does, and waits for the bag to load. */
	private void open() throws Exception {
		activity = Screens.start(EquipmentListActivity.class, new Intent());
		// The id names the pull-to-refresh wrapper; the real ListView inside is the one whose
		// adapter counts header rows.
		list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The button of the "current equipment" header above the bag. */
	private Button currentButton() {
		// The current-equipment header is the last header row, so its adapter position is the
		// header count minus one; with two headers that is position 1.
		return (Button) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.btn_equip);
	}

	private boolean waitForCurrentButton(final String text) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row check keeps currentButton from reading a header before the bag has
				// loaded; contentEquals compares the button's CharSequence without converting it
				// to a String.
				return AccountSteps.rows(list) > 0 && text.contentEquals(currentButton().getText());
			}
		});
	}

	/**
	 * Looks up the user by uid, then that user's bag entry by equipId; returns null when either is
	 * missing, so the calling assertion fails with a NullPointerException.
	 */
	private static JsonObject bagItem(int uid, int equipId) {
		for (com.google.gson.JsonElement u : BackendServer.data().getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("uid").getAsInt() == uid) {
				for (com.google.gson.JsonElement b : u.getAsJsonObject().getAsJsonArray("bag")) {
					if (b.getAsJsonObject().get("equipId").getAsInt() == equipId) {
						return b.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/** The bag with the item worn on top; take it off, put it on again. */
	@Test
	public void listsTheBagAndEquipsAndUnequips() throws Exception {
		AccountSteps.login("老猫", "maomao123");
		open();
		// The header button shows the take-off label only once the worn item has loaded.
		assertTrue(waitForCurrentButton("卸下"));
		assertEquals(1, AccountSteps.rows(list));
		View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
		assertEquals("青铜头盔", ((TextView) header.findViewById(R.id.tv_equip_name)).getText());
		assertEquals("您还可以使用[28]次", ((TextView) AccountSteps.row(list, 0).findViewById(R.id.tv_use_info)).getText().toString());

		// Taking the item off must disable the header, clear the backend's current flag and offer
		// the equip label on the bag row.
		currentButton().performClick();
		assertTrue(waitForCurrentButton("未装备"));
		assertFalse(currentButton().isEnabled());
		assertFalse(bagItem(1001, 1).get("current").getAsBoolean());
		Button equip = (Button) AccountSteps.row(list, 0).findViewById(R.id.btn_equip);
		assertEquals("装备", equip.getText().toString());

		// Equipping from the bag row must restore the header, the backend flag and the row's
		// equipped label.
		equip.performClick();
		assertTrue(waitForCurrentButton("卸下"));
		assertTrue(bagItem(1001, 1).get("current").getAsBoolean());
		assertEquals("已装备", ((Button) AccountSteps.row(list, 0).findViewById(R.id.btn_equip)).getText().toString());
	}

	/** An empty bag says so and leads to the market. */
	@Test
	public void emptyBagLeadsToTheMarket() throws Exception {
		// This account's bag is empty in the backend data, so the empty view and its action button
		// are shown.
		AccountSteps.login("小鱼儿", "fish2024");
		open();
		final Button go = (Button) activity.findViewById(R.id.btn_list_empty_action);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return go.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals("您还没有购买装备，去装备市场逛逛吧~", ((TextView) activity.findViewById(R.id.listview_empty)).getText());
		assertEquals("去逛逛", go.getText().toString());
		go.performClick();
		// The market is started for a result, so only getNextStartedActivityForResult sees its
		// intent.
		ShadowActivity.IntentForResult market = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(EquipmentMarketActivity.class.getName(), market.intent.getComponent().getClassName());
	}
}
