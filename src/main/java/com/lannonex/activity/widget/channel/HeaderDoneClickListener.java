/*
 * Click handler that leaves edit mode and then saves, making both calls on the adapter held by the
 * header holder.
 */
package com.lannonex.activity.widget.channel;

import android.view.View;

class HeaderDoneClickListener implements View.OnClickListener {


  final ChannelAdapter adapter;

  final ChannelAdapter.MyChannelHeaderViewHolder holder;

  HeaderDoneClickListener(ChannelAdapter.MyChannelHeaderViewHolder holder, ChannelAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    holder.adapter.exitEditMode();
    holder.adapter.save();
  }
}
