/*
 * Restores the search history view when the search box closes. The history adapter is reattached
 * and refreshed, and the results and any empty view are hidden. Returning true keeps SearchView
 * from running its own close handling.
 */
package com.lannonex.activity;

import android.support.v7.widget.SearchView;
import android.view.View;

class SearchCloseListener implements SearchView.OnCloseListener {
	final SearchActivity activity;

	SearchCloseListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onClose() {
		activity.historyList.setAdapter(activity.historyAdapter);
		activity.historyAdapter.notifyDataSetChanged();
		activity.historyList.setVisibility(View.VISIBLE);
		activity.resultList.setVisibility(View.GONE);
		if (activity.emptyView != null) {
			activity.emptyView.setVisibility(View.GONE);
		}
		return true;
	}
}
