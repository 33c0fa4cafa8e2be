/*
 * Opens PostDetailActivity for a tapped reply, passing its subject id and its product source as
 * the channel.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.model.NoticeListItem;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final MessageReplyListFragement fragment;

    ReplyItemClickListener(MessageReplyListFragement replyListFragment) {
        this.fragment = replyListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the list view has more rows than replies, the first row counts as a header and the
        // position is reduced by one.
        if(fragment.replies.size() < parent.getCount()){
            position--;
        }
        // Drops taps that land on the header or on rows past the last reply.
        if(position >= 0 && position < fragment.replies.size()){
            Intent intitemIntent = new Intent(fragment.activity, PostDetailActivity.class);
            intitemIntent.putExtra("subId", fragment.replies.get(position).getSubjectId());
            intitemIntent.putExtra("channel", fragment.replies.get(position).getProductSource());
            fragment.startActivity(intitemIntent);
        }
    }
}
