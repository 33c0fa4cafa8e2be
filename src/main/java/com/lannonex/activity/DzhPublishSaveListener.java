/*
 * Dialog button handler that stores the current editor text as a draft and then finishes
 * DzhPublishActivity. Reply mode keeps only the content, while topic mode keeps both title and
 * content. The plain text from getText().toString() is stored, and the restore listener converts
 * it back to spannable form.
 */
package com.lannonex.activity;

import android.content.DialogInterface;
import com.lannonex.util.SettingsPrefs;

class DzhPublishSaveListener implements DialogInterface.OnClickListener {
    private final DzhPublishActivity activity;
    
    DzhPublishSaveListener(DzhPublishActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    
        if (this.activity.isReply) {
            SettingsPrefs.setReplyDraft(
                this.activity,
                this.activity.contentEdit.getText().toString());
        } else {
            SettingsPrefs.setTopicDraft(this.activity,
                                        this.activity.titleEdit.getText().toString(),
                                        this.activity.contentEdit.getText().toString());
        }
        this.activity.finish();
    }
}
