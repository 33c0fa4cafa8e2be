/*
 * Hides the banner ad frame in the adapter's allReplyHolder field, the all-reply row it last
 * bound.
 */
package com.lannonex.adapter;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;

	AdCloseClickListener(PostDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.allReplyHolder.adLayout.setVisibility(View.GONE);
	}
}
