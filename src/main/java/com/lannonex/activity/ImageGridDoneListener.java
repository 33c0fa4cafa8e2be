/*
 * Closes the image grid when the done button is pressed. In isTTPublish mode it starts
 * TTPublishActivity and returns RESULT_CANCELED. Otherwise it returns RESULT_OK, with the
 * selection left in the shared BitmapUtils.pathList.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ImageGridDoneListener implements View.OnClickListener {
    private final ImageGridActivity activity;
    
    ImageGridDoneListener(ImageGridActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (this.activity.isTTPublish) {
            Intent intent = new Intent(this.activity, TTPublishActivity.class);
            this.activity.startActivity(intent);
            this.activity.setResult(Activity.RESULT_CANCELED);
        } else {
            this.activity.setResult(Activity.RESULT_OK);
        }
        this.activity.finish();
    }
}
