/*
 * Reports the outcome of a social share started through ShareClickListener with a toast on that
 * listener's activity context. Success shows a success message, failure shows a message followed
 * by the error text, and cancelling does nothing.
 */
package com.lannonex.activity;

import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.lannonex.util.ToastHelper;

class ShareCallback implements FrontiaSocialShareListener
{

	final  ShareClickListener  owner;

	ShareCallback( ShareClickListener owner )
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess()
	{
		ToastHelper.showToast( owner.activity.context, "分享成功" );
	}

	@Override
	public void onFailure( int errCode, String errMsg )
	{
		ToastHelper.showToast( owner.activity.context, "分享失败：" + errMsg );
	}

	@Override
	public void onCancel()
	{

	}
}
