/*
 * Handles the reply to buying back punch days on UserCenterActivity, reading the JSON "result"
 * field as a PunchInfo. Error code 1 is the success path: it updates the user's MP balance and its
 * label, hides the ransom view, shows the maximum streak and flags MainActivity for a user
 * refresh. Any other code also hides the ransom view, then shows the current streak and toasts the
 * text mapped to that code in PunchInfo.map_errorTxt.
 */
package com.lannonex.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PunchInfo;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class PunchBuyHandler extends AsyncHttpResponseHandler
{

	final  UserCenterActivity  activity;

	PunchBuyHandler( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		try
		{
			String response = new String( responseBody );
			PunchInfo punchInfo = JsonUtils.parseField( response, PunchInfo.class, "result" );
			// When parsing yields null, nothing on screen changes.
			if ( punchInfo != null )
			{
				if ( punchInfo.getErrorCode() == 1 )
				{
					activity.userInfo.setMp( punchInfo.getMp() );
					activity.ransomView.setVisibility( View.GONE );
					// The label reads the value back from userInfo, so the label and the model
					// stay equal.
					activity.mpView.setText( activity.userInfo.getMp() + "MP" );
					activity.punchDaysText.setVisibility( View.VISIBLE );
					activity.punchDaysText.setText( "最多连续打卡" + punchInfo.getMaxDays() + "天" );
					ToastHelper.showLongToast( activity.context, "购买成功，赎回最高" + punchInfo.getMaxDays() + "天打卡天数" );
					activity.punchDaysText.setVisibility( View.VISIBLE );
					MainActivity.needUserRefresh = true;
				}
				else
				{
					activity.ransomView.setVisibility( View.GONE );
					activity.punchDaysText.setVisibility( View.VISIBLE );
					activity.punchDaysText.setText( "连续打卡" + punchInfo.getDays() + "天" );
					ToastHelper.showLongToast( activity.context, PunchInfo.map_errorTxt.get( punchInfo.getErrorCode() ) );
				}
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
		ErrorToaster.showError( activity.context, error );
	}

}
