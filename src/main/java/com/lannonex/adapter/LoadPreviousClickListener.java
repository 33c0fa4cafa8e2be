/*
 * Puts a loading text on the all-reply row's previous-floors label and makes it unclickable until
 * getView rebinds it, then calls the adapter's loadMoreListener.
 */
package com.lannonex.adapter;

import android.view.View;

class LoadPreviousClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;

	LoadPreviousClickListener(PostDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.allReplyHolder.previousLoad.setText("正在加载...");
		adapter.allReplyHolder.previousLoad.setClickable(false);
		adapter.loadMoreListener.onLoadMore();
	}
}
