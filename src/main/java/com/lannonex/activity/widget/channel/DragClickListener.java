/*
 * Click handler for a ChannelDragHolder: it finds where the view just past the last entry of
 * adapter.channels sits in the grid, has the adapter swap the item with swapChannelEnd or
 * swapForwardEnd, then animates the item's view to that spot. With no attached anchor view it only
 * swaps.
 */
package com.lannonex.activity.widget.channel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class DragClickListener implements View.OnClickListener {

  final ChannelAdapter adapter;

  final ChannelAdapter.ChannelDragHolder holder;

  final ViewGroup parent;

  DragClickListener(ChannelAdapter adapter, ViewGroup parent,
      ChannelAdapter.ChannelDragHolder holder) {
    this.adapter = adapter;
    this.parent = parent;
    this.holder = holder;

  }

  @Override
  public void onClick(View v) {
    //规定Item的X,Y
    RecyclerView recyclerView = (RecyclerView) parent;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int position = holder.getAdapterPosition();
    View moveView = layoutManager.findViewByPosition(position);
    //规定能移动最后的Item位置在我的频道结尾
    int endPosition = adapter.channels.size() - 1 + 2;
    // The anchor is the view at position channels.size(); a null or detached anchor makes
    // indexOfChild return -1, so no animation runs.
    View endView = layoutManager.findViewByPosition(adapter.channels.size() - 1 + 1);
    if (recyclerView.indexOfChild(endView) >= 0) {
      int moveToLeft = endView.getLeft();
      int moveToTop = endView.getTop();

      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      int spanCount = gridLayoutManager.getSpanCount();
      //如果我的频道占满一行,这位移到结尾的下一行
      if ((endPosition - 1) % spanCount == 0) {
        View lastEndView = layoutManager.findViewByPosition(endPosition);
        moveToLeft = lastEndView.getLeft();
        moveToTop = lastEndView.getTop();
      } else {
        moveToLeft = moveToLeft + endView.getWidth();
        //我的频道后一排是推荐频道头,如果不是,就在自己的结尾
        if (gridLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
          int headPosition = adapter.getItemCount() - 1;
          // E.g. 20 items, 8 channels and 4 columns give (19 - 8 - 2) % 4 = 1, so moveToTop is
          // left unchanged.
          int hezone = ((headPosition - adapter.channels.size()) - 2) % spanCount;
          if (hezone == 0) {
            if (gridLayoutManager.findFirstVisibleItemPosition() == 0) {
              if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                moveToTop = moveToTop
                    - recyclerView.getChildAt(0).getTop()
                    - recyclerView.getPaddingTop();
              }
            } else {
              moveToTop = moveToTop + endView.getHeight();
            }
          }
        } else {
          System.out.println("current--No");
        }
      }
      //当自己所在区域和结尾视图总展示区域不同行时,就要移动移动区域到我的频道末尾视图
      if (position != gridLayoutManager.findLastVisibleItemPosition() ||
          ((position - adapter.channels.size() - 2) % spanCount == 0 ||
              (endPosition - 1) % spanCount == 0)) {
        adapter.swapChannelEnd(holder);
      } else {
        adapter.swapForwardEnd(holder);
      }
      adapter.animateMove(recyclerView, moveView, moveToLeft, moveToTop);
    } else {
      adapter.swapChannelEnd(holder);
    }
  }
}
