/*
 * Drives two screens against the backend that TestBackend.start() brings up before each test. The
 * player screen's SampleVideo must finish preparing its danmaku, start GSYVideoManager's media
 * player, and switch orientation with its full-screen button. The TestUcloudActivity screen's text
 * view must end up holding ten numbered lines. Each screen starts from an empty Intent, and every
 * asynchronous step goes through Screens.waitFor before the asserts read state.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.lannonex.activity.module.PlayActivity;
import com.lannonex.activity.module.TestUcloudActivity;
import com.lannonex.activity.widget.media.video.SampleVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The newer version's test player (danmaku from the stand-in, full screen) and the mapping test screen. */
@RunWith(RobolectricTestRunner.class)
public class NewerPlayScreensTest {

	@Before
	public void setUp() {
		// Runs before each test, so every screen has the backend to load from when it starts.
		TestBackend.start();
	}

	@Test
	public void playerShowsTheStandInsDanmakuPlaysAndTogglesFullScreen() throws Exception {
		final PlayActivity play = Screens.start(PlayActivity.class, new Intent());
		final SampleVideo video = (SampleVideo) play.findViewById(R.id.video_player);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return video.getDanmakuView().isPrepared();
			}
		}));
		// The parser's count is read only after the danmaku view reports it is prepared, so the
		// count is not taken while loading is still under way.
		assertEquals(10, video.getParser().getDanmakus().size());
		assertEquals("测试视频", video.getTitleTextView().getText().toString());

		video.findViewById(R.id.start).performClick();
		// Playback starts after the click, not during it, and the media player can still be null
		// at first; the null check keeps the condition from throwing before isPlaying() can be
		// asked.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GSYVideoManager.instance().getMediaPlayer() != null
						&& GSYVideoManager.instance().getMediaPlayer().isPlaying();
			}
		}));

		video.getFullscreenButton().performClick();
		// Full screen must both force landscape and hide the full-screen button, and back must
		// undo both; each pair is checked right after its own action.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
		assertEquals(View.GONE, video.getFullscreenButton().getVisibility());
		play.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
		assertEquals(View.VISIBLE, video.getFullscreenButton().getVisibility());
	}

	@Test
	public void ucloudTestScreenShowsItsMappedItems() throws Exception {
		final TestUcloudActivity screen = Screens.start(TestUcloudActivity.class, new Intent());
		final android.widget.TextView text = (android.widget.TextView) screen.findViewById(R.id.tv_test);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Ten lines after splitting on the newline mean every item has been written. The
				// checks below then pin the numbering: item n carries the text ending in n - 1, so
				// the numbers start at 1 while the suffixes start at 0.
				return text.getText().toString().split("\n").length == 10;
			}
		}));
		assertTrue(text.getText().toString().startsWith("1. afasfasfasf0\n2. afasfasfasf1"));
		assertTrue(text.getText().toString().endsWith("10. afasfasfasf9"));
	}
}
