/*
 * Opens the post detail screen when a row's mood or time text is tapped. The row position comes
 * from the view's Integer tag, and the item's subId and productSource are passed as the "subId"
 * and "channel" extras.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.PostDetailActivity;

class PostClickListener implements View.OnClickListener {

    final InterestListAdapter adapter;

    PostClickListener(InterestListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            // Ignores positions from old tags that are beyond the current list size.
            if (position < adapter.fragment.items.size()) {
                Intent intent = new Intent(adapter.fragment.activity, PostDetailActivity.class);
                intent.putExtra("subId", adapter.fragment.items.get(position).getSubId());
                intent.putExtra("channel", adapter.fragment.items.get(position).getProductSource());
                adapter.fragment.startActivity(intent);
            }
        }
    }

}
