/*
 * Runnable that passes video params built from the stored videoUrl to mQQShare.shareToQQ,
 * reporting through adapter.mListener.
 */
package com.ixrilix.android.share.adapter.sdk;

class QqFriendVideoTask implements Runnable{
	final QqFriendSdkAdapter adapter;
	private final String videoUrl;

	QqFriendVideoTask(QqFriendSdkAdapter adapter, String videoUrl) {
		this.adapter = adapter;
		this.videoUrl = videoUrl;
	}

	@Override
	public void run() {
		adapter.mQQShare.shareToQQ(adapter.acticity, adapter.getVideoParams(videoUrl), adapter.mListener);
	}

}
