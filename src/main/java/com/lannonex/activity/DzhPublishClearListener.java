/*
 * Dialog button handler that wipes the stored draft for DzhPublishActivity's current mode and
 * leaves the activity open. In reply mode it clears the reply draft; otherwise it clears both the
 * title and the content of the topic draft.
 */
package com.lannonex.activity;

import android.content.DialogInterface;
import com.lannonex.util.SettingsPrefs;

class DzhPublishClearListener implements DialogInterface.OnClickListener {
    private final DzhPublishActivity activity;
    
    DzhPublishClearListener(DzhPublishActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (this.activity.isReply) {
            SettingsPrefs.setReplyDraft(this.activity, "");
        } else {
            SettingsPrefs.setTopicDraft(this.activity, "", "");
        }
    }
}
