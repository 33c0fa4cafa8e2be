/*
 * Reacts to typing in the search box by storing the keyword. Empty text shows the history list;
 * any other text schedules a delayed search. Submitting returns false, so SearchView keeps its
 * default submit handling.
 */
package com.lannonex.activity;

import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.lannonex.util.StringUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	final SearchActivity activity;

	SearchQueryListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		activity.keyword = newText;
		// Clearing the text shows the same history view that SearchCloseListener restores.
		if (StringUtils.isEmpty(newText)) {
			activity.historyList.setAdapter(activity.historyAdapter);
			activity.historyAdapter.notifyDataSetChanged();
			activity.historyList.setVisibility(View.VISIBLE);
			activity.resultList.setVisibility(View.GONE);
			if (activity.emptyView != null) {
				activity.emptyView.setVisibility(View.GONE);
			}
		} else {
			// Each change schedules its own SearchDelayTask after 1000 ms. Earlier scheduled tasks are
			// not cancelled.
			new Handler().postDelayed(activity.new SearchDelayTask(newText), 1000);
		}
		return false;
	}
}
