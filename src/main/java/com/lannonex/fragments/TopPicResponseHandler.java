/*
 * Loads the carousel pictures for DttFragement: on success it replaces topPics with the parsed
 * result, rebuilds the carousel, and caches the list, and either outcome ends the fragment's
 * loading state.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.db.CacheManager;
import com.lannonex.json.JsonUtils;
import com.lannonex.result.TopPicResult;

import org.apache.http.Header;

class TopPicResponseHandler extends AsyncHttpResponseHandler {

	final DttFragement fragment;

	TopPicResponseHandler(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.finishLoading();
		try {
			TopPicResult result = JsonUtils.parseObject(new String(responseBody), TopPicResult.class);

			// Clearing first makes each response replace the previous pictures instead of
			// appending to them.
			fragment.topPics.clear();
			fragment.topPics.addAll(result.getResult());
			// Rebuilds the carousel views from the updated topPics before the list is cached.
			fragment.refreshTopPics();

			// 缓存顶部专题图获取到的数据
			CacheManager.getInstance().saveTopPics(fragment.topPics);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.finishLoading();
	}
}
