/*
 * Adapter for the post screen's chosen media. Each cell loads the video cover when there is one
 * and the file path otherwise, and its delete button reports the cell's position to the listener.
 * The adapter holds the caller's list itself, not a copy, so a change made through getData shows
 * only after setData or notifyDataSetChanged.
 */
package com.lannonex.activity.module.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.R;
import com.lannonex.activity.utils.medialoader.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * The post screen's nine-cell grid of the chosen pictures and videos, each with a delete button
 * that tells the listener its position.
 */
public class MediaGridAdapter extends BaseAdapter {

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    private final Context context;
    private List<Media> data;
    private OnItemDeleteListener onItemDeleteListener;

    public MediaGridAdapter(Context context, List<Media> data) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<Media>() : data;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    public List<Media> getData() {
        return data;
    }

    public void setData(List<Media> data) {
        this.data = data == null ? new ArrayList<Media>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mop_item_send_media, parent, false);
        }
        Media media = data.get(position);
        ImageView mediaView = convertView.findViewById(R.id.iv_media);
        // A video shows its cover where it has one.
        String path = media.getVideoCover() != null ? media.getVideoCover() : media.getPath();
        ImageLoader2.loadFile(context, path, mediaView);
        View deleteView = convertView.findViewById(R.id.iv_delete);
        // The position rides on the view's tag and is read at click time; every getView rewrites
        // it, so a recycled cell reports its current position.
        deleteView.setTag(position);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    // The listener receives only the position; removing the item and refreshing
                    // the grid are left to it.
                    onItemDeleteListener.onDelete((Integer) v.getTag());
                }
            }
        });
        return convertView;
    }
}
