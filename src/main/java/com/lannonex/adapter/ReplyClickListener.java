/*
 * Click handler for a reply that opens the adapter's reply editor with that reply and the floor of
 * the post at its position. The position is checked against postList when the click happens, not
 * at construction. An out-of-range position does nothing.
 */
package com.lannonex.adapter;

import android.view.View;

import com.lannonex.model.PostDetailBean;
import com.lannonex.model.ReplyBean;

class ReplyClickListener implements View.OnClickListener {
    final PostDetailAdapter adapter;
    private final int position;
    private final ReplyBean reply;

    ReplyClickListener(PostDetailAdapter postDetailAdapter, int position, ReplyBean reply) {
        this.adapter = postDetailAdapter;
        this.position = position;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.postList.size() > this.position) {
            this.adapter.openReplyEditor(reply, this.adapter.postList.get(this.position).floor);
        }
    }
}
