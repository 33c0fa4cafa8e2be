/*
 * Shows the publish sheet in a bare host activity, with a listener that records every action code
 * it reports. The main looper is idled after each step so the show, the clicks and any dismiss
 * finish before the asserts. The video entry only toasts and leaves the sheet open with no action,
 * while the image-text entry reports action 10002 once and removes the sheet.
 */
package com.lannonex.activity.module.sendPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.module.sendPost.ui.SendPostFragmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendPostFragmentDialogTest {

    /** The publish sheet: video only tells it is coming and stays; image-text reports 10002 and closes. */
    @Test
    public void imageTextReportsItsActionAndVideoOnlyNotifies() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Integer> actions = new ArrayList<>();
        SendPostFragmentDialog dialog = new SendPostFragmentDialog().setListener(new ActionListener() {
            @Override public void onAction(int action, Object data, Object extra) {
                actions.add(action);
            }
        });
        dialog.show(host.getSupportFragmentManager());
        // Showing the sheet commits a fragment transaction, and idling the main looper runs it so
        // getView is non-null.
        shadowOf(Looper.getMainLooper()).idle();

        // The day label is filled when the sheet is shown, so only a non-empty text is checked.
        assertFalse(((TextView) dialog.getView().findViewById(R.id.tv_day)).getText().toString().isEmpty());
        assertEquals("分享生活", ((TextView) dialog.getView().findViewById(R.id.tv_user_num)).getText().toString());

        dialog.getView().findViewById(R.id.ll_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频发布功能升级，敬请期待！", ShadowToast.getTextOfLatestToast());
        // The video entry reports no action to the listener.
        assertTrue(actions.isEmpty());
        // After the video entry, the sheet is still added, so it stays open.
        assertTrue(dialog.isAdded());

        dialog.getView().findViewById(R.id.ll_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());
        // The image-text entry reports 10002 as its action code.
        assertEquals(10002, (int) actions.get(0));
        // After reporting, the sheet dismisses itself and is no longer added.
        assertFalse(dialog.isAdded());
    }
}
