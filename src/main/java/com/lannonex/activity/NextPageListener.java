/*
 * Load-more callback that requests the page before replyScrollIndex when that index is positive,
 * and otherwise the page before savedPageNum. For example, index 3 loads page 2, while index 0
 * with savedPageNum 5 loads page 4.
 */
package com.lannonex.activity;

import com.lannonex.adapter.PostDetailAdapter;

/**
 * 加载前一页回复
 */
class NextPageListener implements PostDetailAdapter.OnLoadMoreListener {
	final PostDetailActivity activity;

	NextPageListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadReplies(activity.onlyPoster ? 3 : 1, activity.replyScrollIndex > 0 ? activity.replyScrollIndex - 1 : activity.savedPageNum - 1);
	}
}
