/*
 * When btn_chat is clicked, sends the input field's text as a chat message through the list
 * fragment, with backClickListener as the callback. Null views and other ids are ignored.
 */
package com.lannonex.activity;

import android.view.View;

class UserCallHiClickListener implements View.OnClickListener
{

	final  UserCallHiMesActivity  activity;

	UserCallHiClickListener( UserCallHiMesActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		if ( v != null )
		{
			switch ( v.getId() )
			{
				case  R.id.btn_chat:
					activity.listFragment.sendChatWithCallback( activity.inputEdit.getText().toString(), activity.backClickListener );
					break;
			}
		}
	
	}

}
