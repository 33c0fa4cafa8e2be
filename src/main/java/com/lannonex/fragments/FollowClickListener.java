/*
 * Handles the follow/unfollow button in each list row. It reads the row position that the adapter
 * stored as the view's Integer tag and asks the fragment to toggle that item's follow state.
 */
package com.lannonex.fragments;

import android.view.View;

class FollowClickListener implements View.OnClickListener {

    final InterestListAdapter adapter;

    FollowClickListener(InterestListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            // Skips tags left over from a list that has since shrunk.
            if (position < adapter.fragment.items.size()) {
                boolean isFollow = adapter.fragment.items.get(position).isFollow();
                adapter.fragment.toggleFollow(position, isFollow);
            }
        }
    }

}
