/*
 * Passes a click on a location item row to the row's pick listener, along with the row's group and
 * position.
 */
package com.lannonex.activity;

import android.view.View;

class AreaConfirmClickListener implements View.OnClickListener {

    final MyLoactionActivity.LocationItemView holder;

    AreaConfirmClickListener(MyLoactionActivity.LocationItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row without a listener or a group ignores the click instead of throwing.
        if (holder.listener != null && holder.group != null) {
            holder.listener.onAreaPicked(holder.group, holder.position);
        }
    }
}
