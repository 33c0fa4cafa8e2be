/*
 * Positions the tab underline. With a saved bundle it restores both margins; otherwise it derives
 * the margin from tabDttText's left edge. It then stores the underline's layout params in
 * activity.tabLineParams.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

class TabLineLayoutTask implements Runnable {

    final MainActivity activity;
    private final Bundle bundle;
    private final FrameLayout.LayoutParams params;

    TabLineLayoutTask(MainActivity activity, Bundle bundle, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.bundle = bundle;
        this.params = params;
    }

    @Override
    public void run() {
        if (bundle != null) {
            params.leftMargin = bundle.getInt("mTabLineMargin"); // 获取TabLine的偏移量
            activity.leftMargin = bundle.getInt("mLeftMargin");
        } else {
            // Example: a left edge of 120 gives a margin of 115; getLeft() returns 0 before the
            // view has been laid out.
            activity.leftMargin = activity.tabDttText.getLeft() - 5;
            params.leftMargin = activity.leftMargin; // 设置TabLine左边到屏幕左边的距离
        }
        activity.tabLine.setLayoutParams(params); // 按指定的参数显示TabLine
        // The params are read back from the view, so later changes through activity.tabLineParams
        // act on the underline's own params.
        activity.tabLineParams = (FrameLayout.LayoutParams) activity.tabLine.getLayoutParams();
    }
}
