/*
 * Routes the three buttons of the sub-board publish dialog: the first opens DzhPublishActivity,
 * the second TTPublishActivity flagged as started from main, and the third the image bucket picker
 * flagged for TT publishing.
 */
package com.lannonex.activity;

import android.content.Intent;

import com.lannonex.views.MainDialog;

class PublishDialogListener implements MainDialog.MainDialogButtonListener {
    final SubBoardListActivity activity;

    PublishDialogListener(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondButtonClick() {
        Intent intent = new Intent(activity, TTPublishActivity.class);
        intent.putExtra("isFromMain", true);
        activity.startActivity(intent);
    }

    @Override
    public void onThirdButtonClick() {
        Intent intent = new Intent(activity, ImageBucketActivity.class);
        intent.putExtra("isTTPublish", true);
        activity.startActivity(intent);
    }

    @Override
    public void onFirstButtonClick() {
        Intent intent = new Intent(activity, DzhPublishActivity.class);
        activity.startActivity(intent);
    }
}
