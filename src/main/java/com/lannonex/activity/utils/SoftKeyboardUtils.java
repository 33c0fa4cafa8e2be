/*
 * Watches the decor view's layouts and compares the window's visible height with the last settled
 * height. It reports a show or a hide with the size of the change.
 */
package com.lannonex.activity.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏的监听：窗口可见区域的高度变化超过屏幕的四分之一即视为键盘弹出或收起。
 */
public class SoftKeyboardUtils {

    public interface SoftKeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    public static void setListener(Activity activity, final SoftKeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // The first layout only records the baseline, and 0 serves as the not-yet-measured
                // mark.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                int diff = visibleHeight - height;
                int threshold = root.getHeight() / 4;
                // Example: a decor height of 1920 gives a threshold of 480. A visible height
                // dropping from 1800 to 1000 reports show(800), and going back to 1800 reports
                // hide(800). Smaller changes leave the baseline as it is.
                if (diff > threshold) {
                    visibleHeight = height;
                    listener.onKeyboardShow(diff);
                } else if (-diff > threshold) {
                    visibleHeight = height;
                    listener.onKeyboardHide(-diff);
                }
            }
        });
    }
}
