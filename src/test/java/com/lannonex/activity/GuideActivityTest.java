/*
 * Starts GuideActivity with a drawable id extra and checks that the picture is set as the first
 * child's background. A tap on that child must finish the guide. SpUtils must then report the
 * guide for that drawable as not to be shown again.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.lannonex.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/** Started by its intent, the guide shows its picture; a tap closes it and it is not shown again. */
	@Test
	public void tapClosesTheGuideForGood() throws Exception {
		GuideActivity guide = Screens.start(GuideActivity.class,
				new Intent().putExtra("picResourceId", R.drawable.guide_start));
		LinearLayout layout = (LinearLayout) guide.findViewById(R.id.ll_guide);
		assertTrue(layout.getChildAt(0).getBackground() != null);
		layout.getChildAt(0).performClick();
		assertTrue(guide.isFinishing());
		// The guide flag is keyed by the same drawable id passed in the intent; false means it
		// will not be shown again.
		assertFalse(SpUtils.getGuide(guide, R.drawable.guide_start));
	}
}
