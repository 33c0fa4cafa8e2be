/*
 * Sends a click on its view to activity.submitReply, which does all the work.
 */
package com.lannonex.activity;

import android.view.View;

class ReplySubmitClickListener implements View.OnClickListener {

    final MessReplyActivity activity;

    ReplySubmitClickListener(MessReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReply();
    }
}
