/*
 * Opens the adapter's reply editor for the stored sub-reply, using the floor of the postList item
 * at the stored position. The click is ignored if that position is past the list's current end.
 */
package com.lannonex.adapter;

import android.view.View;

import com.lannonex.model.ReplyBean;

class SubReplyImageClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;
	private final int position;
	private final ReplyBean reply;

	SubReplyImageClickListener(PostDetailAdapter adapter, int position, ReplyBean reply) {
		this.adapter = adapter;
		this.position = position;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		if (adapter.postList.size() > position) {
			adapter.openReplyEditor(reply, adapter.postList.get(position).floor);
		}
	}
}
