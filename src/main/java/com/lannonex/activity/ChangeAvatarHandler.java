/*
 * Handles the server reply to an avatar upload from UserCenterActivity, using the activity's
 * headUrl, headFile and photoFile fields. The success path needs a SUCCESS code and image info. It
 * sets the activity result to OK and flags MainActivity for a user refresh. It evicts both the
 * session user's old head image and headUrl from the image loader's memory and disk caches,
 * deletes the local head file, asks the media scanner to rescan photoFile, and then calls
 * updateHeadOnServer. Any other code, or a parse exception, leaves the activity unchanged, and a
 * transport failure only shows an error toast.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.manager.Session;
import com.lannonex.model.UserInfo;
import com.lannonex.result.UploadResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class ChangeAvatarHandler extends AsyncHttpResponseHandler
{

	final  UserCenterActivity  activity;

	ChangeAvatarHandler( UserCenterActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess( int statusCode, Header[] headers, byte[] responseBody )
	{
		// handleResponseError gets the raw bytes before any parsing, so it still sees the body
		// when parsing below throws.
		MopUtils.handleResponseError( activity.context, responseBody );
		try
		{
			String response = new String( responseBody );
			UploadResult result = JsonUtils.parseObject( response, UploadResult.class );
			if ( "SUCCESS".equals( result.getErrorCode() ) && result.getImgInfo() != null )
			{
				ToastHelper.showToast( activity.context, "修改头像成功" );
				Session session = (Session) activity.getApplication();
				UserInfo sessionUser = session.getUserInfo();
				activity.setResult( Activity.RESULT_OK );
				MainActivity.needUserRefresh = true;
				// old_user, delete old Image
				if ( sessionUser != null && result.getImgInfo() != null )
				{
					// Removing the entries under the old URL key makes any later display of that
					// URL fetch again instead of showing the stale picture.
					ImageLoader.getInstance().getMemoryCache().remove( sessionUser.getHeadImage() );
					ImageLoader.getInstance().getDiskCache().remove( sessionUser.getHeadImage() );
				}
				// new_head_url, delete for refresh
				ImageLoader.getInstance().getMemoryCache().remove( activity.headUrl );
				ImageLoader.getInstance().getDiskCache().remove( activity.headUrl );

				if ( activity.headFile != null )
				{
					activity.headFile.delete();
					// Clearing headFile means a later successful reply skips the delete and the
					// scanner broadcast.
					activity.headFile = null;
					Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
					intent.setData( Uri.fromFile( activity.photoFile ) );
					activity.sendBroadcast( intent );
				}
				activity.updateHeadOnServer();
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
