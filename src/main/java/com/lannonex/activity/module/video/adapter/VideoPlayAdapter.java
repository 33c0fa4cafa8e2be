/*
 * Adapts a list of Post to full-height video items while keeping no playback state of its own.
 * Each bind resets the item's views to their starting look, and other code later moves the shared
 * player view in through ViewHolder.attachPlayer and works the views through the holder's getters.
 * The one-shot OnLoadedListener is checked on a posted runnable after it is set and after each
 * bind, so it fires once the RecyclerView has children or the list is empty, and is then cleared.
 */
package com.lannonex.activity.module.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Post;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.List;

/**
 * The video list: one full-height item per video (title, like and comment counts, the rolling
 * comment strip, the cover shown until the video draws and the play progress). The item's view
 * carries its ViewHolder as tag. A tap on like or on the comment count goes to the listener
 * (ACTION_LIKE / ACTION_COMMENT, the post and its position). The OnLoadedListener hears once
 * when the list has laid out its items after it was set.
 */
public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.ViewHolder> {

    /**
     * Action codes passed as the first argument of ActionListener.onAction.
     */
    public static final int ACTION_LIKE = 1;
    public static final int ACTION_COMMENT = 2;

    public interface OnLoadedListener {
        void onLoaded();
    }

    /**
     * The caller's list, read directly on every bind and count, so changes to it must be followed
     * by a notify call.
     */
    private final List<Post> posts;
    private final ActionListener listener;
    private final Context context;
    /**
     * Used to post the loaded check to the main thread and to count the children already laid out.
     */
    private final RecyclerView recyclerView;
    /**
     * Non-null only until it has fired; cleared before the call so it cannot fire twice.
     */
    private OnLoadedListener onLoadedListener;

    public VideoPlayAdapter(List<Post> posts, ActionListener listener, Context context, RecyclerView recyclerView) {
        this.posts = posts;
        this.listener = listener;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnLoadedListener(OnLoadedListener onLoadedListener) {
        this.onLoadedListener = onLoadedListener;
        // The check runs right after setting, so a listener set after the items were laid out
        // still fires without waiting for a new bind.
        notifyLoaded();
    }

    private void notifyLoaded() {
        // Posting defers the check to a later main-thread message, so it runs after the bind or
        // layout in progress rather than during it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // An empty list counts as loaded, since no item will ever bind; otherwise at least
                // one child must be present.
                if (onLoadedListener != null && (posts.isEmpty() || recyclerView.getChildCount() > 0)) {
                    // The field is cleared before calling, so any other pending runnable finds
                    // null and does nothing.
                    OnLoadedListener loaded = onLoadedListener;
                    onLoadedListener = null;
                    loaded.onLoaded();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_play, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Post post = posts.get(position);
        holder.titleText.setText(post.getTitle());
        holder.likeImage.setSelected(post.isLiked());
        // Counts go through NumberUtils.toInt, so a null or non-numeric value such as "12k" shows
        // as 0.
        holder.likeNumText.setText("" + NumberUtils.toInt(post.getLikedNum()));
        holder.commentNumText.setText("" + NumberUtils.toInt(post.getCommentNum()));
        // Recycled views may still show the previous video's state, so cover, rolling strip,
        // progress and loading circle are reset on every bind and stay so until code outside the
        // adapter changes them.
        holder.cover.setVisibility(View.INVISIBLE);
        holder.rollView.setVisibility(View.INVISIBLE);
        holder.progressBar.setProgress(0);
        holder.setCoverLoaded(false);
        // The listeners read getAdapterPosition at tap time, so the reported position is current
        // after inserts; it is NO_POSITION, -1, if the item was just removed.
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(ACTION_LIKE, post, holder.getAdapterPosition());
            }
        });
        holder.commentNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(ACTION_COMMENT, post, holder.getAdapterPosition());
            }
        });
        // Each bind while a listener waits queues another check; the first one that finds children
        // fires it.
        if (onLoadedListener != null) {
            notifyLoaded();
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView commentNumText;
        public final TextView rollView;
        final TextView titleText;
        final ImageView likeImage;
        final TextView likeNumText;
        final FrameLayout videoContainer;
        final ProgressBar loadingBar;
        final ProgressBar progressBar;

        ViewHolder(View view) {
            super(view);
            // The holder is stored as the item view's tag, so code holding only the view can reach
            // its holder.
            view.setTag(this);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            commentNumText = (TextView) view.findViewById(R.id.tv_comment_num);
            rollView = (TextView) view.findViewById(R.id.tv_roll);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            likeImage = (ImageView) view.findViewById(R.id.iv_like);
            likeNumText = (TextView) view.findViewById(R.id.tv_like_num);
            videoContainer = (FrameLayout) view.findViewById(R.id.fl_video);
            loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        }

        /** The loading circle shows until the cover or the video's first frame is there. */
        public void setCoverLoaded(boolean loaded) {
            loadingBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
        }

        public ViewGroup getVideoContainer() {
            return videoContainer;
        }

        /**
         * The surface is the whole item view, not the video container.
         */
        public View getSurface() {
            return itemView;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        /** Moves the shared player view into this item. */
        public void attachPlayer(View playerView) {
            // Nothing happens when the player already sits in this container, so repeated calls do
            // not add it again.
            if (playerView.getParent() != videoContainer) {
                // A view can have only one parent, so it is taken out of its old item first;
                // adding it while still attached would throw.
                if (playerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                // The player fills the container in both directions.
                videoContainer.addView(playerView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
