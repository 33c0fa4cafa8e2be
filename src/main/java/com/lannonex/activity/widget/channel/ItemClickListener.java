/*
 * Click handler for a ChannelItemHolder: outside edit mode or on a fixed item it saves and reports
 * the clicked index to the adapter's changeListener; otherwise it moves the item with
 * swapForwardEnd, animating its view when the target cell is on screen.
 */
package com.lannonex.activity.widget.channel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class ItemClickListener implements View.OnClickListener {


  final ChannelAdapter.ChannelItemHolder holder;

  final ViewGroup parent;

  final ChannelAdapter adapter;

  ItemClickListener(ChannelAdapter adapter, ChannelAdapter.ChannelItemHolder holder,
      ViewGroup parent) {
    this.adapter = adapter;
    this.holder = holder;
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    int position = holder.getAdapterPosition();
    // This branch always returns without moving anything; position - 1 is passed because position
    // 0 is the header.
    if (!adapter.editing || holder.fixed) {
      if (adapter.changeListener != null) {
        adapter.save();
        adapter.changeListener.onChannelChanged(v, adapter.hasChanged(),
            position - 1 /*我的频道的头*/);
      }
      return;
    }
    //如果自己被移动的地方,在可显示区域,自己才移动.
    RecyclerView recyclerView = (RecyclerView) this.parent;
    View endView = recyclerView.getLayoutManager().findViewByPosition(adapter.channels.size() + 2);
    View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
    if (recyclerView.indexOfChild(endView) >= 0) {
      GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      int spanCount = layoutManager.getSpanCount();
      int moveToLeft,moveToTop;
      //如果我的频道占满一行,推荐频道头移到我的频道尾
      if ((adapter.channels.size() - 1) % spanCount == 0) {
        View end = recyclerView.getLayoutManager().findViewByPosition(adapter.channels.size() + 2 - 1);
        moveToLeft = end.getLeft();
        moveToTop = end.getTop();
      } else {
        moveToLeft = endView.getLeft();
        moveToTop = endView.getTop();
      }
      // All positions above are read before the swap, so they describe the layout as it was.
      adapter.swapForwardEnd(holder);
      adapter.animateMove(recyclerView, itemView, moveToLeft, moveToTop);
    } else {
      adapter.swapForwardEnd(holder);
    }
  }
}
