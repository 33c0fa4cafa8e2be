/*
 * Handles the detail response for a post read as TtPostsDetailResult. A non-empty error string is
 * toasted, the progress bar hidden and the stored result dropped. Otherwise the item and picture
 * lists are rebuilt from the result, and page 1 of replies is requested with mode 3 when
 * onlyPoster is set and mode 1 otherwise. Pull-to-refresh completes first on both success and
 * failure.
 */
package com.lannonex.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.TtPostsDetailResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class TtPostsDetailHandler extends AsyncHttpResponseHandler {
	final PostDetailActivity activity;

	TtPostsDetailHandler(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		activity.pullListView.onRefreshComplete();
		try {
			String json = new String(data);
			activity.ttDetailResult = JsonUtils.parseObject(json, TtPostsDetailResult.class);
			if (!StringUtils.isEmpty(activity.ttDetailResult.getResult().getError())) {
				ToastHelper.showToast(activity, activity.ttDetailResult.getResult().getError());
				activity.progressBar.setVisibility(View.GONE);
				activity.ttDetailResult = null;
			} else {
				// Clearing before rebuilding keeps a refresh from stacking a second copy of the
				// header and body.
				activity.pictureUrls.clear();
				activity.postItems.clear();
				activity.bindPostHeader(activity.ttDetailResult.getResult());
				activity.addTtBodyItems(activity.ttDetailResult);
				activity.postAdapter.notifyDataSetChanged();
				activity.loadRepliesAndJump(activity.onlyPoster ? 3 : 1, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.progressBar.setVisibility(View.GONE);
		activity.pullListView.onRefreshComplete();
		ErrorToaster.showError(activity, e);
	}
}
