/*
 * Click handler for the header edit button that toggles the adapter between editing and not
 * editing, passing the parent RecyclerView, and switches the button label to match.
 */
package com.lannonex.activity.widget.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.StatisticsUtils;

class HeaderEditClickListener implements View.OnClickListener {


  final ViewGroup parent;

  final ChannelAdapter.MyChannelHeaderViewHolder holder;

  final ChannelAdapter adapter;

  HeaderEditClickListener(ChannelAdapter adapter, ViewGroup parent,
      ChannelAdapter.MyChannelHeaderViewHolder holder) {
    this.adapter = adapter;
    this.parent = parent;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (!adapter.editing) {
      adapter.enterEditMode((RecyclerView) parent);
      holder.editButton.setText(R.string.finish);
      // Only entering edit mode is reported to StatisticsUtils; leaving it sends no event.
      StatisticsUtils.trackEvent("0503", "首页", "编辑");
    } else {
      adapter.exitEditMode((RecyclerView) parent);
      holder.editButton.setText(R.string.edit);
    }
  }
}
