/*
 * Runs the whole picture flow of SelectPicDialog inside one test. It sets the dialog's private
 * options by reflection, taps the album button and answers the pick intent with a 200x100 PNG. It
 * then starts the crop activity from the intent the dialog launched, waits for its bitmap, taps
 * finish and feeds the crop result back to the host. The bundle that reaches ResultListener must
 * point to a square picture.
 */
package com.cyralin.uicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.cyralin.uicore.cropimage.CropImageActivity;
import com.cyralin.uicore.cropimage.CropImageView;
import com.cyralin.uicore.cropimage.SelectPicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectPicDialogTest {

	/** The picture dialog: a picture picked from the album goes through the crop screen and comes back cut to the 1:1 frame. */
	@Test
	public void cropsAPickedPicture() throws Exception {
		// External storage is set as mounted before the dialog is shown.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		File picked = new File(host.getCacheDir(), "picked.png");
		// A 2:1 picture, so cropping it to 1:1 has to drop width.
		Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(picked);
		source.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// A one-element array lets the anonymous listener hand its bundle back to the test.
		final Bundle[] result = new Bundle[1];
		SelectPicDialog dialog = new SelectPicDialog();
		// Nothing in the app sets the dialog's options: the test sets the ones a caller would.
		set(dialog, "picturePath", new File(host.getCacheDir(), "work.jpg").getPath());
		set(dialog, "tempPath", new File(host.getCacheDir(), "avatar.jpg").getPath());
		set(dialog, "cropMode", CropImageView.CropMode.RATIO_1_1);
		set(dialog, "resultListener", new SelectPicDialog.ResultListener() {
			public void onResult(Bundle bundle) {
				result[0] = bundle;
			}
		});
		dialog.show(host.getFragmentManager(), "pic");
		idle();

		dialog.getDialog().findViewById(R.id.fragment_pic_album_bt).performClick();
		ShadowActivity shadowHost = shadowOf(host);
		// The album button must start a pick from the external image store.
		Intent pick = shadowHost.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowHost.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// After the pick result, the dialog starts the crop screen as its next activity.
		Intent cropIntent = shadowHost.getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
		CropImageView view = (CropImageView) crop.findViewById(R.id.image);
		// Polls up to 200 times with 20 ms sleeps and a looper advance each time, about 4 s of
		// sleep in all, for the image to appear.
		for (int i = 0; i < 200 && view.getImageBitmap() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(view.getImageBitmap() != null);
		crop.findViewById(R.id.tv_crop_finish).performClick();
		assertTrue(crop.isFinishing());
		// Passes the crop activity's result code and intent back, as the system would on finish.
		shadowHost.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		assertTrue(result[0].getBoolean("name_result"));
		Uri uri = result[0].getParcelable("name_uri");
		Bitmap cropped = BitmapFactory.decodeFile(uri.getPath());
		// The 2:1 picture is cut to the largest square: as high as the picture shown.
		assertEquals(view.getImageBitmap().getHeight(), cropped.getHeight());
		assertEquals(cropped.getHeight(), cropped.getWidth());
	}

	private static void set(Object target, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared in SelectPicDialog itself, not inherited
		// ones.
		Field field = SelectPicDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private static void idle() {
		// idleFor moves the looper clock forward by 50 ms, so delayed messages due in that window
		// also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
