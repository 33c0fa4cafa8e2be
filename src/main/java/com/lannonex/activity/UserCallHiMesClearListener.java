/*
 * Empties the message input of UserCallHiMesActivity whenever onClick runs, whatever view is
 * passed.
 */
package com.lannonex.activity;

import android.view.View;

/**
 * Called back by the chat list once a message is sent: the input box is emptied.
 */
class UserCallHiMesClearListener implements View.OnClickListener {
    final UserCallHiMesActivity activity;

    UserCallHiMesClearListener(UserCallHiMesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputEdit.setText("");
    }
}
