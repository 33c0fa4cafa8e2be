/*
 * Loads the tag list into TagActivity. A parsed, non-null list replaces allTags, empties
 * otherTags, resets pageOffset and shows the first page. Network failures go to ErrorToaster.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.TagResult;

import org.apache.http.Header;

/**
 * The hot tags: they fill allTags, and the first page of them is shown.
 */
class TagLoadHandler extends AsyncHttpResponseHandler {
	final TagActivity activity;

	TagLoadHandler(TagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			TagResult result = JsonUtils.parseObject(new String(data), TagResult.class);
			if (result != null && result.getResult() != null) {
				activity.allTags.clear();
				// otherTags holds beans from the old list, so it is emptied along with allTags; a
				// null result leaves both lists untouched.
				activity.otherTags.clear();
				activity.allTags.addAll(result.getResult());
				// Offset 0 makes the following next-page click start from the first tag.
				activity.pageOffset = 0;
				// The "next page" button's own click shows the first ten tags.
				activity.onClick(activity.nextPageButton);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		ErrorToaster.showError(activity, e);
	}
}
