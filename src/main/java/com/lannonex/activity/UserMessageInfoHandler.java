/*
 * Fetches the current user for UserMessageActivity. When the "result" field carries a user, the
 * message count from the result is copied onto it before it is stored in the session and passed to
 * applyUserInfo. Null results, parse errors and transport failures change nothing.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.Session;
import com.lannonex.model.UserInfo;
import com.lannonex.result.UserInfoResult;

import org.apache.http.Header;

class UserMessageInfoHandler extends AsyncHttpResponseHandler
{

	final  UserMessageActivity  activity;

	UserMessageInfoHandler( UserMessageActivity activity )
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
			if ( result != null && result.getUser() != null )
			{
				UserInfo newUserInfo = result.getUser();
				Session session = (Session) activity.getApplication();
				// The count arrives beside the user rather than inside it, so it is copied on
				// before the session stores the object.
				newUserInfo.setUserMsgCount( result.getUserMsgCount() );
				session.setUserInfo( newUserInfo );
				activity.applyUserInfo( newUserInfo );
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
