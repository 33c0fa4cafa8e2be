/*
 * Handles clicks on another user's profile screen. The info area opens a detail screen with the
 * user in the serializable extra "ety", but only once userInfo is loaded. Following and messaging
 * need a logged-in state; without it a login prompt is toasted and LoginActivity is started for a
 * result, with a separate request code for each action.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

class UserTaHiClickListener implements View.OnClickListener
{

	final  UserTaHiActivity  activity;

	UserTaHiClickListener( UserTaHiActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.layout_ucenter_info:
				if ( activity.userInfo != null )
				{
					Intent intent = new Intent( activity.context, UserTaHiDetailActivity.class );
					Bundle bundle = new Bundle();
					bundle.putSerializable( "ety", activity.userInfo );
					intent.putExtras( bundle );
					activity.startActivity( intent );
				}
				break;
			case R.id.tv_usercenter_followinterest:
				// The follow check also needs userInfo, so a logged-in user is sent to login as
				// well before the profile has loaded.
				if ( SettingsPrefs.isLoggedIn( activity.context ) && activity.userInfo != null )
				{
					// An isFollow value of 1 passes true, and any other value passes false.
					activity.toggleFollow( activity.userInfo.getIsFollow() == 1 );
				}
				else
				{
					ToastHelper.showToast( activity.context, "请您先进行登录操作" );
					activity.startActivityForResult( new Intent( activity.context, LoginActivity.class ), 1101 );
				}
				break;
			case R.id.tv_usercenter_callhim:
				if ( SettingsPrefs.isLoggedIn( activity.context ) )
				{
					// Messaging needs only the login, since it uses userId and userName rather
					// than userInfo.
					activity.startActivity( new Intent( activity.context, UserCallHiMesActivity.class )
							.putExtra( "uid", activity.userId )
							.putExtra( "name", activity.userName ) );
				}
				else
				{
					ToastHelper.showToast( activity.context, "请您先进行登录操作" );
					activity.startActivityForResult( new Intent( activity.context, LoginActivity.class ),
							1112 );
				}
				break;
		}
	}
	
}
