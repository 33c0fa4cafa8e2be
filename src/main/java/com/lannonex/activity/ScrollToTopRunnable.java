/*
 * Scrolls UserCenterActivity's scrollView back to its top-left corner when run.
 */
package com.lannonex.activity;

class ScrollToTopRunnable implements Runnable
{

	final  UserCenterActivity  activity;

	ScrollToTopRunnable( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		 activity.scrollView.scrollTo( 0, 0 );
	}

}
