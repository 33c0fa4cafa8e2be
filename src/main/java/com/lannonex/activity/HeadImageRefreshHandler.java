/*
 * Runs after the server is told about a new avatar. The reply is only parsed and printed, and
 * whatever it holds, the portrait view is reloaded from headUrl with the round portrait options. A
 * transport failure shows an error toast and does no reload.
 */
package com.lannonex.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.util.MopUtils;

import org.apache.http.Header;

class HeadImageRefreshHandler extends AsyncHttpResponseHandler
{

	final  UserCenterActivity  activity;

	HeadImageRefreshHandler( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		try
		{
			String response = new String( responseBody );
			// A parse error is caught here, so the reload below still happens.
			String result = JsonUtils.parseObject( response, String.class );
			System.out.println( "updateFreshHeadImage===" + result );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		// a random suffix makes the loader fetch the avatar again instead of using its cache
		ImageLoader.getInstance().displayImage( activity.headUrl + Math.random(), activity.portraitView, MopUtils.getPortraitOptionsRound( activity.context ) );
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error )
	{
		ErrorToaster.showError( activity.context, error );
	}

}
