/*
 * Treats keyboard submit actions in the jump field as a tap on activity.jumpOkImage.
 */
package com.lannonex.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {

    final PostDetailActivity activity;

    SubmitEditorActionListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        // Accepts action ids 0 (unspecified) and 2 through 6 (go, search, send, next, done); the
        // search test already falls inside that range. Any other id returns false, so the default
        // handling runs.
        if (arg1 == EditorInfo.IME_ACTION_SEARCH
                || arg1 == EditorInfo.IME_ACTION_UNSPECIFIED
                || (arg1 >= EditorInfo.IME_ACTION_GO && arg1 <= EditorInfo.IME_ACTION_DONE)) {
            activity.onClick(activity.jumpOkImage);
            return true;
        }
        return false;
    }
}
