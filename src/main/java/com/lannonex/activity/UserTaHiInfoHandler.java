/*
 * Loads another user's profile into UserTaHiActivity. The user from the "result" field is stored,
 * any error text is toasted, and bindUserInfo runs in both cases. A reply carrying an error still
 * redraws with whatever user it held, which may be null. Transport failures show an error toast.
 */
package com.lannonex.activity;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.UserInfoResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class UserTaHiInfoHandler extends AsyncHttpResponseHandler
{

	final  UserTaHiActivity  activity;

	UserTaHiInfoHandler( UserTaHiActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		try
		{
			String response = new String( responseBody );
			UserInfoResult result = JsonUtils.parseField( response, UserInfoResult.class, "result" );
			// This is assigned before the error check, so an error reply replaces the earlier
			// user.
			activity.userInfo = result.getUser();
			if ( !TextUtils.isEmpty( result.getError() ) )
			{
				ToastHelper.showToast( activity.context, result.getError() );
			}
			activity.bindUserInfo();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error )
	{
		ErrorToaster.showError( activity.context, error );
	}

}
