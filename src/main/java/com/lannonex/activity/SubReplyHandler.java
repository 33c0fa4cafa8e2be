/*
 * Appends a page of sub-replies to the reply at the position given at construction. It also stores
 * their total count, their page number and a user id taken from the poster name view's tag.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.model.ReplyBean;
import com.lannonex.result.SubReplyResult;

import java.util.List;

import org.apache.http.Header;

class SubReplyHandler extends AsyncHttpResponseHandler {
	final PostDetailActivity activity;
	private final int position;

	SubReplyHandler(PostDetailActivity activity, int i) {
		this.activity = activity;
		position = i;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			String json = new String(data);
			SubReplyResult subReplyResult = JsonUtils.parseObject(json, SubReplyResult.class);
			List<ReplyBean> list = subReplyResult.getResult().getEntityList();
			// The position is checked again because postItems can change size between sending the
			// request and receiving the response.
			if (position < activity.postItems.size()) {
				activity.postItems.get(position).subReplyList
						.addAll(list);
				activity.postItems.get(position).subReplyCount = subReplyResult.getResult().getTotalCounts();
				activity.postItems.get(position).pageNum = subReplyResult.getResult().getPageNum();
				if (activity.posterNameText.getTag() != null) {
					// The tag is parsed as an integer; a non-numeric tag throws and is caught
					// below.
					activity.postItems.get(position).userId = Integer.valueOf(activity.posterNameText.getTag().toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The adapter is refreshed in finally, so the list redraws after a failed parse too.
			activity.postAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
	}
}
