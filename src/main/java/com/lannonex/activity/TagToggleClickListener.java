/*
 * Toggles a tag's subscription when its button is tapped. The index part of the view's tag finds
 * the TagBean in allTags, and the view's selected flag mirrors the new state.
 */
package com.lannonex.activity;

import android.view.View;

import com.lannonex.model.TagBean;

/**
 * A tag button (tagged "id;index") turns its tag's subscription on or off; a tag turned off is kept in otherTags,
 * whose unsubscribed tags the send button gives up.
 */
class TagToggleClickListener implements View.OnClickListener {
	final TagActivity activity;

	TagToggleClickListener(TagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] tag = String.valueOf(v.getTag()).split(";");
		// For a tag "12;3" the index is 3; a tag without ';' or with a non-number index throws
		// here.
		int index = Integer.valueOf(tag[1]);
		if (index < 0 || index >= activity.allTags.size()) {
			return;
		}
		TagBean bean = activity.allTags.get(index);
		// A value of 0 becomes 1, and any other value becomes 0.
		bean.setSubscription(bean.getSubscription() == 0 ? 1 : 0);
		v.setSelected(bean.getSubscription() != 0);
		// The contains check keeps otherTags free of duplicates; a tag that is subscribed again
		// stays in the list.
		if (bean.getSubscription() == 0 && !activity.otherTags.contains(bean)) {
			activity.otherTags.add(bean);
		}
	}
}
