/*
 * Positive button of the clear-history dialog: empties the in-memory search history, refreshes its
 * list, saves the now empty list as JSON to preferences and hides the clear button.
 */
package com.lannonex.activity;

import android.content.DialogInterface;
import android.view.View;

import com.lannonex.util.SettingsPrefs;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final SearchClearClickListener owner;

    ClearConfirmListener(SearchClearClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.searchHistory.clear();
        owner.activity.historyAdapter.notifyDataSetChanged();
        SettingsPrefs.setSearchHistory(owner.activity.context, owner.activity.gson.toJson(owner.activity.searchHistory));
        owner.activity.clearHistoryButton.setVisibility(View.GONE);
    }
}
