/*
 * Title bar actions for UserTaHiActivity. The left action toggles follow from the current isFollow
 * flag when the user is logged in and the profile is loaded; otherwise it starts LoginActivity for
 * a result, without the prompt toast the click listener shows. The right action closes the
 * activity.
 */
package com.lannonex.activity;

import android.content.Intent;

import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.TitleBar;

class UserTaHiTitleBarListener implements TitleBar.TitleBarActionListener
{

	final  UserTaHiActivity  activity;

	UserTaHiTitleBarListener( UserTaHiActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onLeftAction()
	{
		if ( SettingsPrefs.isLoggedIn( activity.context ) && activity.userInfo != null )
		{
			activity.toggleFollow( activity.userInfo.getIsFollow() == 1 );
		}
		else
		{
			activity.startActivityForResult( new Intent( activity.context, LoginActivity.class ), 1101 );
		}
	}

	@Override
	public void onRightAction()
	{
		activity.finish();
	}

}
