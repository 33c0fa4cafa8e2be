/*
 * Checks ExtendListActivity when started with an intent that carries two ad items. The pager must
 * get one page per item. The close button must then start TopicListActivity and finish the screen.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lannonex.model.TopicListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExtendListActivityTest {

	/** Started by its intent: one page per ad; closing goes on to the topic list. */
	@Test
	public void adPagesThenTopicList() throws Exception {
		TestBackend.start();
		// Two items with distinct titles and urls go in under "extendData", so the pager is
		// expected to report a count of 2; redirectGo is set to false.
		ArrayList<TopicListItem> ads = new ArrayList<TopicListItem>();
		for (int i = 0; i < 2; i++) {
			TopicListItem ad = new TopicListItem();
			ad.title = "活动" + i;
			ad.url = "http://static.example/3g/html/summer.html?id=" + i + "&from=app";
			ad.images.add("http://images.example/ad/banner_640x100.png");
			ads.add(ad);
		}
		ExtendListActivity extend = Screens.start(ExtendListActivity.class,
				new Intent().putParcelableArrayListExtra("extendData", ads).putExtra("redirectGo", false));
		// Screens.settle(300) gives the screen time to build its pages before the adapter count is
		// read.
		Screens.settle(300);
		assertEquals(2, ((ViewPager) extend.findViewById(R.id.vp_extendlist_list)).getAdapter().getCount());
		extend.findViewById(R.id.btn_extendlist_close).performClick();
		// Closing must both start the topic list and finish this screen, which is checked next.
		assertEquals(TopicListActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertTrue(extend.isFinishing());
	}
}
