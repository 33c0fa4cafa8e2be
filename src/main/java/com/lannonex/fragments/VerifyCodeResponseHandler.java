/*
 * Handles the reply to a verification-code request from BindePhoneFragement. A non-empty success
 * text disables the get-code button, sends message 1 to the fragment's handler and toasts the
 * text. Otherwise the error is toasted, and a parse failure shows a fixed failure message.
 */
package com.lannonex.fragments;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.UpdateResultInfo;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class VerifyCodeResponseHandler extends AsyncHttpResponseHandler{
	final BindePhoneFragement fragment;

	VerifyCodeResponseHandler(BindePhoneFragement fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
		fragment.progressDialog.dismiss();
		
		try {
			String text=new String(responseBody);
			UpdateResultInfo info=JsonUtils.parseField(text, UpdateResultInfo.class,"result");
			
			if(!StringUtils.isEmpty(info.getSuccess())){
				// This handler never enables the button again.
				fragment.getCodeButton.setEnabled(false);
				fragment.handler.sendEmptyMessage(1);
				Toast.makeText(fragment.activity, info.getSuccess(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(fragment.activity, info.getError(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(fragment.activity, "获取验证码失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The activity check guards only the toast; the dialog is dismissed either way.
		if(fragment.activity!=null){
			ErrorToaster.showError(fragment.activity, error);
		}
		fragment.progressDialog.dismiss();
	}
}
