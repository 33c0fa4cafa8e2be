/*
 * Reruns a search from a tapped history row.
 */
package com.lannonex.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener2 implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener2(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // history is shown newest first
        activity.keyword = activity.searchHistory.get(activity.searchHistory.size() - 1 - position);
        // Row 0 maps to the last stored entry: with 5 entries, row 0 reads index 4 and row 4 reads
        // index 0.
        activity.performSearch();
    }
}
