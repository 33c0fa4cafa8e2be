/*
 * Completes a profile save started from UserCenterActivity, dismissing the loading dialog first on
 * both success and failure. On success the user model takes the values the activity holds when the
 * reply arrives: sex, birthday, and the trimmed sign and location text. The activity result is
 * then set to OK. Otherwise the server's error text is toasted, or a generic retry message when
 * that text is empty.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class SaveProfileHandler extends AsyncHttpResponseHandler
{

	final  UserCenterActivity  activity;

	SaveProfileHandler( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		activity.loadingDialog.dismiss();
		try
		{
			String response = new String( responseBody );
			ResultTypeResult result = JsonUtils.parseField( response, ResultTypeResult.class, "result" );

			if ( result.isResultType() )
			{
				ToastHelper.showToast( activity.context, "保存成功" );
				activity.userInfo.setSex( activity.sex );
				// The birthday string is built by UserCenterClickListener in yyyy-MM-dd form, such
				// as 1990-03-07, and turned into milliseconds here. A parse exception is caught
				// below and skips the remaining setters and setResult.
				activity.userInfo.setBirthYear( DateFormatter.parseDate( activity.birthday, "yyyy-MM-dd" ).getTime() );
				activity.userInfo.setSign( activity.explainEdit.getText().toString().trim() );
				activity.userInfo.setLocation( activity.addressView.getText().toString().trim() );
				activity.setResult( Activity.RESULT_OK );
			}
			else
			{
				if ( !TextUtils.isEmpty( result.getError() ) )
				{
					ToastHelper.showToast( activity.context, result.getError() );
				}
				else
				{
					ToastHelper.showToast( activity.context, "提交失败，请稍后再试" );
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
		activity.loadingDialog.dismiss();
		ErrorToaster.showError( activity.context, error );
	}

}
