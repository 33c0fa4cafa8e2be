/*
 * Adds selectTab to the library's tab strip, flipping the selected state of two tab views directly
 * without touching the pager.
 */
package com.cyralin.uicore.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's tab strip: the SmartTabLayout library's strip, which can also mark a tab selected
 * (and the one before it not) without a page change.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A position with no tab view is skipped; the previous tab is cleared first, so when position
     * equals prePosition that tab ends up selected.
     */
    public void selectTab(int position, int prePosition) {
        View previous = getTabAt(prePosition);
        if (previous != null) {
            previous.setSelected(false);
        }
        View current = getTabAt(position);
        if (current != null) {
            current.setSelected(true);
        }
    }
}
