/*
 * Measures a ListView with an effectively unlimited AT_MOST height, so it sizes itself to all its
 * rows instead of scrolling them.
 */
package com.cyralin.uicore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list placed inside a scrolling page (the recommendations under a video): it is as tall as all
 * its rows, so the page scrolls them instead of the list.
 */
public class DfttOtherListView extends ListView {

    public DfttOtherListView(Context context) {
        super(context);
    }

    public DfttOtherListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits beside
        // the two mode bits; with AT_MOST, ListView measures every row and takes their total
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
