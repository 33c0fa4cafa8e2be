/*
 * Applies the server's answer to a follow or unfollow request on UserTaHiActivity, where isCancel,
 * fixed at construction, says which of the two the request was. A non-empty error text is shown as
 * sent. Otherwise the user's follow flag is set, an OK result with the isFollow extra is set for
 * the caller, and the follow button is redrawn. A parse exception and a transport failure both
 * show the generic failure toast.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class FollowHandler extends AsyncHttpResponseHandler
{

	final  UserTaHiActivity  activity;
	private final boolean  isCancel;

	FollowHandler( UserTaHiActivity activity, boolean isCancel )
	{
		this.activity = activity;
		this.isCancel = isCancel;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		MopUtils.handleResponseError( activity.context, responseBody );
		try
		{
			String response = new String( responseBody );
			ResultTypeResult result = JsonUtils.parseField( response, ResultTypeResult.class, "result" );
			if ( !TextUtils.isEmpty( result.getError() ) )
			{
				ToastHelper.showLongToast( activity.context, result.getError() );
			}
			else
			{
				// With isCancel true the toast gets the cancel prefix and the stored flag becomes
				// 0. With false the flag becomes 1, and the extra is always the inverse of
				// isCancel.
				ToastHelper.showLongToast( activity.context, ( isCancel ? "取消" : "" ) + "关注成功" );
				activity.userInfo.setIsFollow( isCancel ? 0 : 1 );
				Intent intent = new Intent();
				intent.putExtra( "isFollow", !isCancel );
				( (BaseFragmentActivity) activity.context ).setResult( Activity.RESULT_OK, intent );
				// This runs after the flag is set above, so the button reflects the new state.
				activity.updateFollowButton();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			ToastHelper.showLongToast( activity.context, "操作失败" );
		}
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error )
	{
		ToastHelper.showLongToast( activity.context, "操作失败" );
		ErrorToaster.showError( activity.context, error );
	}

}
