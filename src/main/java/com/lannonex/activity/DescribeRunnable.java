/*
 * Runnable that calls the describe activity's expandContainer when it runs.
 */
package com.lannonex.activity;

class DescribeRunnable implements Runnable {
    final TTPicDescribeActivity activity;

    DescribeRunnable(TTPicDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.expandContainer();
    }
}
