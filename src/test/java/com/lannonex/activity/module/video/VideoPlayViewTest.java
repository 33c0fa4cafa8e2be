/*
 * Mounts a VideoPlayView in a bare Activity, plays a clip at 320 x 180, and moves time forward
 * with idleFor on the main looper instead of waiting in real time. After 500 ms the prepared
 * listener has fired once and the duration equals IjkMediaPlayer.LENGTH_MS. After a further
 * LENGTH_MS + 500 ms the clip has completed once, the play count is 1, and the position is back
 * below LENGTH_MS.
 */
package com.lannonex.activity.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayViewTest {

    /** A list video plays once prepared and starts over when it completes, counting the replays. */
    @Test
    public void playsAndReplaysWhenCompleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayView view = new VideoPlayView(activity);
        activity.setContentView(view);
        // An AtomicInteger serves as a counter the anonymous listener can change, because a
        // captured local must be final.
        final AtomicInteger prepared = new AtomicInteger();
        view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(IMediaPlayer mp) {
                prepared.incrementAndGet();
            }
        });
        view.play(activity, "http://9890.vod.myqcloud.com/test.f30.mp4", 320, 180);
        // Advances the main looper clock by 500 ms and runs every task that falls due, which gives
        // the player time to prepare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, prepared.get());
        assertTrue(view.getCurrenttime() >= 0);
        assertEquals(IjkMediaPlayer.LENGTH_MS, view.getDuration());

        // Counting from the first idle, this reaches LENGTH_MS + 1000 ms, past the clip's end, so
        // completion has fired and playback has restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IjkMediaPlayer.LENGTH_MS + 500));
        assertEquals(1, view.getPlayCount());
        // A position under LENGTH_MS shows that playback started over rather than stopping at the
        // end.
        assertTrue(view.getCurrenttime() < IjkMediaPlayer.LENGTH_MS);
    }
}
