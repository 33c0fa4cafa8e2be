/*
 * Covers buying from the equipment market with MP. buy() opens the market, waits for its three
 * rows and taps one, then catches the intent the market starts. It starts BuyEquipmentActivity
 * itself with that intent, because Robolectric records started activities but does not launch
 * them. The test then checks the dialog text, the server's MP after the purchase and the new row
 * in the bag.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EquipmentMarketActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Like the bag screen, the market keeps its ListView inside a pull-to-refresh wrapper.
	 */
	private static ListView list(android.app.Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
	}

	/**
	 * Package-private and static so that other tests can read server-side user data; returns null
	 * for an unknown uid.
	 */
	static JsonObject user(int uid) {
		for (JsonElement u : BackendServer.data().getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("uid").getAsInt() == uid) {
				return u.getAsJsonObject();
			}
		}
		return null;
	}

	/** Taps a market row and returns the buy dialog it opens (after asking the server for my MP). */
	static BuyEquipmentActivity buy(int row) throws Exception {
		final EquipmentMarketActivity market = Screens.start(EquipmentMarketActivity.class, new Intent());
		// The backend market has three items, so waiting for exactly 3 rows means the load has
		// finished.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AccountSteps.rows(list(market)) == 3;
			}
		}));
		ListView list = list(market);
		// The position passed includes the header count, so the click listener sees the same
		// adapter position a real tap would give.
		list.performItemClick(AccountSteps.row(list, row), list.getHeaderViewsCount() + row, 0);
		// The anonymous Callable can only capture final locals, so the intent is kept in a
		// one-element array.
		final Intent[] dialog = new Intent[1];
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.content.Intent next = shadowOf(market).getNextStartedActivity();
				// getNextStartedActivity consumes the intent it returns, so a later poll that
				// finds nothing must not overwrite the one already caught.
				dialog[0] = next != null ? next : dialog[0];
				return dialog[0] != null;
			}
		}));
		return Screens.start(BuyEquipmentActivity.class, dialog[0]);
	}

	/** The market lists its items; buying one with MP puts it in the bag and takes the MP. */
	@Test
	public void buysAnItemWithMp() throws Exception {
		AccountSteps.login("老猫", "maomao123");
		final BuyEquipmentActivity dialog = buy(1);
		assertEquals("您确定购买白银战甲吗？", ((TextView) dialog.findViewById(R.id.tv_buy_equipment_confirm)).getText().toString());
		assertEquals("价格：120MP", ((TextView) dialog.findViewById(R.id.tv_buy_equipment_price)).getText().toString());
		// The account starts with 300 MP; buying at 120 leaves 300 - 120 = 180, the value checked
		// on the server below.
		assertEquals("300", ((TextView) dialog.findViewById(R.id.tv_buy_equipment_dailog_mp)).getText().toString());
		dialog.findViewById(R.id.btn_buy_equipment_buy).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.isFinishing();
			}
		}));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(180, user(1001).get("mp").getAsInt());

		final EquipmentListActivity bag = Screens.start(EquipmentListActivity.class, new Intent());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two rows are the item already owned plus the new one, so the purchase is
				// expected at index 1.
				return AccountSteps.rows(list(bag)) == 2;
			}
		}));
		assertEquals("白银战甲", ((TextView) AccountSteps.row(list(bag), 1).findViewById(R.id.tv_equip_name)).getText());
	}
}
