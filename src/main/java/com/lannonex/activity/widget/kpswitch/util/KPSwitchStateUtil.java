/*
 * Wraps KeyboardUtils to show or hide the soft input. It also watches the activity's decor view:
 * after every global layout it reads the keyboard height from WindowStateUtil. That height is
 * pushed to a KPSwitchPanelLinearLayout panel while the keyboard is up, and the listener is called
 * only when the open or closed state actually changes.
 */
package com.lannonex.activity.widget.kpswitch.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lannonex.activity.utils.KeyboardUtils;

/**
 * The soft keyboard: shows and hides it for a field, and tells a listener each time it opens or
 * closes (the screen's visible part shrinks by the keyboard's height). The panel given is sized to
 * the keyboard's last height.
 */
public class KPSwitchStateUtil {

    public interface OnKeyboardStateListener {
        void onStateChanged(boolean show);
    }

    private KPSwitchStateUtil() {
    }

    public static void showKeyboard(View view) {
        KeyboardUtils.showSoftInput(view);
    }

    public static void hideKeyboard(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    public static void addKeyboardStateListener(final Activity activity, final View panel,
                                                final OnKeyboardStateListener listener) {
        final View content = activity.getWindow().getDecorView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard open reports true, while a first
            // layout with it closed reports nothing.
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                int keyboardHeight = WindowStateUtil.getKeyboardHeight(activity);
                boolean show = keyboardHeight > 0;
                // The panel is resized only while the keyboard shows, so on closing it keeps the
                // last height. Panels of any other view type are never resized.
                if (show && panel instanceof com.lannonex.activity.widget.kpswitch.widget.KPSwitchPanelLinearLayout) {
                    ((com.lannonex.activity.widget.kpswitch.widget.KPSwitchPanelLinearLayout) panel)
                            .setKeyboardHeight(keyboardHeight);
                }
                if (show != showing) {
                    showing = show;
                    if (listener != null) {
                        listener.onStateChanged(show);
                    }
                }
            }
        });
    }
}
