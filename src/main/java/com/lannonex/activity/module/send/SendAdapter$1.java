/*
 * Forwards a click on a SendAdapter item to the adapter's onItemClickListener, passing only the
 * clicked view's Integer tag.
 */
package com.lannonex.activity.module.send;

import android.view.View;

class SendAdapter$1 implements View.OnClickListener {
    final SendAdapter adapter;

    SendAdapter$1(SendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            // The view's tag must be an Integer; a tag of any other type fails the cast.
            adapter.onItemClickListener.onItemClick((Integer) v.getTag());
        }
    }
}
