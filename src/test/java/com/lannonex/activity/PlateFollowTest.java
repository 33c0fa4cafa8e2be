/*
 * Checks that following a plate posts a PlateFollowCode event carrying the row position the caller
 * passed, and that the followed list read back through ApiClient grows and shrinks to match. The
 * test instance subscribes itself to the default EventBus around each test, and every event it
 * receives lands in codes. Each test then polls codes through AccountSteps.until until the
 * expected number of events has arrived. When no one is logged in, the test checks that the login
 * screen opens and that no event is posted.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannonex.activity.bean.event.PlateFollowCode;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.plate.follow.FollowHelper;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Following a plate: the outcome event with the row's position, and the followed list the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class PlateFollowTest {

	/**
	 * Every event received, in arrival order; the tests read its size as their signal that the
	 * asynchronous follow or unfollow call has finished.
	 */
	private final List<PlateFollowCode> codes = new ArrayList<>();

	/**
	 * EventBus finds this method by its annotation and calls it for every PlateFollowCode posted
	 * while this instance is registered.
	 */
	@Subscribe
	public void onFollow(PlateFollowCode code) {
		codes.add(code);
	}

	@Before
	public void setUp() {
		// The backend is started before registering, so every test begins against freshly seeded
		// data.
		TestBackend.start();
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		// Unregistering keeps this instance from collecting events posted during a later test,
		// which runs on a new instance.
		EventBus.getDefault().unregister(this);
	}

	private static List<Plate> followed() {
		// Sends a new request on each call and blocks until the first result has passed through
		// ResultTransformer, so every assertion below sees the server's current list and not a
		// copy kept from earlier.
		return ApiClient.getInstance().getFollowPlates().compose(new ResultTransformer<List<Plate>>()).blockingFirst();
	}

	@Test
	public void followThenUnfollowShowsInTheFollowedList() throws Exception {
		AccountSteps.login("老猫", "maomao123");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Takes the first plate of page 1, with 12 plates to a page, so the plate being followed
		// is one the server knows.
		Plate plate = ApiClient.getInstance().getPlates(1, 12).compose(new ResultTransformer<List<Plate>>()).blockingFirst().get(0);

		// The position 3 passed here has to come back unchanged in the event; the test asserts it
		// below.
		FollowHelper.follow(host, plate, 3);
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return codes.size() == 1;
			}
		}));
		assertTrue(codes.get(0).isFollow());
		assertEquals(3, codes.get(0).getPosition());
		// Before the follow the list had no entries, so exactly one plate afterwards shows the
		// follow reached the server.
		assertEquals(1, followed().size());
		assertEquals(plate.getPlateId(), followed().get(0).getPlateId());
		assertTrue(followed().get(0).isFollow());

		FollowHelper.unfollowPlate(host, plate);
		// Unfollowing posts a second event, so the wait is for two events in total, not a fresh
		// one.
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return codes.size() == 2;
			}
		}));
		assertFalse(codes.get(1).isFollow());
		assertTrue(followed().isEmpty());
	}

	/** Logged out, following opens the login screen and asks nothing of the server. */
	@Test
	public void loggedOutFollowOpensLogin() throws Exception {
		// Nothing is logged in here, so FollowHelper has no session to send with a request.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Plate plate = new Plate();
		FollowHelper.followPlate(host, plate);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals("com.lannonex.activity.module.user.LoginActivity", next.getComponent().getClassName());
		// Running the main looper first lets any work already posted finish, so an empty codes
		// list really means no follow outcome was posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(codes.isEmpty());
	}
}
