/*
 * Mounts a SampleVideo in a bare Activity, starts danmaku, and idles the main looper until the
 * MyDanmakuView layer reports prepared and visible. It then taps iv_danmu_controller_land to hide
 * the layer and iv_danmu_controller to show it again. After each tap it checks both getDanmaKuShow
 * and the layer's visibility, so the flag and the view must change together.
 */
package com.lannonex.activity.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.media.danmuku.MyDanmakuView;
import com.lannonex.activity.widget.media.video.SampleVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleVideoTest {

    /** The danmaku toggle hides the prepared layer and shows it again. */
    @Test
    public void danmakuToggleHidesAndShowsTheLayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SampleVideo video = new SampleVideo(activity);
        activity.setContentView(video);
        video.startDanmaku();
        // Preparing the layer finishes on the main looper, so isPrepared is true only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        MyDanmakuView layer = (MyDanmakuView) video.getDanmakuView();
        assertTrue(layer.isPrepared());
        assertEquals(View.VISIBLE, layer.getVisibility());

        video.findViewById(R.id.iv_danmu_controller_land).performClick();
        assertFalse(video.getDanmaKuShow());
        // INVISIBLE rather than GONE, so the hidden layer keeps its place in the layout.
        assertEquals(View.INVISIBLE, layer.getVisibility());

        // A different button than the one that hid the layer brings it back, so the two buttons
        // share one shown state.
        video.findViewById(R.id.iv_danmu_controller).performClick();
        assertTrue(video.getDanmaKuShow());
        assertEquals(View.VISIBLE, layer.getVisibility());
    }
}
