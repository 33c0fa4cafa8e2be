/*
 * Handles the reply to an image upload by storing it in activity.uploadResult. On a SUCCESS code
 * with image info, requestSign(false) asks for a signature, and UploadSignHandler later passes
 * uploadResult on to saveRuleImage. The loading dialog is dismissed in every outcome, after the
 * sign request has been sent.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.UploadResult;

import org.apache.http.Header;

class UploadPhotoHandler extends AsyncHttpResponseHandler
{

	final  UserCenterActivity  activity;

	UploadPhotoHandler( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		try
		{
			String response = new String( responseBody );
			// The result is kept on the activity because the later sign reply reads it from there.
			activity.uploadResult = JsonUtils.parseObject( response, UploadResult.class );
			if ( "SUCCESS".equals(activity.uploadResult.getErrorCode()) && activity.uploadResult.getImgInfo() != null )
			{
				activity.requestSign( false );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error )
	{
		ErrorToaster.showError( activity.context, error );
		activity.loadingDialog.dismiss();

	}

}
