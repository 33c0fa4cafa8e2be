/*
 * Handler that calls showBucketList on ImageBucketActivity for every message, whatever its what.
 * It runs on the looper of the thread that created it.
 */
package com.lannonex.activity;

import android.os.Handler;
import android.os.Message;

class ImageBucketRefreshHandler extends Handler {
    private final ImageBucketActivity activity;
    
    ImageBucketRefreshHandler(ImageBucketActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        this.activity.showBucketList();
    }
}
