/*
 * Helpers shared by the post screens' tests. waitFor runs the main looper in small steps, with
 * short real sleeps between them, until a condition holds, and fails the test after 10 seconds.
 * login signs in through the same loopj client and persistent cookie store the app uses, then sets
 * the logged-in prefs. The other helpers prepare state a screen expects before it opens: cached
 * boards, a picture file, or a dialog button pressed.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lannonex.db.CacheManager;
import com.lannonex.model.BoardItem;
import com.lannonex.util.SettingsPrefs;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the post screens' tests: wait for the stand-in's answers, log a seeded user in. */
final class PostTestSupport {

	private PostTestSupport() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper (where the loopj answers arrive) until the condition holds, at most 10 s; its clock moves
	 * on with the real one, so delayed messages run too.
	 */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is measured in wall-clock time, because loopj answers on its own threads,
		// which the looper's clock does not drive.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round moves the looper clock on by 20 ms, so delayed messages due by then run
			// too.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// Fails with the given description once 10 s have passed without the condition
			// holding.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Logs a seeded user in the way the app keeps a login: the session cookie in its cookie store, and the prefs. */
	static void login(String name, String password, int uid) throws Exception {
		// A one-element array, because the anonymous handler can write only to a final reference.
		final boolean[] done = new boolean[1];
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		// The session cookie goes into the PersistentCookieStore the app itself reads, so the
		// app's requests later in the test carry it.
		client.setCookieStore(new PersistentCookieStore(app()));
		RequestParams params = new RequestParams();
		params.put("loginName", name);
		params.put("loginPasswd", password);
		client.post(app(), "http://rest.portal.example/login.json", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				done[0] = true;
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				// Both callbacks set the flag, so the wait ends on any answer, and the prefs below
				// are written either way.
				done[0] = true;
			}
		});
		waitFor("login", () -> done[0]);
		SettingsPrefs.setLoggedIn(app(), true);
		SettingsPrefs.setUserId(app(), uid);
	}

	/** The boards of both channels in the local cache, as the launch screen leaves them (大杂烩 type 0, 贴贴 type 1). */
	static void cacheBoards() {
		// Entries with channel 1 go to dzh and are saved as type 0; all others go to tt and are
		// saved as type 1.
		List<BoardItem> dzh = new ArrayList<BoardItem>();
		List<BoardItem> tt = new ArrayList<BoardItem>();
		for (JsonElement e : BackendServer.data().getAsJsonArray("boards")) {
			BoardItem board = new Gson().fromJson(e, BoardItem.class);
			(e.getAsJsonObject().get("channel").getAsInt() == 1 ? dzh : tt).add(board);
		}
		CacheManager.getInstance().saveBoards(dzh, 0);
		CacheManager.getInstance().saveBoards(tt, 1);
	}

	/** A small picture file, as a camera or an album holds one (on a mounted SD card). */
	static String pictureFile(String name) throws Exception {
		// The external storage state is set to mounted first, for code that checks for an SD card
		// before it takes a picture.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File dir = new File(app().getCacheDir(), "pictures");
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		// A 40 x 30 ARGB bitmap written as PNG, so the file decodes as a real picture.
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** Presses a button of the dialog shown last (its listener runs through the main looper). */
	static void pressDialogButton(int which) {
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// The button's listener runs through the main looper, so idling here lets its work finish
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
