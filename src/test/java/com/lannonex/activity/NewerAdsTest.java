/*
 * Tests the newer ad code against the test backend. List ads are requested and come back as Post
 * objects, then their show and click are reported and the backend records them in its adReports
 * array. Download completion is checked through DownLoadCompleteReceiver, which only opens the
 * package installer for the download that AdDownloadManager started. The shadow DownloadManager is
 * marked successful by hand before the broadcast is delivered.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.ads.presenter.AdDisplayHelper;
import com.lannonex.activity.module.ads.presenter.AdsRequestManager;
import com.lannonex.activity.module.douyinvideo.ad.manager.AdDownloadManager;
import com.lannonex.activity.module.receiver.DownLoadCompleteReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewerAdsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Returns a new empty array while the backend has recorded no reports, so polling its size
	 * starts from 0 instead of failing on a missing key.
	 */
	private static JsonArray reports() {
		return BackendServer.data().has("adReports") ? BackendServer.data().getAsJsonArray("adReports") : new JsonArray();
	}

	/**
	 * Returns the first report with the given event name, or null if none was recorded.
	 */
	private static JsonObject report(String event) {
		for (int k = 0; k < reports().size(); k++) {
			if (reports().get(k).getAsJsonObject().get("event").getAsString().equals(event)) {
				return reports().get(k).getAsJsonObject();
			}
		}
		return null;
	}

	/** The list ads come from the stand-in as ad posts; their show and click reach it as reports. */
	@Test
	public void listAdsAreLoadedAndTheirShowAndClickReported() throws Exception {
		final List<Post> ads = new ArrayList<>();
		AdsRequestManager.getInstance().requestAds(this, app, AdsRequestManager.AdsRequestType.LIST, null, "12", "", "1",
				new AdsRequestManager.AdsRequestCallback() {
					public void onSuccess(ArrayList<Post> posts, ArrayList<Post> cached, String adCode, String msg, String title,
							AdsRequestManager.AdsRequestType type) {
						ads.addAll(posts);
					}

					// Failure adds nothing to the list, so a failed request shows up as the wait
					// below timing out.
					public void onFailure(String adCode, String msg) {
					}
				});
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ads.isEmpty();
			}
		}));
		Post first = ads.get(0);
		assertEquals("夏日活动", first.getTitle());
		assertEquals("http://images.example/ad/banner_640x100.png", first.getPicUrl());
		assertEquals("http://static.example/3g/html/summer.html?id=3&from=app", first.getHtmlUrl());

		AdDisplayHelper.reportShow(app, first);
		AdsLocationPoint point = new AdsLocationPoint();
		point.setDownX(10);
		point.setUpX(12);
		// The click carries the touch point, with downX set to 10 and upX to 12.
		AdDisplayHelper.reportClick(app, first, point);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both reports are sent without waiting on each other, so the test waits for the
				// count to reach 2 and then looks each one up by event name.
				return reports().size() == 2;
			}
		}));
		JsonObject show = report("show");
		JsonObject click = report("click");
		assertEquals(first.getId(), show.get("adId").getAsString());
		assertEquals("list", show.get("source").getAsString());
		// The integer down-x of 10 arrives on the backend written as "10.0".
		assertEquals("10.0", click.get("downX").getAsString());
	}

	/** A finished ad download opens the installer; a download the app did not start is left alone. */
	@Test
	public void finishedAdDownloadOpensTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long id = AdDownloadManager.getInstance().startDownload(app, "示例应用", "http://downloads.example/ad/app.apk", null);
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(downloads).getRequest(id)))
				.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// An id that the app never started (id + 100) still shows the completion toast but starts
		// no activity.
		new DownLoadCompleteReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertEquals("下载任务完成~", ShadowToast.getTextOfLatestToast());

		new DownLoadCompleteReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// For the download the app did start, the receiver opens a VIEW intent typed as an APK,
		// pointing at the finished file's URI.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
	}
}
