/*
 * Covers buying from the equipment market dialog with two accounts. The first has too little MP
 * and is refused on the device before anything is sent. The second has its MP cut on the server
 * after the dialog opened, so the server refuses. buy() and user() come from
 * EquipmentMarketActivityTest: buy() opens the dialog for an item index, and user() reads a user's
 * record from the backend data.
 */
package com.lannonex.activity;

import static com.lannonex.activity.EquipmentMarketActivityTest.buy;
import static com.lannonex.activity.EquipmentMarketActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyEquipmentActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
		// needReload is static and outlives each test. It is cleared so that the later check, that
		// a refused buy leaves it false, shows what this test did.
		EquipmentListActivity.needReload = false;
	}

	/** The checked mistake: too little MP for the item; the dialog says so and closes, nothing is bought. */
	@Test
	public void tooLittleMpBuysNothing() throws Exception {
		AccountSteps.login("小鱼儿", "fish2024");
		BuyEquipmentActivity dialog = buy(0);
		// The dialog shows the user's current MP, 40 here.
		assertEquals("40", ((TextView) dialog.findViewById(R.id.tv_buy_equipment_dailog_mp)).getText().toString());
		dialog.findViewById(R.id.btn_buy_equipment_buy).performClick();
		assertEquals("您的MP不足以购买该装备，看看其他装备吧~", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());
		// Lets any request reach the backend before its data is read.
		Screens.settle(300);
		assertEquals(40, user(1002).get("mp").getAsInt());
		assertEquals(0, user(1002).getAsJsonArray("bag").size());
	}

	/** The MP spent elsewhere after the dialog opened: the server refuses, the dialog shows why and stays. */
	@Test
	public void serverRefusalIsShownAndTheDialogStays() throws Exception {
		AccountSteps.login("老猫", "maomao123");
		BuyEquipmentActivity dialog = buy(1);
		// Lowering MP in the backend after the dialog has read it lets the device check pass while
		// the server refuses.
		user(1001).addProperty("mp", 100);
		dialog.findViewById(R.id.btn_buy_equipment_buy).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "MP不足，无法购买".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertFalse(dialog.isFinishing());
		assertFalse(EquipmentListActivity.needReload);
		// The bag still holds only the item it had, so nothing was added.
		assertEquals(1, user(1001).getAsJsonArray("bag").size());
	}
}
