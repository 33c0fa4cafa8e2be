/*
 * Reaches the fragment through adapter.fragment, so a single listener instance can serve every
 * row.
 */
package com.lannonex.fragments;

import android.view.View;

/**
 * Delete icon of a notice row: its tag is the row position, which is asked to be confirmed.
 */
class NoticeDeleteClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;

    NoticeDeleteClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A view without an Integer tag is ignored.
        if (v != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            // A tag left over from a longer list is ignored rather than passed on.
            if (position < adapter.fragment.notices.size()) {
                adapter.fragment.showDeleteConfirm(position);
            }
        }
    }
}
