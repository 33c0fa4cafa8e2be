/*
 * Shares the current picture's post through Frontia's share panel, anchored on the window's decor
 * view. The FrontiaSocialShare is created on the first tap and kept on the activity for later
 * taps.
 */
package com.lannonex.activity;

import android.view.View;

import com.baidu.frontia.api.FrontiaSocialShare;

/**
 * The big-picture viewer's share button: shares the post's title and link; ShareCallback tells the result.
 */
class ShareClickListener implements View.OnClickListener {
	final BigPicViewActivity activity;

	ShareClickListener(BigPicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.socialShare == null) {
			activity.socialShare = new FrontiaSocialShare(activity);
		}
		// The title fills both the title and the content, so the shared text repeats it.
		activity.shareContent.setTitle(activity.title);
		activity.shareContent.setContent(activity.title);
		activity.shareContent.setLinkUrl(activity.shareUrl);
		activity.socialShare.show(activity.getWindow().getDecorView(), activity.shareContent, new ShareCallback(this));
	}
}
