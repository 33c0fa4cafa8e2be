/*
 * Handles the signature reply that must arrive before an image is sent on. A non-empty sign is
 * stored on the activity and cached under activity.signParams. useFile then picks the next step:
 * uploading photoFile as the head image, or saving the earlier uploadResult. An empty sign
 * dismisses the loading dialog and toasts an upload failure, and a transport failure dismisses it
 * and shows an error toast.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.SignResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class UploadSignHandler extends AsyncHttpResponseHandler
{

	/**
	 * False when this signature follows UploadPhotoHandler's requestSign(false), so the stored
	 * uploadResult is saved. True means photoFile is uploaded.
	 */
	private final boolean  useFile;
	final  UserCenterActivity  activity;

	UploadSignHandler( UserCenterActivity activity, boolean useFile )
	{
		this.useFile = useFile;
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		try
		{
			String response = new String( responseBody );
			SignResult result = JsonUtils.parseObject( response, SignResult.class );
			// This is written to the activity before the check, so an empty sign also replaces the
			// previous one.
			activity.sign = result.getSign();
			if ( !StringUtils.isEmpty( activity.sign ) )
			{
				// Cached by signParams in the shared static signCache.
				UserCenterActivity.signCache.put( activity.signParams, activity.sign );
				
				if ( useFile )
				{
					activity.uploadHeadImage( activity.photoFile );
				}
				else
				{
					activity.saveRuleImage( activity.uploadResult );
				}
			}
			else
			{
				activity.loadingDialog.dismiss();
				ToastHelper.showToast( activity.context, "图片上传失败，无法获取签名" );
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
