/*
 * Starts GuideForAnZhi and checks that its market box starts ticked. The test unticks it, then
 * checks that the go button starts TopicListActivity and finishes the guide.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideForAnZhiTest {

	/** Started by its intent: the market box is ticked when the market is not installed; "go" opens the topic list. */
	@Test
	public void goOpensTheTopicList() throws Exception {
		TestBackend.start();
		GuideForAnZhi guide = Screens.start(GuideForAnZhi.class, new Intent());
		CheckBox market = (CheckBox) guide.findViewById(R.id.guide_anzhi_cb);
		assertTrue(market.isChecked());
		// The box is unticked before going, so the next started screen is expected to be the topic
		// list.
		market.setChecked(false);
		guide.findViewById(R.id.guide_anzhi_btn_go).performClick();
		assertEquals(TopicListActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
