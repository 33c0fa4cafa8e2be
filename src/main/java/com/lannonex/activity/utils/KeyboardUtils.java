/*
 * Two calls do the real work: showSoftInput(View), and hideSoftInput(Activity) on top of
 * hideSoftInput(View). The other entry points, init, setup, reset and onPolicyAccepted among them,
 * are aliases; those without arguments act on ActivityCollector.top(). isTouchOutside and its
 * aliases only decide whether a touch missed the focused EditText, and callers then hide the
 * keyboard themselves.
 */
package com.lannonex.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：显示、隐藏，以及点在输入框外时是否该收起。不带参数的调用作用于最近收集的页面
 * （{@link ActivityCollector}），页面开始时键盘保持收起。
 */
public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            // The view is made focusable and given focus before the request, because the input
            // method attaches only to the focused view.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    public static void showKeyboard() {
        Activity activity = ActivityCollector.top();
        // When there is no collected activity, or nothing in it has focus, nothing is shown.
        if (activity != null) {
            showSoftInput(activity.getCurrentFocus());
        }
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            // The always-hidden mode stays set on that window, so the keyboard stays down across
            // later focus changes until the mode is changed again.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            View focus = activity.getCurrentFocus();
            // Any view's window token identifies the window, so the decor view stands in when
            // nothing has focus.
            hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput() {
        hideSoftInput(ActivityCollector.top());
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard() {
        hideSoftInput();
    }

    public static void hide() {
        hideSoftInput();
    }

    public static void hideSoftInputFrom(Activity activity) {
        hideSoftInput(activity);
    }

    public static void init() {
        hideSoftInput();
    }

    public static void setup() {
        hideSoftInput();
    }

    public static void reset() {
        hideSoftInput();
    }

    public static void onPolicyAccepted() {
        hideSoftInput();
    }

    public static void toggleSoftInput() {
        Activity activity = ActivityCollector.top();
        if (activity != null) {
            // Flips the keyboard from whatever state it is in; with no collected activity nothing
            // happens.
            imm(activity).toggleSoftInput(0, 0);
        }
    }

    /** True when the touch falls outside the focused input box v. */
    public static boolean isTouchOutside(View v, MotionEvent event) {
        // For any view that is not an EditText the answer is false, so such a view never asks for
        // the keyboard to be hidden.
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // The bounds are exclusive: for a box at left 100 with width 200, x 150 is inside,
            // while x 100 and x 300 count as outside.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        return isTouchOutside(v, event);
    }

    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        return isTouchOutside(v, event);
    }

    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        return isTouchOutside(v, event);
    }
}
