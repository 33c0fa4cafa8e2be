/*
 * ItemTouchHelper callback for the channel grid that allows dragging in all four directions and no
 * swipe. Each hover over another row is forwarded to ChannelAdapter.moveChannel, which decides
 * whether the move is allowed and performs it.
 */
package com.lannonex.activity.widget.channel.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lannonex.activity.widget.channel.ChannelAdapter;

/**
 * Drags of the channel grid: a subscribed channel, once picked up, moves over the other subscribed
 * ones in any direction; nothing is swiped away.
 */
public class ChannelDataProvider extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Off because ChannelAdapter starts drags itself from its long-press listener, and only
        // for channels that are not fixed.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // False for any other adapter or a refused move, so the dragged row stays where it is.
        return adapter instanceof ChannelAdapter
                && ((ChannelAdapter) adapter).moveChannel(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
