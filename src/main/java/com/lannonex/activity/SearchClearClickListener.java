/*
 * Asks for confirmation before clearing search history: a click opens a dialog whose cancel button
 * does nothing and whose confirm button wipes the history and saves the empty list.
 */
package com.lannonex.activity;

import android.app.AlertDialog;
import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity.activity)
            .setTitle("提示")
            .setMessage("确定清除搜索记录？")
            .setNegativeButton("取消", new ClearCancelListener(this))
            .setPositiveButton("确定", new ClearConfirmListener(this))
            .show();
    }
}
