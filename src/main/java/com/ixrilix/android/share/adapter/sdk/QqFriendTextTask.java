package com.ixrilix.android.share.adapter.sdk;

/**
 * Runnable that passes the adapter's text params to mQQShare.shareToQQ, reporting through
 * adapter.mListener.
 */
class QqFriendTextTask implements Runnable{
	final QqFriendSdkAdapter adapter;
	private final String text;

	QqFriendTextTask(QqFriendSdkAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public void run() {
		adapter.mQQShare.shareToQQ(adapter.acticity, adapter.getDefaultParams(text), adapter.mListener);
	}
	
}
