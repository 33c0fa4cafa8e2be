package com.lannonex.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.uicore.viewpage.CustomViewPager;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.home.ui.HomeFragment;
import com.lannonex.activity.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewerPostsTabTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private static Plate plate(int id, String name, int subscribed) {
		Plate p = new Plate();
		p.setPlateId(id);
		p.setNewPlateId("" + id);
		p.setPlateName(name);
		p.setIsSubscible(subscribed);
		return p;
	}

	/** Job 1: the tab's channels are the saved plates that are subscribed, in their saved order. */
	@Test
	public void channelsComeFromTheSavedPlates() throws Exception {
		List<Plate> plates = new ArrayList<>();
		plates.add(plate(111111, "热榜", 1));
		plates.add(plate(999999, "推荐", 1));
		plates.add(plate(46, "冷笑话", 1));
		plates.add(plate(12, "五花八门", 0));
		AppUtils.PlateApi.saveLocalPlates(plates);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
		ViewGroup tabs = (ViewGroup) ((CustomViewPager) host.findViewById(R.id.cvp)).getStlTitle().getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("热榜", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("冷笑话", ((TextView) tabs.getChildAt(2)).getText().toString());

	}
}
