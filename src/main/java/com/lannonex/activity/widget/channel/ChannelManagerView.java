/*
 * Hosts a four-column RecyclerView grid of channels, with drag support from an ItemTouchHelper
 * driven by ChannelDataProvider. The layout and the touch helper are set up at construction. The
 * adapter is created only when setDataChangeListenter supplies a listener, and it receives the
 * touch helper so it can start drags. refresh forwards to the adapter and does nothing before the
 * adapter exists.
 */
package com.lannonex.activity.widget.channel;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.channel.helper.ChannelDataProvider;

/**
 * 频道管理view,可添加到某个容器中
 */
public class ChannelManagerView extends FrameLayout{

    private ChannelAdapter adapter;
    private GridLayoutManager layoutManager;
    private ChannelDataProvider channelDataProvider;
    private ItemTouchHelper itemTouchHelper;
    RecyclerView recyclerView;

    public ChannelManagerView(Context context) {
		this(context,null);
	}
    public ChannelManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_channel_manager, this);
        initViews();
    }

    public void setDataChangeListenter(ChannelAdapter.ChannelActionListener channelActionListener){
        // Each call replaces the adapter with a new one bound to the given listener.
        adapter = new ChannelAdapter(getContext(),itemTouchHelper,channelActionListener);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recy);
        layoutManager = new GridLayoutManager(getContext(),4);
        recyclerView.setLayoutManager(layoutManager);

        channelDataProvider = new ChannelDataProvider();
        itemTouchHelper = new ItemTouchHelper(channelDataProvider);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // This lookup reads the adapter, so layout relies on setDataChangeListenter having been
        // called first. Full-row items use all 4 spans, matching the grid's column count.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                final int viewType = adapter.getItemViewType(position);
                // channel items take one cell, every other type spans the whole row
                return viewType != ChannelAdapter.TYPE_MY_CHANNEL && viewType != ChannelAdapter.TYPE_OTHER_CHANNEL ? 4 : 1;
            }
        });
    }

    public void refresh(){
        if(adapter!=null) adapter.refresh();
    }
}
