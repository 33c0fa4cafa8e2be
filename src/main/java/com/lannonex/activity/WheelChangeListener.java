/*
 * Acts only on month wheel changes, passing the selected year and the one-based month to
 * refreshDays. Changes on other wheels are ignored.
 */
package com.lannonex.activity;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener
{

	final  UserCenterActivity  activity;

	WheelChangeListener( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onChanged( WheelView wheel, int oldValue, int newValue )
	{
		if ( activity.monthWheel == wheel )
		{
			// Example: maxYear 2000, year index 5 and new month index 1 call refreshDays(1995, 2).
			int year_selected = activity.maxYear - activity.yearWheel.getCurrentItem();
			int month_selected = newValue + 1;
			activity.refreshDays( year_selected, month_selected );
		}
	}
}
