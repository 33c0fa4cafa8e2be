/*
 * Toolbar menu handler whose "more" action closes one open panel per tap: the text line layout
 * first, then the overlay. Only when neither is shown does it drop down the more menu. Every item
 * click reports itself handled by returning true.
 */
package com.lannonex.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.lannonex.util.MopUtils;

class PostDetailMenuListener implements Toolbar.OnMenuItemClickListener {
	final PostDetailActivity activity;

	PostDetailMenuListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_detail_more:
				if (activity.textLineLayout.isShown()) {
					activity.textLineLayout.setVisibility(View.GONE);
				} else if (activity.overlayLayout.isShown()) {
					activity.overlayLayout.setVisibility(View.GONE);
				} else {
					// The keyboard is hidden before the menu drops down under its anchor.
					MopUtils.hideSoftInputIfFocused(activity);
					activity.moreMenuPopup.showAsDropDown(activity.moreMenuAnchor, 0, 0);
				}
				break;
			default:
		}
		return true;
	}
}
