/*
 * Tests the picture post flow: album list, picture grid, preview, per-picture description, board
 * wheels and publishing, ending with the post as the backend stored it. Each step's activity is
 * built from the intent the previous screen started, and results are handed back by hand with
 * receiveResult. The picked pictures are shared through the static BitmapUtils.pathList, which
 * setUp clears. The phone's media store is replaced by the Albums provider.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.app;
import static com.lannonex.activity.PostTestSupport.cacheBoards;
import static com.lannonex.activity.PostTestSupport.login;
import static com.lannonex.activity.PostTestSupport.pictureFile;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannonex.image.BitmapUtils;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTPublishActivityTest {

	/** The phone's photo albums: one album, "Camera", of three pictures. */
	public static class Albums extends ContentProvider {
		/**
		 * Set by setUp before the provider is registered and read on every query, so a null array
		 * would throw there.
		 */
		static String[] pictures;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri, projection, selection and order are all ignored. Every query returns one
			// row per picture with its path, all in the Camera bucket, so the app sees exactly one
			// album.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
			for (String picture : pictures) {
				cursor.addRow(new Object[] {picture, "Camera"});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("老猫", "maomao123", 1001);
		cacheBoards();
		// pathList is static and outlives each test, so it is emptied before any pictures are
		// picked.
		BitmapUtils.pathList.clear();
		Albums.pictures = new String[] {pictureFile("a.png"), pictureFile("b.png"), pictureFile("c.png")};
		// Registering under MediaStore.AUTHORITY routes the app's media queries to Albums.
		Robolectric.setupContentProvider(Albums.class, MediaStore.AUTHORITY);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next intent this activity started, asserts its target class and builds that
		// activity through setup. A missing intent throws NullPointerException here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Pick pictures, preview, describe, pick the board, publish; the post is in its board. */
	@Test
	public void picksDescribesAndPublishesPictures() throws Exception {
		Intent start = new Intent(app(), ImageBucketActivity.class).putExtra("isTTPublish", true);
		final ImageBucketActivity buckets = Robolectric.buildActivity(ImageBucketActivity.class, start).setup().get();
		final ListView bucketList = (ListView) buckets.findViewById(R.id.gridview);
		waitFor("the albums", () -> bucketList.getAdapter() != null && bucketList.getAdapter().getCount() == 1);
		// Tapping the only album finishes the album list, so the grid is built from the intent the
		// list started.
		bucketList.performItemClick(null, 0, 0);
		assertTrue(buckets.isFinishing());

		ImageGridActivity grid = next(buckets, ImageGridActivity.class);
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		for (int i = 0; i < 2; i++) {
			// Cell views are made straight from the adapter, without laying out the grid, and the
			// select marks of pictures 0 and 1 are clicked; the button then counts 2 of at most 9.
			cells.getAdapter().getView(i, null, cells).findViewById(R.id.isselected).performClick();
		}
		assertEquals("完成(2/9)", grid.confirmButton.getText().toString());

		// The preview: the first picture unpicked and picked again.
		cells.getAdapter().getView(0, null, cells).findViewById(R.id.image).performClick();
		// The preview is started for a result, and the test builds it from that intent.
		Intent preview = shadowOf(grid).getNextStartedActivityForResult().intent;
		BigPicSelViewActivity sel = Robolectric.buildActivity(BigPicSelViewActivity.class, preview).setup().get();
		// Unpicking in the preview drops the count to 1 at once; picking again restores it to 2.
		sel.selectedMark.performClick();
		assertEquals("完成(1/9)", sel.okButton.getText().toString());
		sel.selectedMark.performClick();
		sel.okButton.performClick();
		// The result is delivered by hand with no data; the shared pathList still holds both
		// pictures.
		shadowOf(grid).receiveResult(preview, Activity.RESULT_OK, null);
		assertEquals(2, BitmapUtils.pathList.size());

		grid.confirmButton.performClick();
		final TTPublishActivity publish = next(grid, TTPublishActivity.class);
		// Waits until the publish screen has loaded both picked paths.
		waitFor("the pictures", () -> publish.picPaths.size() == 2);

		// The first picture's description.
		publish.listView.performItemClick(null, publish.listView.getHeaderViewsCount(), 0);
		Intent describe = shadowOf(publish).getNextStartedActivityForResult().intent;
		TTPicDescribeActivity d = Robolectric.buildActivity(TTPicDescribeActivity.class, describe).setup().get();
		d.descEdit.setText("山顶的云");
		d.findViewById(R.id.iv_tt_publish_desc_ok).performClick();
		// The description screen's own result intent is passed on, carrying the typed text back.
		shadowOf(publish).receiveResult(describe, Activity.RESULT_OK, shadowOf(d).getResultIntent());

		// The board: 贴贴 > 搞笑图片 > 动态图.
		publish.listView.findViewById(R.id.layout_publish_to).performClick();
		((WheelView) publish.findViewById(R.id.wv_second)).setCurrentItem(1);
		// Item 1 on the second wheel, with the first wheel at its start, picks the sub-board whose
		// id 7301 is checked below.
		publish.findViewById(R.id.tv_wheel_ok).performClick();
		((android.widget.EditText) publish.listView.findViewById(R.id.et_tt_publish_title)).setText("我家的猫");

		publish.findViewById(R.id.btn_ok).performClick();
		waitFor("the post published", publish::isFinishing);
		// The loop keeps the last element of the posts array, the newest post.
		JsonObject post = null;
		for (JsonElement p : BackendServer.data().getAsJsonArray("posts")) {
			post = p.getAsJsonObject();
		}
		assertEquals("我家的猫", post.get("title").getAsString());
		assertEquals(7301, post.get("board").getAsInt());
		JsonArray pics = post.getAsJsonArray("pics");
		assertEquals(2, pics.size());
		assertEquals("山顶的云", pics.get(0).getAsJsonObject().get("desc").getAsString());
		// Only the second picture's url is checked, by its upload prefix.
		assertTrue(pics.get(1).getAsJsonObject().get("url").getAsString().startsWith("http://images.example/upload/"));
	}

	/** A board without sub-boards (真我秀) can be picked on the wheels: it is the board posted to. */
	@Test
	public void aBoardWithoutSubBoardsIsPickedItself() throws Exception {
		final TTPublishActivity publish = Robolectric.buildActivity(TTPublishActivity.class).setup().get();
		publish.listView.findViewById(R.id.layout_publish_to).performClick();
		// Confirming with the wheels untouched takes the default board. It has no sub-boards, so
		// it is itself shown as the target.
		publish.findViewById(R.id.tv_wheel_ok).performClick();
		assertEquals("贴贴>真我秀", ((android.widget.TextView) publish.listView.findViewById(R.id.tv_publish_to)).getText().toString());
	}
}
