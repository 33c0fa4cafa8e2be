package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeServiceTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** The stand-in still serves version 1 while the update promised 2: the service refuses to install it. */
	@Test
	public void olderApkThanPromisedIsNotInstalled() throws Exception {
		JsonObject config = BackendServer.data().getAsJsonObject("config");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpgradeService.class)
				.putExtra("versionCode", 2).putExtra("versionName", "1.1")
				.putExtra("downloadUrl", config.get("url").getAsString());
		Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("下载的apk不是最新版本，请检查或联系客服", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
