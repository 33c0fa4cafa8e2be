/*
 * Handles the reply to a delete request for a chat message. On a true result it removes the row
 * from the fragment's list, refreshes the adapter and empty view, and shows a success toast.
 * Otherwise it shows the server's error text, or a generic failure toast when that text is empty.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class DeleteLogResponseHandler extends AsyncHttpResponseHandler {
	
	final UserCallHiMesListFragement fragment;

	DeleteLogResponseHandler(UserCallHiMesListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		fragment.hideProgressBar();
		fragment.loading = false;
		                    
		try {
			ResultTypeResult result = JsonUtils.parseField(new String(body), ResultTypeResult.class, "result");
			if (result.isResultType()) {
				// Removes the row at selectedIndex, which must still point at the deleted message
				// when the reply arrives; the list must not change in between.
				fragment.messages.remove(fragment.selectedIndex);
				fragment.adapter.notifyDataSetChanged();
				fragment.updateEmptyView();
				ToastHelper.showLongToast(fragment.activity, "日志删除成功");
			} else if (TextUtils.isEmpty(result.getError())) {
				ToastHelper.showLongToast(fragment.activity, "日志删除失败");
			} else {
				ToastHelper.showLongToast(fragment.activity, result.getError());
			}
		} catch (Exception e) {
			// A parse failure is only logged, so no toast is shown and the list is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		fragment.hideProgressBar();
		fragment.startPage = fragment.startPage >= 1 ?
				fragment.startPage : 1;
		ErrorToaster.showError(fragment.activity, error);
	}

}
