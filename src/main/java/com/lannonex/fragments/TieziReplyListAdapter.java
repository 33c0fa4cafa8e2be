/*
 * Adapter for the user's reply list: each row shows when and on which post the user commented,
 * then the reply body split on [img] tags into text and image views inside a container. Container
 * children are reused by index across binds and surplus ones removed, so a recycled row only grows
 * or trims. Pictures load directly unless autoLoadPicture is set, the segment is not a face icon
 * and its URL has no extraParams entry; then a placeholder wired to ReplyImageClickListener2 is
 * shown, which fills that shared map on the first tap.
 */
package com.lannonex.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.model.ListItemImageTag;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

class TieziReplyListAdapter extends BaseAdapter {

    /**
     * Owning fragment; supplies subjects, the inflater, layout params, theme state, picture
     * settings, the text helper and the extraParams map.
     */
    final TieziReplyListFragement fragment;

    /**
     * Caches the reply container, time label and divider so recycled rows skip the lookups.
     */
    class ReplyItemHolder {
        protected LinearLayout replyContainer;
        protected TextView timeView;
        protected View divider;
    }

    TieziReplyListAdapter(TieziReplyListFragement fragment) {
        this.fragment = fragment;
    }

    /**
     * One listener instance serves every placeholder image; it finds its target through the tapped
     * view's ListItemImageTag.
     */
    private View.OnClickListener imageClickListener = new ReplyImageClickListener2(this);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReplyItemHolder holder;
        View v = convertView;

        // Read before inflation, so position must be within subjects.
        SubjectBean member = fragment.subjects.get(position);

        // A new row starts with the container from the layout; a recycled row keeps the children
        // built on its previous bind.
        if (convertView == null) {
            v = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_tzreply, null);
            holder = new ReplyItemHolder();
            holder.replyContainer = (LinearLayout) v.findViewById(R.id.lay_reply_mess);

            holder.timeView = (TextView) v.findViewById(R.id.tv_reply_time);

            holder.divider = v.findViewById(R.id.view_list_devider);

            v.setTag(holder);
        } else {
            holder = (ReplyItemHolder) v.getTag();
        }

        // Night mode is re-read on every bind and stored on the fragment.
        fragment.nightMode = SettingsPrefs.isNightMode(fragment.activity);
        holder.timeView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        // The container background takes the raw resource colour for the current mode, unlike the
        // other views, which go through MopUtils.
        holder.replyContainer.setBackgroundColor(fragment.getResources().getColor(
                fragment.nightMode ? R.color.sub_reply_bg_color_night : R.color.sub_reply_bg_color_day));
        holder.divider.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));

        if (member != null) {
            // The formatted time and the post title share one label.
            holder.timeView
                    .setText(DateFormatter.formatRelativeTime(Long.valueOf(member.getPostTime())) + "我对帖子《"
                            + member.getTitle() + "》发表了评论： ");

            try {
                String replyContent = StringUtils.cleanBody(member.getBody());
                // 按[img]标签拆分，图片与文字交替出现
                String segments[] = replyContent.split("\\[img\\]|\\[/img\\]");
                // Example: "hi[img]u1[/img]ok" splits into "hi", "u1", "ok"; tag contents land at
                // odd indexes, and a body starting with [img] yields an empty first segment so
                // that still holds.
                for (int i = 0; i < segments.length; i++) {
                    // The child at the same index is reused when present; getChildAt returns null
                    // past the last child, which triggers creation.
                    View cview = holder.replyContainer.getChildAt(i);
                    holder.replyContainer.getChildAt(i);

                    if (MopUtils.isFirstBitSet(i)) {
                        // 如果是img
                        if (cview == null) {
                            // A new image view keeps its aspect ratio, fits its bounds and is
                            // inserted at index i with the fragment's layout params.
                            cview = new ImageView(fragment.activity);
                            ((ImageView) cview).setAdjustViewBounds(true);
                            ((ImageView) cview).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.replyContainer.addView(cview, i, fragment.layoutParams);
                        }

                        // Segments containing "face" count as face icons: they never get a
                        // placeholder and load with the round portrait options.
                        boolean isFaceTag = false;
                        if (!TextUtils.isEmpty(segments[i])) {
                            isFaceTag = segments[i].contains("face");
                        }
                        // The fragment's pageSize is used as the minimum width and height, so an
                        // image that is not loaded yet still takes space.
                        cview.setMinimumWidth(fragment.pageSize);
                        cview.setMinimumHeight(fragment.pageSize);
                        if (fragment.autoLoadPicture && !isFaceTag) {

                            // A non-empty entry means this URL's placeholder was tapped before, so
                            // the picture loads directly.
                            if (!TextUtils.isEmpty(fragment.extraParams.get(segments[i]))) {
                                ImageLoader.getInstance().displayImage(
                                        segments[i],
                                        (ImageView) cview,
                                        isFaceTag ? MopUtils.getPortraitOptionsRound(fragment.activity) : MopUtils
                                                .getThemedImageOptions(fragment.activity));
                                // With the listener removed, a loaded image no longer reacts to
                                // taps after this bind.
                                cview.setOnClickListener(null);
                            } else {
                                ((ImageView) (cview))
                                        .setImageResource(fragment.nightMode ? R.drawable.bg_djjz01_night
                                                : R.drawable.bg_djjz01);
                                // The tag carries the subject id, product source and URL that
                                // ReplyImageClickListener2 reads on a tap.
                                cview.setTag(new ListItemImageTag(member.getSubId(), member.getProductSource(),
                                        segments[i]));
                                cview.setOnClickListener(imageClickListener);
                            }

                        } else {
                            // 直接加载图片
                            ImageLoader.getInstance().displayImage(
                                    segments[i],
                                    (ImageView) cview,
                                    isFaceTag ? MopUtils.getPortraitOptionsRound(fragment.activity) : MopUtils
                                            .getThemedImageOptions(fragment.activity));
                        }

                    } else {
                        // 如果是text
                        if (cview == null) {
                            // A new text view is added at index i without layout params.
                            cview = new TextView(fragment.activity);
                            holder.replyContainer.addView(cview, i);
                        }
                        // Plain text is set as it is. Any other text gets padding and a themed
                        // colour and goes through helper.toSpannable.
                        if (StringUtils.isPlainText(segments[i])) {
                            ((TextView) cview).setText(segments[i]);
                        } else {
                            // Padding and colour are set only here, so a reused view that later
                            // shows plain text keeps them.
                            cview.setPadding(5, 5, 5, 5);
                            ((TextView) cview)
                                    .setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                                            R.color.posts_detail_text_color_day,
                                            R.color.posts_detail_text_color_night));
                            ((TextView) cview).setText(fragment.helper.toSpannable(segments[i]));
                        }
                    }
                }
                // 移除多余的View
                for (int i = holder.replyContainer.getChildCount() - 1; i >= segments.length; i--) {
                    // Removing from the end keeps lower indexes valid; e.g. 5 children and 3
                    // segments removes indexes 4 then 3.
                    holder.replyContainer.removeViewAt(i);
                }
            } catch (Exception e) {
                // Any failure in body handling is only logged; children updated before it keep
                // their new content and the rest keep their old content.
                e.printStackTrace();
            }
        }
        return v;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not a stable id.
        return position;
    }

    @Override
    public Object getItem(int idx) {
        // Reads subjects live; changes to that list need notifyDataSetChanged.
        return fragment.subjects.get(idx);
    }

    @Override
    public int getCount() {
        // The row count equals the size of subjects.
        return fragment.subjects.size();
    }

}
