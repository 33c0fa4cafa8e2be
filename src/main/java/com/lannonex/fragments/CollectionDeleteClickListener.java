/*
 * Reacts to the delete icon on a favorites row by asking for confirmation before anything is
 * removed.
 */
package com.lannonex.fragments;

import android.app.AlertDialog;
import android.view.View;

class CollectionDeleteClickListener implements View.OnClickListener {
	final CollectionListAdapter adapter;
	CollectionDeleteClickListener(CollectionListAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
		if (v != null && v.getTag() != null
				&& v.getTag() instanceof Integer) {
			// The Integer tag is the row index set in CollectionListAdapter.getView. An index at
			// or past the current list size is ignored.
			int position = (Integer) v.getTag();
			if (position >= adapter.fragment.subjects.size()) {
				return;
			}
			new AlertDialog.Builder(adapter.fragment.activity)
					.setMessage("确定要取消收藏所选的帖子？")
					.setPositiveButton("确认",
							new CollectionDeleteConfirmListener(
									CollectionDeleteClickListener.this,
									position)).setNegativeButton("取消", null)
					.create().show();
		}
	}
}
