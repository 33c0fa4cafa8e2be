/*
 * Package-private helpers for KPSwitchStateUtil that tell whether the keyboard is up in three
 * ways. One measures the visible display frame, one reads the state bits of the window's
 * softInputMode, and one asks InputMethodManager about the focused view.
 */
package com.lannonex.activity.widget.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * What the window shows: the keyboard measured from the visible part of the screen, the window's
 * own request for the keyboard, and the input method's state.
 */
class WindowStateUtil {

    private WindowStateUtil() {
    }

    /** Height the keyboard takes from the bottom of the screen; 0 when it is closed. */
    static int getKeyboardHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Root height minus the bottom of the visible frame. For example, a root of 2000 with a
        // visible bottom of 1200 covers 800, which is above 2000/5 = 400, so 800 is returned; a
        // 120 px bar gives 0.
        int covered = decor.getRootView().getHeight() - visible.bottom;
        // Less than a fifth of the screen is a navigation bar, not a keyboard.
        return covered > decor.getRootView().getHeight() / 5 ? covered : 0;
    }

    static boolean isSystemKeyboardVisible(Activity activity) {
        return getKeyboardHeight(activity) > 0;
    }

    /** The window asks for the keyboard to be shown. */
    static boolean isPanelVisible(Activity activity) {
        // Masks out the adjust bits so only the state part of softInputMode is compared.
        int state = activity.getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
        return state == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                || state == WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
    }

    /** The input method is taking text for a field of this window. */
    static boolean isKeyboardVisible(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both getCurrentFocus calls must return a view, so with no focused view the answer is
        // false.
        return imm != null && activity.getCurrentFocus() != null && imm.isActive(activity.getCurrentFocus());
    }
}
