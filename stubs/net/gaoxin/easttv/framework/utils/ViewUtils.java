/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.ViewUtils).
 */
package net.gaoxin.easttv.framework.utils;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {

    private ViewUtils() {
    }

    /** True when the touch is inside the view's area on the screen. */
    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
