/*
 * Binds each VideoBean to an item_video_older row and reports a tap on a row to the
 * SpanTextView.OnSpanChangeListener as an index into the data list.
 */
package com.lannonex.activity.module.video.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.video.VideoBean;
import com.lannonex.activity.widget.SpanTextView;

import java.util.List;

/**
 * The older video list's rows: the title and who posted it; a tap on a row goes to the listener.
 */
public class VideoListAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    private final SpanTextView.OnSpanChangeListener listener;

    public VideoListAdapter(List<VideoBean> data, SpanTextView.OnSpanChangeListener listener) {
        super(R.layout.item_video_older, data);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoBean item) {
        helper.setText(R.id.tv_video_content, item.getTitle());
        helper.setText(R.id.tv_user_name, item.getUserName());
        // The click listener is set again on every bind, replacing the one from the row's earlier
        // item, and it reads the position at tap time, so it stays right after items move.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout position counts header views, so the header count is subtracted; e.g.
                // with one header, the row at layout position 3 reports item 2.
                listener.onItemClick(helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
    }
}
