/*
 * Toggles the topic summary between three lines and unlimited lines on each tap.
 */
package com.lannonex.activity;

import android.view.View;

/**
 * A tap on the topic's header shows its whole summary, a second tap its first three lines again.
 */
class TopicDetailClickListener implements View.OnClickListener {
	final TopicDetailActivity activity;
	/**
	 * Starts false, so the first tap expands; the state lives in this listener, not in the view.
	 */
	private boolean expanded;

	TopicDetailClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		activity.contentView.setMaxLines(expanded ? Integer.MAX_VALUE : 3);
	}
}
