/*
 * One shared animator that pops a view to 1.2 times its size over 120 ms and back over another 120
 * ms; a null view is ignored.
 */
package com.lannonex.activity.common.helper;

import android.view.View;

/**
 * 底部导航被选中时，图标轻轻放大再复原。
 */
public class TabAnimator {

    private static final TabAnimator INSTANCE = new TabAnimator();

    public static TabAnimator getInstance() {
        return INSTANCE;
    }

    public void animate(final View view) {
        if (view == null) {
            return;
        }
        // Cancelling first lets a quick second tap restart the pop from the current scale, and the
        // cancelled scale-up does not run its end action.
        view.animate().cancel();
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(120).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
            }
        }).start();
    }
}
