/*
 * Handles the server reply to an equipment action started through an EquipmentMountListener,
 * reaching the fragment through that listener's owner field. On a success message it reloads the
 * page held in startPage, refreshes the adapter and toasts the message. Otherwise it toasts the
 * error, and first opens the login screen when the error is the not-logged-in text. The progress
 * bar is hidden before parsing, so it also goes away when parsing throws.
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

class ActionResponseHandler extends AsyncHttpResponseHandler {

	ActionResponseHandler(EquipmentMountListener owner){
		super();
		this.owner = owner;
	}

	final EquipmentMountListener owner;
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] bt) {
		owner.fragment.hideProgressBar();

		try {
			CommonResult result = JsonUtils.parseObject(
					 new String(bt), CommonResult.class);
			if (!StringUtils.isEmpty(result.getResult().getSuccess())){
				// The page number in startPage is reloaded rather than page 1, so the list stays
				// on the page the user was viewing.
				owner.fragment.loadPage(owner.fragment.startPage);
				owner.fragment.adapter.notifyDataSetChanged();
				ToastHelper.showToast(owner.fragment.activity, result.getResult().getSuccess());
			}else{
                // Only this exact not-logged-in message opens the login screen; any other error
                // text only produces the toast.
                if("用户未登录！".equals(result.getResult().getError())){
                    owner.fragment.startActivity(new Intent(owner.fragment.activity, LoginActivity.class));
                }
				ToastHelper.showToast(owner.fragment.activity,result.getResult().getError());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		owner.fragment.hideProgressBar();
		
		ErrorToaster.showError(owner.fragment.activity, error);
	}

}
