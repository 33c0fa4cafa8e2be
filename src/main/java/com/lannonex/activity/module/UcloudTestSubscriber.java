/*
 * Appends each mapped line to tv_test as it arrives.
 */
package com.lannonex.activity.module;

import com.lannonex.activity.base.BaseSubscriber;

/**
 * Shows each mapped line of the test screen in tv_test, one under the other.
 */
public class UcloudTestSubscriber extends BaseSubscriber<String> {

    private final TestUcloudActivity activity;

    public UcloudTestSubscriber(TestUcloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String line) {
        // Lines that arrive after the view is gone are dropped.
        if (activity.tv_test == null) {
            return;
        }
        // A newline goes only between lines, so the text neither starts nor ends with one.
        if (activity.tv_test.length() > 0) {
            activity.tv_test.append("\n");
        }
        activity.tv_test.append(line);
    }
}
