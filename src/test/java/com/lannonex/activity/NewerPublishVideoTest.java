/*
 * Publishes a video through SendVideoActivity, then CompleteSendVideoActivity and
 * SelectThumbActivity, against the backend. It then downloads both uploads and compares them byte
 * for byte with the local files. setUp writes VID_1.mp4 into DCIM/Video, gives
 * ShadowMediaMetadataRetriever a 10000 ms duration and eight frames for that path, and registers
 * DeviceVideos under the MediaStore authority, which answers every query with that one file. The
 * test walks the screens in order and checks the no-video and empty-title refusals along the way.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannonex.activity.module.sendPost.ui.CompleteSendVideoActivity;
import com.lannonex.activity.module.sendPost.ui.SelectThumbActivity;
import com.lannonex.activity.module.sendPost.ui.SendVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The newer version's video publishing: a device video (its length shown), a cover frame, a title and a category, uploaded to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewerPublishVideoTest {

	/**
	 * setUp creates this file and DeviceVideos reads it on every query, so it must be set before
	 * the provider is first queried.
	 */
	private static File clip;

	/** The device's media store: the one video in DCIM/Video, 10 s long. */
	public static class DeviceVideos extends ContentProvider {
		@Override public boolean onCreate() {
			return true;
		}

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String column = projection[c];
				// Known columns get the path, the file length, a 10000 ms duration or the name,
				// and every other column gets 1. Exactly one row is returned whatever the
				// selection is.
				row[c] = column.equals("_data") ? clip.getAbsolutePath() : column.equals("_size") ? clip.length()
						: column.equals("duration") ? 10000L : column.equals("_display_name") ? clip.getName() : 1;
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override public String getType(Uri uri) {
			return null;
		}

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
	public void setUp() throws Exception {
		TestBackend.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video");
		dir.mkdirs();
		clip = new File(dir, "VID_1.mp4");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			// Only these bytes matter, for the upload comparison at the end. The duration and
			// frames for this path come from the metadata registered below.
			out.write("a short clip".getBytes("UTF-8"));
		}
		ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
		// Eight frames sit 1,250,000 microseconds apart, covering 0 to 8.75 s of the 10 s clip.
		// Each is a different grey, for example i = 1 gives 0xFF202020 and i = 7 gives 0xFFE0E0E0,
		// so the frames can be told apart.
		for (int i = 0; i < 8; i++) {
			Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
			frame.eraseColor(0xFF000000 | i * 0x202020);
			ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), i * 1250000L, frame);
		}
		Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
	}

	private static void tap(RecyclerView list, int position, int id) {
		// Measure and layout are forced so view holders exist, because
		// findViewHolderForAdapterPosition returns null for positions that are not laid out.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
	}

	@Test
	public void videoWithAChosenCoverIsUploadedAndNoVideoOrAnEmptyTitleIsRefused() throws Exception {
		AccountSteps.login("老猫", "maomao123");
		final SendVideoActivity pick = Screens.start(SendVideoActivity.class, new Intent());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Next is tapped only after the one video is listed. The refusal toast then shows
				// that no video was selected, not that none had loaded yet.
				return pick.getVideos().size() == 1;
			}
		}));
		pick.findViewById(R.id.tv_next).performClick();
		assertEquals("请选择视频~", ShadowToast.getTextOfLatestToast());
		RecyclerView videos = (RecyclerView) pick.findViewById(R.id.rlv_video);
		tap(videos, 0, R.id.iv_video_thumb);
		// 10000 ms is shown as minutes and seconds, "00:10".
		assertEquals("00:10", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_video_length)).getText().toString());
		pick.findViewById(R.id.tv_next).performClick();
		Intent edit = shadowOf(pick).getNextStartedActivity();

		final CompleteSendVideoActivity complete = Screens.start(CompleteSendVideoActivity.class, edit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The edit screen's three categories and its pending item both arrive after the
				// screen starts, so both are awaited before next is tapped.
				return complete.getCateTypes().size() == 3 && complete.getPendingType() != null;
			}
		}));
		complete.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入视频标题~", ShadowToast.getTextOfLatestToast());

		// another frame as the cover
		complete.findViewById(R.id.tv_edit_thumb).performClick();
		ShadowActivity.IntentForResult thumbs = shadowOf(complete).getNextStartedActivityForResult();
		final SelectThumbActivity thumb = Screens.start(SelectThumbActivity.class, thumbs.intent);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return thumb.getThumbTypes().size() == 8;
			}
		}));
		// Frame 3 is picked, so the cover check can only pass if the choice was carried back to
		// the edit screen.
		tap((RecyclerView) thumb.findViewById(R.id.rlv_video_thumb), 3, R.id.iv_video_thumb);
		thumb.findViewById(R.id.tv_ok).performClick();
		// The thumb screen's own result code and Intent are delivered by hand to the edit screen.
		shadowOf(complete).receiveResult(thumbs.intent, shadowOf(thumb).getResultCode(), shadowOf(thumb).getResultIntent());
		// The cover is a local file path; it is read from disk below to compare with upload 1.
		String cover = complete.getPendingType().getPicUrl();
		assertEquals(thumb.getThumbTypes().get(3).getPicUrl(), cover);

		((EditText) complete.findViewById(R.id.et_video_title)).setText("小猫第一次见雪");
		RecyclerView cates = (RecyclerView) complete.findViewById(R.id.rlv_video_cate);
		cates.measure(0, 0);
		// The list is laid out at 1080 by 200 so the category at position 2 has a view holder to
		// tap.
		cates.layout(0, 0, 1080, 200);
		cates.findViewHolderForAdapterPosition(2).itemView.performClick();
		complete.findViewById(R.id.tv_next).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return complete.isFinishing();
			}
		}));

		// the stand-in keeps the cover (upload 1) and the video (upload 2) as sent
		OkHttpClient http = new OkHttpClient();
		// The cover must be upload 1 and the video upload 2, so the order of the uploads matters,
		// and each download must equal its local file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(cover).toPath()), http.newCall(new Request.Builder()
				.url("http://images.example/upload/1.jpg").build()).execute().body().bytes());
		assertArrayEquals(Files.readAllBytes(clip.toPath()), http.newCall(new Request.Builder()
				.url("http://images.example/upload/2.mp4").build()).execute().body().bytes());
	}
}
