/*
 * Background thread that runs ImageBucketActivity.loadBuckets off the caller's thread.
 */
package com.lannonex.activity;

class ImageBucketLoadThread extends Thread {
    private final ImageBucketActivity activity;
    
    ImageBucketLoadThread(ImageBucketActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.loadBuckets();
    }
}
