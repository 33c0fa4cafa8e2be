/*
 * Serves the picker grid. Positions are shifted by one when MediaLoader says the loader type has a
 * camera cell, and getMediaAt undoes the shift, returning null for the camera cell. Each picture
 * cell takes its check state from the selected list and reports check taps with its grid position.
 * The listener therefore has to map positions back through getMediaAt. setMedia and updateSelected
 * swap a list and redraw.
 */
package com.lannonex.activity.module.selectMedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.R;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.medialoader.MediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picker's grid: a camera cell first where the picker type has one, then the folder's
 * pictures or videos, each with a check mark that tells the listener of the tap.
 */
public class MediaGridAdapter extends BaseAdapter {

    public interface OnMediaSelectListener {
        void onMediaSelect(MediaGridAdapter adapter, int position);
    }

    private final Context context;
    private final int loaderType;
    private List<Media> media;
    private List<Media> selected;
    private OnMediaSelectListener onMediaSelectListener;

    public MediaGridAdapter(Context context, List<Media> media, List<Media> selected, int loaderType) {
        this.context = context;
        this.media = media == null ? new ArrayList<Media>() : media;
        this.selected = selected == null ? new ArrayList<Media>() : selected;
        this.loaderType = loaderType;
    }

    public void setOnMediaSelectListener(OnMediaSelectListener listener) {
        this.onMediaSelectListener = listener;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media == null ? new ArrayList<Media>() : media;
        notifyDataSetChanged();
    }

    public void updateSelected(List<Media> selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    private int offset() {
        // With a camera cell, position 0 maps to index -1 and position 3 to media index 2; without
        // one, positions and indexes match.
        return MediaLoader.hasCamera(loaderType) ? 1 : 0;
    }

    /** The media at a grid position (the camera cell has none). */
    public Media getMediaAt(int position) {
        int index = position - offset();
        // Both the camera slot and any out-of-range position give null, which getView draws as the
        // camera cell.
        return index >= 0 && index < media.size() ? media.get(index) : null;
    }

    @Override
    public int getCount() {
        // The extra slot is the camera cell, so an empty folder still shows a grid of one.
        return media.size() + offset();
    }

    @Override
    public Object getItem(int position) {
        return getMediaAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mop_item_media_grid, parent, false);
        }
        ImageView mediaView = convertView.findViewById(R.id.iv_media);
        ImageView checkView = convertView.findViewById(R.id.iv_check);
        Media item = getMediaAt(position);
        if (item == null) {
            ImageLoader2.loadResource(context, R.drawable.icon_take_photo, mediaView);
            checkView.setVisibility(View.GONE);
            // A recycled view may still hold a media cell's listener, so it is cleared here.
            checkView.setOnClickListener(null);
            return convertView;
        }
        ImageLoader2.loadFile(context, item.getPath(), mediaView);
        // Picking one picture goes straight to the crop, so that grid has no check marks.
        checkView.setVisibility(loaderType == 1 ? View.GONE : View.VISIBLE);
        // Membership goes through contains, so the mark depends on Media's equals against the
        // selected list.
        checkView.setImageResource(selected.contains(item) ? R.drawable.check_ok : R.drawable.check_no);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMediaSelectListener != null) {
                    // Passes the grid position, camera offset included, not the media index.
                    onMediaSelectListener.onMediaSelect(MediaGridAdapter.this, position);
                }
            }
        });
        return convertView;
    }
}
