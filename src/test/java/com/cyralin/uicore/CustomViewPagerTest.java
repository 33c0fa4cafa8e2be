/*
 * A Robolectric test that builds a CustomViewPager with a title layout and three anonymous
 * BasePagerView pages, each of which adds its title to loads when lazyLoad runs. It drives the tab
 * strip by clicking tabs and checks the selected tab, the current page and which pages loaded.
 * Idling the main looper after every step lets posted layout and page changes run before the
 * checks.
 */
package com.cyralin.uicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyralin.uicore.viewpage.BasePagerView;
import com.cyralin.uicore.viewpage.CustomViewPager;
import com.cyralin.uicore.viewpage.PageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

	/** The titled pager: its tab strip shows the pages' titles; a tab tap turns to that page, which loads once when first shown. */
	@Test
	public void pagesWithItsTabStrip() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The titlelayoutId attribute gives the pager the title layout, and getStlTitle needs that
		// layout to return a tab strip.
		CustomViewPager pager = new CustomViewPager(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.titlelayoutId, "@layout/uicw_layout_viewpager_title").build());
		activity.setContentView(pager);
		final List<String> loads = new ArrayList<String>();
		ArrayList<PageItem> pages = new ArrayList<PageItem>();
		// final allows the anonymous page to capture both its title and its content view.
		for (final String title : new String[] {"推荐", "热门", "视频"}) {
			final TextView content = new TextView(activity);
			content.setText(title);
			pages.add(new BasePagerView(activity) {
				public View getView() {
					return content;
				}

				public String getTitle() {
					return title;
				}

				public void lazyLoad() {
					loads.add(title);
				}
			});
		}
		pager.setItems(pages, 0);
		// Runs posted work so that the tabs exist and page 0 is shown before the assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("热门", ((TextView) pager.getStlTitle().getTabAt(1)).getText().toString());
		assertTrue(pager.getStlTitle().getTabAt(0).isSelected());
		pager.getStlTitle().getTabAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getViewPage().getCurrentItem());
		pager.getStlTitle().getTabAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only pages 0 and 2 loaded, in the order they were first shown. Page 1 was skipped by the
		// jump from tab 0 to tab 2, and returning to page 0 did not load it again.
		assertEquals("[推荐, 视频]", loads.toString());
	}
}
