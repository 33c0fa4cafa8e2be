/*
 * Handles the reply to a password change from ChangePassFragement. The whole body is parsed as a
 * LoginResult, and a non-empty error is shown as a toast. Anything else counts as success: it
 * toasts a message and finishes the activity with RESULT_OK. The progress dialog is dismissed on
 * both the success and the failure path.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.LoginResult;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class ChangePassResponseHandler extends AsyncHttpResponseHandler{
	final ChangePassFragement fragment;

	ChangePassResponseHandler(ChangePassFragement fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
		fragment.progressDialog.dismiss();
		try {
			String text=new String(responseBody);
			LoginResult result=JsonUtils.parseObject(text,LoginResult.class);
			if(!StringUtils.isEmpty(result.getResult().getError())){
				Toast.makeText(fragment.activity, result.getResult().getError(), Toast.LENGTH_SHORT).show();
			}else{
				// When the server reports neither an error nor a success text, a built-in success
				// message is filled in so the toast is never empty.
				if(StringUtils.isEmpty(result.getResult().getSuccess())){
					result.getResult().setSuccess("修改密码成功!");
				}
				Toast.makeText(fragment.activity, result.getResult().getSuccess(), Toast.LENGTH_SHORT).show();
				fragment.activity.setResult(Activity.RESULT_OK);
				fragment.activity.finish();
			}
			
		} catch (Exception e) {
			// A parse failure is only logged, with no toast, and the activity stays open.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if(fragment.activity!=null){
			ErrorToaster.showError(fragment.activity, error);
		}
		fragment.progressDialog.dismiss();
	}
}
