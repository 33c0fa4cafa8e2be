/*
 * Drives the tag screen against the backend: setUp restores the seed data and the test logs in as
 * user 1001. It then waits for the five hot tags, toggles two of them and confirms. Finally it
 * polls the backend's record for that user until it holds the new tag alone. tagButton finds a
 * tag's view by the "id;index" view tag the activity's buttons carry, and myTags reads the
 * subscription array straight from the backend data.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Seed tags 冷笑话, 萌宠, 职场, 美食, 旅行; 老猫 (1001) subscribes 冷笑话. */
@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Scans allTags in order, so the index in the key matches the tag's position; the third tag
	 * with id 7 is looked up as "7;2". Returns null when no tag has the title.
	 */
	private static View tagButton(TagActivity a, String title) {
		for (int i = 0; i < a.allTags.size(); i++) {
			if (a.allTags.get(i).getTitle().equals(title)) {
				return a.tagContainer.findViewWithTag(a.allTags.get(i).getId() + ";" + i);
			}
		}
		return null;
	}

	private static JsonArray myTags() {
		for (JsonElement u : BackendServer.data().getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("uid").getAsInt() == 1001) {
				return u.getAsJsonObject().getAsJsonArray("tags");
			}
		}
		return null;
	}

	/** Hot tags, one subscribed and one given up. */
	@Test
	public void subscribesAndUnsubscribesHotTags() throws Exception {
		login("老猫", "maomao123", 1001);
		final TagActivity a = Robolectric.buildActivity(TagActivity.class).setup().get();
		// The buttons are built only after the tags load asynchronously, so the selection checks
		// wait for all five children.
		waitFor("the hot tags", () -> a.tagContainer.getChildCount() == 5);
		// The seeded subscription shows as a selected button, and a tag not subscribed shows as
		// unselected.
		assertTrue(tagButton(a, "冷笑话").isSelected());
		assertFalse(tagButton(a, "萌宠").isSelected());

		tagButton(a, "冷笑话").performClick();
		tagButton(a, "萌宠").performClick();
		a.findViewById(R.id.btn_ok).performClick();
		// The stand-in changes the list on its own threads: contains and size read it without the
		// iterator that toString would run (and fail on a change under way). 萌宠 is never taken away
		// once added, so a list holding it with one entry is the one after both changes.
		waitFor("both changes", () -> myTags().contains(new JsonPrimitive("萌宠")) && myTags().size() == 1);
	}
}
