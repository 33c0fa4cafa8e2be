/*
 * Opens post 3001's detail screen and taps its first item to get the picture viewer's intent, then
 * starts the viewer with that intent. It checks paging through the page indicator, zooming with
 * the enlarge and reduce buttons, hiding and showing the info bar by tapping the photo, and saving
 * the current picture to external storage. shown() finds the current page's PhotoView, and the
 * waits use it to tell when a picture has loaded. With invalid image data disallowed, bitmap
 * decoding fails on data that isn't an image.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.app;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/** Post 3001 (贴贴) has two pictures; a picture file that isn't there or isn't an image decodes to nothing. */
@RunWith(RobolectricTestRunner.class)
public class BigPicViewActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	/**
	 * Each page is tagged with its picture URL, so the current item's URL finds its view. The
	 * result is null until that view is a visible PhotoView, which is why callers wait on it.
	 */
	private static PhotoView shown(BigPicViewActivity b) {
		View v = b.viewPager.findViewWithTag(b.pictures.get(b.viewPager.getCurrentItem()));
		return v instanceof PhotoView && v.isShown() ? (PhotoView) v : null;
	}

	/** A post's pictures full screen: page, zoom in and out, hide and show the info bar, save one. */
	@Test
	public void pagesZoomsTogglesAndSavesPictures() throws Exception {
		Intent intent = new Intent(app(), PostDetailActivity.class).putExtra("subId", "3001").putExtra("channel", 2);
		final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		// The post has loaded once replies stop loading and the insert index has moved past 0.
		waitFor("the post", () -> !post.loadingReplies && post.replyInsertIndex > 0);
		assertEquals(1, post.postItems.get(0).type);
		// The item view is built by the adapter for index 0, and the header count is added to turn
		// that index into a list position.
		post.contentListView.performItemClick(post.postAdapter.getView(0, null, post.contentListView),
				post.contentListView.getHeaderViewsCount(), 0);
		// Robolectric records the started intent without starting the activity, so the viewer is
		// built from that intent by hand.
		Intent opened = shadowOf(post).getNextStartedActivity();

		final BigPicViewActivity b = Robolectric.buildActivity(BigPicViewActivity.class, opened).setup().get();
		TextView indicator = (TextView) b.findViewById(R.id.tv_bigpicview_indicator);
		// The indicator reads current over total, counting from 1.
		assertEquals("1/2", indicator.getText().toString());
		b.viewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", indicator.getText().toString());
		waitFor("the second picture", () -> shown(b) != null);

		// PhotoView's zoom animation runs by the wall clock, so each zoom is waited for until it has ended. It may
		// end a float step below its aim (1.4999999), and a step down to below 1 is refused, so the zoom out is
		// checked from twice zoomed in.
		for (final float scale : new float[] {1.5f, 2f}) {
			b.findViewById(R.id.iv_bigpicview_enlarge).performClick();
			waitFor("zoomed in", () -> Math.abs(shown(b).getScale() - scale) < 0.01f);
			// Lets the finished zoom come to rest before the next click, so each step starts from
			// its predecessor's scale.
			Screens.settle(300);
		}
		b.findViewById(R.id.iv_bigpicview_reduce).performClick();
		// One reduce step from 2 lands at 1.5.
		waitFor("zoomed out", () -> Math.abs(shown(b).getScale() - 1.5f) < 0.01f);

		View info = b.findViewById(R.id.rl_bigpicview_picinfo);
		// Calls the tap listener directly at the photo's centre. The first tap hides the info bar
		// and the second shows it again.
		shown(b).getOnPhotoTapListener().onPhotoTap(shown(b), 0.5f, 0.5f);
		assertEquals(View.GONE, info.getVisibility());
		shown(b).getOnPhotoTapListener().onPhotoTap(shown(b), 0.5f, 0.5f);
		assertEquals(View.VISIBLE, info.getVisibility());

		b.findViewById(R.id.iv_bigpicview_download).performClick();
		assertEquals("已经成功保存图片", ShadowToast.getTextOfLatestToast());
		String url = b.pictures.get(1);
		// The saved file is named after the last path segment of the picture URL, inside
		// Mop/favorite under external storage. For example, a URL ending in /b.jpg is saved as
		// Mop/favorite/b.jpg.
		assertTrue(new File(Environment.getExternalStorageDirectory() + "/Mop/favorite/", url.substring(url.lastIndexOf('/') + 1)).exists());
	}
}
