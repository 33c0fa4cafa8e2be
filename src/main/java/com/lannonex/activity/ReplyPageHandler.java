/*
 * Handles one page of replies loaded through the load-more path. For modes 1 and 3 it stores the
 * returned page number in replyScrollIndex, which NextPageListener uses to pick the page before
 * it. Reply entities are passed to addReplyBeans with true, and the adapter is refreshed. Failures
 * show the error and reset the loading state.
 */
package com.lannonex.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.ReplyBean;
import com.lannonex.result.ReplyResult;

import java.util.List;

import org.apache.http.Header;

/**
 * 加载一页回复的回调
 */
class ReplyPageHandler extends AsyncHttpResponseHandler {
	final PostDetailActivity activity;
	private final int mode;

	ReplyPageHandler(PostDetailActivity activity, int i) {
		this.activity = activity;
		mode = i;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		activity.loadingReplies = false;
		activity.progressBar.setVisibility(View.GONE);
		try {
			String json = new String(data);
			ReplyResult replyResult = JsonUtils.parseObject(json, ReplyResult.class);
			if ((mode == 1 || mode == 3) && replyResult.getResult().getReplyList() != null) {
				activity.replyScrollIndex = replyResult.getResult().getReplyList().getPageNum();
				// When page 1 arrives, the item just above replyInsertIndex has isLoaded cleared,
				// so replyInsertIndex must be at least 1 here.
				if (activity.replyScrollIndex == 1) {
					activity.postItems.get(activity.replyInsertIndex - 1).isLoaded = false;
				}
			}
			List<ReplyBean> replyBeans = null;
			if ((replyResult.getResult() != null) && replyResult.getResult().getReplyList() != null) {
				replyBeans = replyResult.getResult().getReplyList().getEntityList();
			}
			if (replyBeans != null && replyBeans.size() > 0) {
				activity.addReplyBeans(replyBeans, true);
			}
			activity.postAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		//处理各种网络错误
		ErrorToaster.showError(activity, e);
		activity.progressBar.setVisibility(View.GONE);
		activity.loadingReplies = false;
	}
}
