/*
 * Handles the server reply to an equipment purchase. On success it closes the screen and sets the
 * static reload flag on EquipmentListActivity; a reported error is shown as a toast instead.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.result.CommonResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class BuyEquipmentResponseHandler extends AsyncHttpResponseHandler {

	final BuyEquipmentActivity activity;

	BuyEquipmentResponseHandler(BuyEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		MopUtils.handleResponseError(activity, responseBody);
		try {
			CommonResult result = JsonUtils.parseObject(
					new String(responseBody),
					CommonResult.class);
			// Success means either no result object or one with an empty error. A success message
			// is shown only when the object exists.
			if (result.getResult() == null || StringUtils.isEmpty(result.getResult().getError())) {
				if (result.getResult() != null) {
					ToastHelper.showToast(activity,
							result.getResult().getSuccess());
				}
				EquipmentListActivity.needReload = true;
				activity.finish();
			} else {
				ToastHelper.showToast(activity,
						result.getResult().getError());
			}
		} catch (Exception e) {
			// A parse failure is only logged, and the screen stays open; onFailure below does
			// nothing at all.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}
}
