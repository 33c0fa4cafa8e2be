/*
 * Handles the reply to an equipment request. On success it shows the server's message and reloads
 * the current page; otherwise it shows the error, and opens the login screen when the server
 * reports the user is not logged in. Both callbacks first hide progress and clear the loading
 * state.
 */
package com.lannonex.fragments;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.LoginActivity;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class EquipmentResponseHandler extends AsyncHttpResponseHandler {
	
	final EquipmentListFragement fragment;
	
	EquipmentResponseHandler(EquipmentListFragement fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.hideProgressBar();
		fragment.finishLoading();
		try {
			String response = new String(responseBody);
			CommonResult result = JsonUtils.parseObject(
					response, CommonResult.class);
			// A non-empty success text marks success; when it is absent, the error field carries
			// the reason.
			if (!StringUtils.isEmpty(result.getResult().getSuccess())) {
				ToastHelper.showToast(fragment.activity, result.getResult().getSuccess());
				fragment.loadPage(fragment.startPage);
				
				fragment.adapter.notifyDataSetChanged();
			} else {
				if("用户未登录！".equals(result.getResult().getError())){
					fragment.startActivity(new Intent(fragment.activity, LoginActivity.class));
				}
				ToastHelper.showToast(fragment.activity, result.getResult().getError());
			}

		} catch (Exception e) {
			// Parse failures are only printed, and progress was already hidden above.
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.hideProgressBar();
		fragment.finishLoading();
		ErrorToaster.showError(fragment.activity,error);
	}
	
}
