/*
 * Wraps DzhPublishActivity.restoreTopWeight in a Runnable so the call can be posted and run later.
 */
package com.lannonex.activity;

class DzhPublishRefreshTask implements Runnable {
    private final DzhPublishActivity activity;
    
    DzhPublishRefreshTask(DzhPublishActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.restoreTopWeight();
    }
}
