/*
 * Wraps a caller's listener in a platform click listener that drops clicks arriving too soon after
 * the last accepted one; the shared instance holds no state, because the timing lives in each
 * wrapper.
 */
package com.lannonex.activity.utils;

import android.view.View;

/**
 * 防连点：同一视图两次点击相隔不足 500 毫秒时，第二次不处理。
 */
public class ClickUtil {

    private static final long INTERVAL = 500;
    private static final ClickUtil INSTANCE = new ClickUtil();

    public interface OnClickListener {
        void onClick(View view);
    }

    public static ClickUtil getInstance() {
        return INSTANCE;
    }

    public void setDebouncedClickListener(View view, final OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted click, kept per wrapper so each view is timed on its own;
            // it starts at 0, so the first click always passes.
            private long last;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Rejected clicks don't move last: a click accepted at 1000 and one dropped at
                // 1300 still let a click at 1500 through.
                if (now - last >= INTERVAL) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
