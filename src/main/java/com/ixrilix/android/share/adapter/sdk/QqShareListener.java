/*
 * Receives the QQ SDK's share callbacks and turns each one into a single adapter.sendShareFinish
 * call carrying success, the adapter's snsType as a string, and a message. On cancel it also
 * copies the access token, open id and expiry from mQQShare into ShareCache, but only when
 * mQQShare is set.
 */
package com.ixrilix.android.share.adapter.sdk;

import com.ixrilix.android.share.util.LogUtil;
import com.ixrilix.android.share.util.ShareCache;

class QqShareListener implements com.tencent.tauth.IUiListener {
	final QqFriendSdkAdapter adapter;

	QqShareListener(QqFriendSdkAdapter adapter){
		this.adapter = adapter;
	}
		@Override
		public void onCancel() {
			LogUtil.debug("QQ好友分享回调 onCancel");
			adapter.sendShareFinish(false, adapter.snsType + "", "用户取消登录");
			// With getExpiresIn() of 7200, qqExpiresTime becomes the current time plus 7,200,000
			// ms.
			if (adapter.mQQShare != null) {
				ShareCache.qqAccessToken = adapter.mQQShare.getAccessToken();
				ShareCache.qqOpenId = adapter.mQQShare.getOpenId();
				// expiry is given in seconds, stored as an absolute time in milliseconds
				ShareCache.qqExpiresTime = System.currentTimeMillis()
						+ adapter.mQQShare.getExpiresIn() * 1000L;
			}
		}
		@Override
		public void onComplete(Object response) {
			adapter.sendShareFinish(true, adapter.snsType + "", "succeed");
			LogUtil.debug("QQ好友分享回调 onComplete");
		}

		@Override
		public void onError(com.tencent.tauth.UiError e) {
			LogUtil.debug("QQ好友分享回调>onError  "
					+ String.format("error code = %s, error detail = %s, error message = %s",e.errorCode, e.errorDetail, e.errorMessage));
			// The same formatted code, detail and message text that was logged becomes the failure
			// message.
			adapter.sendShareFinish(
					false,
					adapter.snsType + "",
					String.format("error code = %s, error detail = %s, error message = %s",
							 e.errorCode, e.errorDetail, e.errorMessage));
		}
	}
