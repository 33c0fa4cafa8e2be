/*
 * Dialog button handler that puts a stored draft back into DzhPublishActivity's editors. Content
 * goes through the activity's textConverter, so the plain stored text becomes spannable again.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

class DzhPublishRestoreListener implements DialogInterface.OnClickListener {
    private final DzhPublishActivity activity;
    
    DzhPublishRestoreListener(DzhPublishActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (this.activity.isReply) {
            // In reply mode only the content field is restored, and the cursor moves to its end so
            // typing continues after the draft.
            this.activity.contentEdit.setText(this.activity.textConverter
                                              .toSpannable(this.activity.draftReply));
            this.activity.contentEdit
            .setSelection(this.activity.contentEdit.getText().length());
        } else {
            // draftArray is read as title at index 0 and content at index 1. This is the same
            // title-then-content order in which the save listener passes them to setTopicDraft.
            this.activity.titleEdit.setText(this.activity.draftArray[0]);
            this.activity.contentEdit.setText(this.activity.textConverter
                                              .toSpannable(this.activity.draftArray[1]));
        }
    }
}
