/*
 * Calls WakeUpHandler's static methods with wake-up strings, as they would arrive at the splash
 * screen. A JSON string whose "type" is "post" or "plate" is accepted by canHandle, and handle
 * starts the home screen with that target parcelled as an extra. A string that isn't JSON is
 * refused by canHandle but still leads to the home screen, with no extras at all.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.WakeUpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WakeUpHandlerTest {

	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh activity and an empty
	 * queue of started activities.
	 */
	private final Activity splash = Robolectric.buildActivity(Activity.class).setup().get();

	/** Wake-up data from the splash open the home screen with the post (or plate) it names. */
	@Test
	public void wakeUpFromTheSplashOpensHomeWithItsTarget() {
		String post = "{\"type\":\"post\",\"data\":{\"id\":\"2001\",\"title\":\"办公室里最奇葩的同事\",\"jsonUrl\":\"http://staticize.example/post/2001.json\"}}";
		assertTrue(WakeUpHandler.canHandle(post));
		// The third argument is true, marking the call as coming from the splash screen.
		WakeUpHandler.handle(splash, post, true);
		Intent home = shadowOf(splash).getNextStartedActivity();
		// The home class is compared by name, as a string.
		assertEquals("com.lannonex.activity.module.home.ui.HomeActivity", home.getComponent().getClassName());
		Post target = home.getParcelableExtra("wakeup_post");
		assertEquals("2001", target.getId());
		// The post's jsonUrl goes into the parcelled Post without change.
		assertEquals("http://staticize.example/post/2001.json", target.getJsonUrl());

		// For a "plate" type, the plate's data arrives under the "wakeup_plate" extra in place of
		// a post.
		WakeUpHandler.handle(splash, "{\"type\":\"plate\",\"data\":{\"plateId\":12,\"plateName\":\"五花八门\"}}", true);
		Plate plate = shadowOf(splash).getNextStartedActivity().getParcelableExtra("wakeup_plate");
		assertEquals("五花八门", plate.getPlateName());
	}

	/** Data it cannot read still lead from the splash to the home screen, with nothing to open. */
	@Test
	public void unreadableDataOpenHomeOnly() {
		// "channel=abc" isn't JSON, so canHandle returns false.
		assertFalse(WakeUpHandler.canHandle("channel=abc"));
		WakeUpHandler.handle(splash, "channel=abc", true);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.lannonex.activity.module.home.ui.HomeActivity", home.getComponent().getClassName());
		// getExtras is null, so not even an empty bundle is attached.
		assertNull(home.getExtras());
	}
}
