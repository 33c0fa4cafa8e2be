/*
 * Refreshes the session's user from the server for UserCenterActivity. A user in the "result"
 * field replaces the session's UserInfo. The error code userNotLogin clears the logged-in flag,
 * starts an automatic login and toasts a lookup failure, and any other case only toasts. Whenever
 * the result is non-null, loadUserInfo(false) then runs after the session update. Transport
 * failures are ignored.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.Session;
import com.lannonex.model.UserInfo;
import com.lannonex.result.UserInfoResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class UserInfoRefreshHandler extends AsyncHttpResponseHandler
{

	final  UserCenterActivity  activity;

	UserInfoRefreshHandler( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		MopUtils.handleResponseError( activity.context, responseBody );
		try
		{
			String response = new String( responseBody );
			UserInfoResult result = JsonUtils.parseField( response, UserInfoResult.class, "result" );
			if ( result != null )
			{
				// A returned user takes precedence over any error code in the same reply.
				if ( result.getUser() != null )
				{
					UserInfo newUserInfo = result.getUser();
					Session session = (Session) activity.getApplication();
					session.setUserInfo( newUserInfo );
				}
				else if( "userNotLogin".equals(result.getErrorCode())){
					SettingsPrefs.setLoggedIn( activity.context, false );
					MopUtils.autoLogin( activity.context );
					ToastHelper.showToast( activity.context, "查询用户信息失败" );
				}else{
					ToastHelper.showToast( activity.context, "查询用户信息失败" );
				}
				activity.loadUserInfo( false );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error )
	{

	}

}
