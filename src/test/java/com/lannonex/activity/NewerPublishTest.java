/*
 * Tests the newer publishing flow under Robolectric against a local backend. A content provider
 * registered under the media store authority serves PNG files written to DCIM/Camera, so the media
 * picker can list them. The main test picks pictures, previews one, returns them to the send
 * screen and checks the empty-title and missing-plate refusals. It then sends a plate over
 * EventBus, publishes and reads the newest post back over HTTP. Further tests cover a camera photo
 * written through the output URI, a sendType 1 post without a title and the video option of the
 * send-type chooser.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.preview.PreviewActivity;
import com.lannonex.activity.module.selectMedia.SelectMediaActivity;
import com.lannonex.activity.module.send.SelectSendActivity;
import com.lannonex.activity.module.send.SendActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The newer version's publishing: a post with pictures from the device's media, previewed, in a plate, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewerPublishTest {

	/** The device's media store: the pictures in DCIM/Camera, newest first. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * Returning true marks the provider as ready to serve queries.
		 */
		@Override public boolean onCreate() {
			return true;
		}

		/**
		 * Selection, arguments and sort order are ignored. Each file becomes one row filled column
		 * by column: _data gets the absolute path, bucket_display_name gets Camera, width and
		 * height get 200, _display_name gets the file name, and any other column gets i + 1. For
		 * example, the second file has 2 in every other column.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
			// A missing Camera directory makes listFiles return null, and the cursor then stays
			// empty.
			for (int i = 0; files != null && i < files.length; i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String column = projection[c];
					row[c] = column.equals("_data") ? files[i].getAbsolutePath() : column.equals("bucket_display_name") ? "Camera"
							: column.equals("width") || column.equals("height") ? 200 : column.equals("_display_name") ? files[i].getName() : i + 1;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override public String getType(Uri uri) {
			return null;
		}

		/**
		 * Only queries are served; insert, delete and update change nothing.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Two pictures in the device's media store, readable. */
	private static void devicePictures() throws Exception {
		// Read permission is granted so the picker may read the media.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		for (int i = 1; i <= 2; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_" + i + ".png"))) {
				// Real 200 by 200 PNGs are written so the files decode as images wherever they are
				// loaded.
				Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// Registering under MediaStore.AUTHORITY sends the app's media store queries to
		// DeviceMedia.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
	}

	private static void publish(SendActivity send) {
		// The toolbar's right-hand action is the publish button.
		send.findViewById(R.id.tv_toolbar_rigth).performClick();
	}

	/** Hands back plate 1201 (五花八门 / 奇闻异事) as the plate picker's code does. */
	private static void pickPlate() {
		Plate plate = new Plate();
		plate.setPlateId(1201);
		plate.setPlateName("奇闻异事");
		plate.setPlateSource(1);
		plate.setMainPlateId(12);
		plate.setMainPlateName("五花八门");
		// Posting the plate on the default EventBus delivers it to the send screen as the chosen
		// plate.
		EventBus.getDefault().post(plate);
	}

	/** Publishes, waits for the screen to close, and reads the newest post of plate 1201 on the stand-in. */
	private static JSONObject publishedNewest(final SendActivity send) throws Exception {
		publish(send);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		}));
		// Reads the plate 1201 list from the backend with a plain HTTP client and takes index 0 as
		// the newest post.
		String list = new OkHttpClient().newCall(new Request.Builder()
				.url("http://rest.portal.example/hotchpotch/list.json?column=1201").build()).execute().body().string();
		return new JSONObject(list).getJSONArray("data").getJSONObject(0);
	}

	@Test
	public void postWithDevicePicturesIsOnTheStandInAndAnEmptyTitleIsRefused() throws Exception {
		devicePictures();
		AccountSteps.login("老猫", "maomao123");
		final SendActivity send = Screens.start(SendActivity.class, new Intent().putExtra("sendType", 2));
		send.findViewById(R.id.btn_sure).performClick();

		// pictures from the device's media, in the picker
		send.findViewById(R.id.iv_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		// The picker is expected to be started for result with request code 101.
		assertEquals(101, pick.requestCode);
		final SelectMediaActivity picker = Screens.start(SelectMediaActivity.class, pick.intent);
		final GridView grid = (GridView) picker.findViewById(R.id.gv_data);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three cells are expected: the camera entry at position 0 and the two device
				// pictures after it.
				return grid.getAdapter() != null && grid.getChildCount() == 3;
			}
		}));
		grid.getChildAt(1).findViewById(R.id.iv_check).performClick();
		grid.getChildAt(2).findViewById(R.id.iv_check).performClick();
		// The counter shows two pictures picked against a limit of 9.
		assertEquals("2/9  确定 ", ((TextView) picker.findViewById(R.id.tv_toolbar_rigth)).getText().toString());

		// a picture previewed full screen
		Screens.tapCell(grid, 2);
		Intent preview = shadowOf(picker).getNextStartedActivity();
		PreviewActivity previewScreen = Screens.start(PreviewActivity.class, preview);
		// 2/2 shows that the preview opened on the second of the two picked pictures.
		assertEquals("2/2", ((TextView) previewScreen.findViewById(R.id.tvPicNum)).getText().toString());
		previewScreen.onBackPressed();

		picker.findViewById(R.id.tv_toolbar_rigth).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result is passed to the send screen by hand, with the original request's
		// intent.
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Both picked pictures now fill the send screen's grid.
		assertEquals(2, ((GridView) send.findViewById(R.id.gv_data)).getAdapter().getCount());

		// an empty title is refused
		((EditText) send.findViewById(R.id.et_content)).setText("周末去爬山，拍了两张照片。");
		publish(send);
		// Content without a title is refused with a toast before anything is sent.
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		// no plate yet: the plate picker opens, and hands back the picked plate as its code does
		((EditText) send.findViewById(R.id.et_title)).setText("山顶的风景");
		publish(send);
		// With a title but no plate, publishing is refused and the plate picker opens.
		assertEquals("请选择发布板块!", ShadowToast.getTextOfLatestToast());
		Intent plates = shadowOf(send).getNextStartedActivity();
		assertEquals("com.lannonex.activity.module.plate.select.PlateSelectActivity", plates.getComponent().getClassName());
		// The picker is opened in selection mode, so it hands the plate back instead of browsing
		// it.
		assertTrue(plates.getBooleanExtra("isSelectPlate", false));
		pickPlate();
		// The plate label joins the main and sub plate names with a slash.
		assertEquals("五花八门 / 奇闻异事", ((TextView) send.findViewById(R.id.tv_plate_name)).getText().toString());

		JSONObject newest = publishedNewest(send);
		assertEquals("山顶的风景", newest.getString("title"));
		assertEquals("周末去爬山，拍了两张照片。", newest.getString("summary"));
		JSONArray pictures = new JSONArray(newest.getString("imgjs"));
		// Both pictures were uploaded, and the post refers to them by addresses under the image
		// upload path.
		assertEquals(2, pictures.length());
		assertTrue(pictures.getJSONObject(0).getString("src").startsWith("http://images.example/upload/"));
	}

	/** A photo from the camera: the camera is handed a file it may write, and the photo it writes is picked. */
	@Test
	public void photoFromTheCameraIsPicked() throws Exception {
		devicePictures();
		// The camera's output URI comes from the app's file provider, so one is prepared before
		// the picker starts.
		Screens.freshFileProvider();
		AccountSteps.login("老猫", "maomao123");
		final SendActivity send = Screens.start(SendActivity.class, new Intent().putExtra("sendType", 2));
		send.findViewById(R.id.btn_sure).performClick();
		send.findViewById(R.id.iv_photo).performClick();
		final SelectMediaActivity picker = Screens.start(SelectMediaActivity.class, shadowOf(send).getNextStartedActivityForResult().intent);
		final GridView grid = (GridView) picker.findViewById(R.id.gv_data);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getChildCount() == 3;
			}
		}));
		// Cell 0 is the camera entry, which starts the camera instead of picking a picture.
		Screens.tapCell(grid, 0);
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output is a content URI with a write grant rather than a file path.
		assertEquals("content", output.getScheme());
		assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
		// The test writes the photo through the given URI, as the camera would.
		try (java.io.OutputStream out = picker.getContentResolver().openOutputStream(output)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// No data intent is passed, since the photo is expected to come through the output file.
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The camera photo becomes the one picked item out of 9.
		assertEquals("1/9  确定 ", ((TextView) picker.findViewById(R.id.tv_toolbar_rigth)).getText().toString());
	}

	/** A sendType 1 post, whose title field is hidden, is published without a title. */
	@Test
	public void postWithoutTheTitleFieldIsPublished() throws Exception {
		AccountSteps.login("老猫", "maomao123");
		// With sendType 1 the title field is hidden, so only content is entered.
		final SendActivity send = Screens.start(SendActivity.class, new Intent().putExtra("sendType", 1));
		send.findViewById(R.id.btn_sure).performClick();
		((EditText) send.findViewById(R.id.et_content)).setText("今天在山顶看了日出。");
		publish(send);
		// Even without a title, a plate is still required before publishing.
		assertEquals("请选择发布板块!", ShadowToast.getTextOfLatestToast());
		pickPlate();
		assertEquals("今天在山顶看了日出。", publishedNewest(send).getString("summary"));
	}

	@Test
	public void selectSendOpensTheVideoPostPageAndCloses() throws Exception {
		SelectSendActivity select = Screens.start(SelectSendActivity.class, new Intent());
		select.findViewById(R.id.ll_video).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debouncing turns clicks on again on the looper
		Intent page = shadowOf(select).getNextStartedActivity();
		assertEquals(SendActivity.class.getName(), page.getComponent().getClassName());
		// The video option opens the send screen with sendType 1.
		assertEquals(1, page.getIntExtra("sendType", 0));
		// The chooser finishes itself once it has opened the send screen.
		assertTrue(select.isFinishing());
	}
}
