/*
 * Runnable that shares the adapter's audio params through mQQShare.shareToQQ, reporting to
 * adapter.mListener.
 */
package com.ixrilix.android.share.adapter.sdk;

class QqFriendAudioTask implements Runnable{
	final QqFriendSdkAdapter adapter;

	QqFriendAudioTask(QqFriendSdkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.mQQShare.shareToQQ(adapter.acticity, adapter.getAudioParams(), adapter.mListener);
	}
	
}
