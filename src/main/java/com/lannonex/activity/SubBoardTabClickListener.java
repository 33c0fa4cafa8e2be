/*
 * Switches the sub-board when a classify entry is tapped: the view's text becomes the board name
 * and its tag the sub-board id, then the pager's fragments are cleared and rebuilt for that id,
 * and the pager is reinitialised.
 */
package com.lannonex.activity;

import android.view.View;
import android.widget.TextView;

class SubBoardTabClickListener implements View.OnClickListener {
    final SubBoardListActivity activity;

    SubBoardTabClickListener(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.classifyPopup.dismiss();
        activity.boardName = ((TextView) v).getText().toString();
        activity.setupToolbar();
        // The tag must be a decimal id; otherwise Integer.valueOf throws.
        activity.selectedSubBoardId = Integer.valueOf(v.getTag().toString());
        activity.fillClassifyMenu();
        activity.fragments.clear();
        activity.pagerAdapter.notifyDataSetChanged();
        activity.createFragments(activity.selectedSubBoardId.intValue());
        activity.initPager();
        if (activity.classifyListener != null) {
            activity.classifyListener.onClassifySelected(activity.selectedSubBoardId);
        }
    }
}
