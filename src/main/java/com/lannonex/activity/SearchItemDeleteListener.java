/*
 * Deletes one search-history entry from its row's delete button, and hides the clear button and
 * divider once the history is empty.
 */
package com.lannonex.activity;

import android.view.View;

class SearchItemDeleteListener implements View.OnClickListener {
    final SearchActivity.HistoryAdapter adapter;
    private final int position;

    SearchItemDeleteListener(SearchActivity.HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Reverses the row index using getCount(): with 3 entries, row 0 removes index 2.
        adapter.activity.searchHistory.remove(adapter.activity.searchHistory.get(adapter.getCount() - 1 - position));
        adapter.activity.historyAdapter.notifyDataSetChanged();
        if (adapter.activity.searchHistory.size() == 0) {
            adapter.activity.clearHistoryButton.setVisibility(View.GONE);
            adapter.activity.divider.setVisibility(View.GONE);
        }
    }
}
