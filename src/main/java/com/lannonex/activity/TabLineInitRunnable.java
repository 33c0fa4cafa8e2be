/*
 * Places the tab indicator line: after a restore it reuses the saved margins, otherwise it derives
 * a margin from the first tab's position, and it stores the layout params that the page listener
 * later moves.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

class TabLineInitRunnable implements Runnable {
    final SubBoardListActivity activity;
    private final Bundle savedState;
    private final FrameLayout.LayoutParams params;
    private final int tabWidth;

    TabLineInitRunnable(SubBoardListActivity activity, Bundle bundle, FrameLayout.LayoutParams params, int tabWidth) {
        this.activity = activity;
        this.savedState = bundle;
        this.params = params;
        this.tabWidth = tabWidth;
    }

    @Override
    public void run() {
        if (savedState != null) {
            params.leftMargin = savedState.getInt("mTabLineMargin");
            activity.leftMargin = savedState.getInt("mLeftMargin");
        } else {
            // Half the tab width left of the tab's left edge: a tab at 100 px with width 60 gives
            // 70.
            activity.leftMargin = activity.dttText.getLeft() - (tabWidth / 2);
            params.leftMargin = activity.leftMargin;
        }
        activity.tabLineImage.setLayoutParams(params);
        activity.tabLineLayoutParams = (FrameLayout.LayoutParams) activity.tabLineImage.getLayoutParams();
    }
}
