/*
 * Loads the punch state for UserCenterActivity and stores it in activity.punchInfo for the rest of
 * the activity to read. With error code 1 the ransom view is shown only while the maximum streak
 * exceeds the current one; otherwise the view is hidden and the streak is shown. Other codes toast
 * the text mapped to the code.
 */
package com.lannonex.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PunchInfo;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class PunchInfoHandler extends AsyncHttpResponseHandler
{

	final  UserCenterActivity  activity;

	PunchInfoHandler( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		try
		{
			String response = new String( responseBody );
			// The field is overwritten even when parsing yields null, which replaces any earlier
			// value.
			activity.punchInfo = JsonUtils.parseField( response, PunchInfo.class, "result" );
			if ( activity.punchInfo != null )
			{
				if ( activity.punchInfo.getErrorCode() == 1 )
				{
					// Example: maxDays 10 and days 7 shows the ransom view, while maxDays 7 and
					// days 7 takes the else branch.
					if ( activity.punchInfo.getMaxDays() > activity.punchInfo.getDays() )
					{
						activity.ransomView.setVisibility( View.VISIBLE );
					}
					else  // 已打满卡：隐藏打卡按钮，显示连续打卡天数
					{
						activity.ransomView.setVisibility( View.GONE );
						activity.punchDaysText.setVisibility( View.VISIBLE );
						activity.punchDaysText.setText( "最多连续打卡" + activity.punchInfo.getDays() + "天" );
					}

				}
				else
				{
					ToastHelper.showLongToast( activity.context, PunchInfo.map_errorTxt.get(activity.punchInfo.getErrorCode()) );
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
