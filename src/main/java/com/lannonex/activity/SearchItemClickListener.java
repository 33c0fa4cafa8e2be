/*
 * Opens PostDetailActivity for a tapped search result, passing its subId and product source as the
 * "subId" and "channel" extras. The position is checked against searchResults, so taps at or
 * beyond its size do nothing.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
		if (activity.searchResults.size() > 0 && i < activity.searchResults.size()) {
			Intent intent = new Intent(activity.context, PostDetailActivity.class);
			intent.putExtra("subId", activity.searchResults.get(i).getSubId());
			intent.putExtra("channel", activity.searchResults.get(i).getProductSource());
			activity.startActivity(intent);
		}
	}
}
