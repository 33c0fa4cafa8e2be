/*
 * Handles toolbar menu clicks for UserCenterActivity, where only the home item is acted on, by
 * running a BackAction. Returning true marks that item as consumed, and any other item returns
 * false.
 */
package com.lannonex.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lannonex.util.BackAction;

class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener
{

	final  UserCenterActivity  activity;

	ToolbarMenuListener( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick( MenuItem item )
	{
		switch (item.getItemId()){
	        case android.R.id.home:
	            new BackAction().perform();
	            return true;
	    }
		return false;
	}
	
}
