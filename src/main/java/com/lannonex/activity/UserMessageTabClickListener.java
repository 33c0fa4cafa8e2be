/*
 * Opens the screen for the tapped message tab. The first and third tabs both start
 * MessReplyActivity and differ only in the "tab" extra, 1 or 0. The second tab starts
 * UserCallHiActivity, and other ids do nothing.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;

class UserMessageTabClickListener implements View.OnClickListener
{

	final  UserMessageActivity  activity;

	UserMessageTabClickListener( UserMessageActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.mess_tab1Good:
				activity.startActivity( new Intent( activity.context, MessReplyActivity.class ).putExtra( "tab", 1 ) );
				break;
			case R.id.mess_tab2Call:
				activity.startActivity( new Intent( activity.context, UserCallHiActivity.class ) );
				break;
			case R.id.mess_tab3Mess:
				activity.startActivity( new Intent( activity.context, MessReplyActivity.class ).putExtra( "tab", 0 ) );
				break;
			default:
				break;
		}

	}
	
}
