/*
 * When a page listener is registered, disables the adapter's current sub-reply button and shows a
 * loading text on the clicked view. It then requests the page after the item's pageNum, so pageNum
 * 2 asks for page 3.
 */
package com.lannonex.adapter;

import android.view.View;
import android.widget.TextView;

class LoadMoreClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;
	private final int position;

	LoadMoreClickListener(PostDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.pageListener != null){//加载更多回复
			adapter.subReplyHolder.getMoreButton.setClickable(false);
			((TextView) v).setText("正在加载...");
			adapter.pageListener.onPageRequest(position, adapter.postList.get(position).pageNum + 1);
		}
	}
}
