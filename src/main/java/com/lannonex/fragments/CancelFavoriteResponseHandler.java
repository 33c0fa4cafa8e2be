/*
 * Processes the reply to a remove-favorite request started by
 * CollectionListAdapter.deleteFavorite. When the success text is not empty, it removes the row at
 * the adapter's stored position and refreshes the list and its empty-state text. Otherwise it
 * shows the server's error text.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class CancelFavoriteResponseHandler extends AsyncHttpResponseHandler{

	final CollectionListAdapter adapter;
	
	CancelFavoriteResponseHandler(CollectionListAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		try {
			String ret = new String(responseBody);
			CommonResult result = JsonUtils.parseObject(ret,
					CommonResult.class);
			if (!StringUtils.isEmpty(result
					.getResult().getSuccess())) {
				ToastHelper
						.showToast(
								adapter.fragment.context,
								result.getResult()
										.getSuccess());
				// adapter.position was written by deleteFavorite just before the request was sent,
				// so it names the row that was confirmed for removal.
				adapter.fragment.subjects.remove(adapter.position);
				adapter.fragment.adapter
						.notifyDataSetChanged();
				adapter.fragment.updateEmptyText();
			} else {
				ToastHelper
						.showToast(
								adapter.fragment.context,
								result.getResult()
										.getError());
			}
		} catch (Exception e) {
			// A malformed body is only logged: the user sees no message and the row stays in the
			// list.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ErrorToaster.showError(adapter.fragment.context, error);
	}

}
