/*
 * Treats an editor action from the keyboard as a tap on the fragment's login button. The time of
 * the last action is kept in the fragment's lastTime field for debouncing.
 */
package com.lannonex.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final LoginFragement fragment;

    EditorActionListener(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Ids 0 to 6 cover the EditorInfo IME action codes from unspecified to done. Any other id
        // returns false, so default handling runs.
        if (actionId >= 0 && actionId <= 6) {
            // ignore repeated actions within 200 ms
            if ((System.currentTimeMillis() - fragment.lastTime) > 200) {
                fragment.onClick(fragment.loginButton);
            }
            // This is updated even when the click was suppressed. Actions arriving every 150 ms
            // therefore stay ignored until a gap longer than 200 ms occurs.
            fragment.lastTime = System.currentTimeMillis();
            result = true;
        }
        return result;
    }

}
