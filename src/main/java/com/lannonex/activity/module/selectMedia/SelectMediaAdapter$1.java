/*
 * Click listener for SelectMediaAdapter items. It passes the adapter itself and the clicked view's
 * Integer tag, used as the position, to the adapter's item listener.
 */
package com.lannonex.activity.module.selectMedia;

import android.view.View;

class SelectMediaAdapter$1 implements View.OnClickListener {
    final SelectMediaAdapter adapter;

    SelectMediaAdapter$1(SelectMediaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time, so one set after this object was created still
        // gets clicks; when none is set, the click is ignored.
        if (this.adapter.onItemClickListener != null) {
            this.adapter.onItemClickListener.onItemClick(this.adapter, (Integer) v.getTag());
        }
    }
}
