/*
 * Runs the start-up configuration service and checks what it keeps. The app config arrives on the
 * default EventBus as an event with code 0. The cycles, the theme and the refresh time are written
 * to the user_session preferences. run() waits until all five have appeared and then lets
 * remaining work settle. A newer server version is posted as a sticky UpdateInfo, which the second
 * test removes so it is not left behind for other tests.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import backend.BackendServer;

import com.lannonex.activity.bean.AppConfigInfo;
import com.lannonex.activity.bean.event.Event;
import com.lannonex.activity.module.service.AppUploadService;
import com.lannonex.activity.utils.update.UpdateInfo;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUploadServiceTest {

	/**
	 * Subscriber object registered and unregistered around each test. It keeps the data of the
	 * latest event whose code is 0 and ignores every other code.
	 */
	public static class Events {
		AppConfigInfo config;

		@Subscribe
		public void on(Event event) {
			if (event.getCode() == 0) {
				// The cast relies on code 0 events carrying an AppConfigInfo.
				config = (AppConfigInfo) event.getData();
			}
		}
	}

	private final Events events = new Events();
	/**
	 * The same preferences file the service writes, read only after the service has run.
	 */
	private final SharedPreferences session = RuntimeEnvironment.getApplication()
			.getSharedPreferences("user_session", Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		TestBackend.start();
		// Registered before the service starts, because the handler does not take sticky events
		// and would miss a config event posted earlier.
		EventBus.getDefault().register(events);
	}

	@After
	public void tearDown() {
		// Unregistering keeps this instance from receiving the next test's events.
		EventBus.getDefault().unregister(events);
	}

	private void run() throws Exception {
		Robolectric.buildService(AppUploadService.class, new Intent()).create().startCommand(0, 1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The four keys are written separately from the config event, so every one of them
				// is waited for.
				return events.config != null && session.contains("list_refresh_cycle") && session.contains("watched_log_cycle")
						&& session.contains("app_theme") && session.contains("data_refresh_time");
			}
		}));
		// Gives work still running after the last key was written time to finish before the
		// assertions read the bus and the preferences.
		Screens.settle(300);
	}

	/** The service fetches the start-up configuration and keeps it: app config, cycles, tab skin, refresh time. */
	@Test
	public void fetchesAndKeepsTheStartConfiguration() throws Exception {
		run();
		assertEquals("http://images.example/ad/launch_480x800.png", events.config.getAd().get(0).getImage());
		// 300 and 60 are the cycle values the backend config serves.
		assertEquals(300, session.getLong("list_refresh_cycle", 0));
		assertEquals(60, session.getLong("watched_log_cycle", 0));
		assertTrue(session.getLong("data_refresh_time", 0) > 0);
		// the stand-in's version is the app's own: no update is offered
		assertNull(EventBus.getDefault().getStickyEvent(UpdateInfo.class));
	}

	/** A newer version on the server is handed on (sticky) for the home screen's update dialog. */
	@Test
	public void newerVersionIsHandedOn() throws Exception {
		// Raises the served version above the app's own.
		BackendServer.data().getAsJsonObject("config").addProperty("versionCode", 2);
		run();
		// removeStickyEvent returns the event and clears it, so later tests start without it.
		UpdateInfo update = EventBus.getDefault().removeStickyEvent(UpdateInfo.class);
		assertEquals(2, update.versionCode);
		assertEquals("http://downloads.example/forum/forum-android.apk", update.url);
	}
}
