/*
 * Binds a user's video posts as fixed-height tiles showing cover, duration or review status, view
 * count and comment count. setEditMode turns delete icons on or off for every tile by rebinding
 * the whole list. A delete tap goes to the supplied listener with the DELETE operation and the
 * post's position.
 */
package com.lannonex.activity.module.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.video.presenter.VideoUserPresenter;
import com.lannonex.activity.utils.AppContext;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.cyralin.imageloader.ImageLoader2;

import java.util.ArrayList;

import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class VideoUserListAdapter extends CustomerBaseQuickAdapter<Post, BaseViewHolder> {
    private boolean editMode = false;
    private ActionListener deleteListener;
    /**
     * Extra pixels taken from the screen width before it is split into three tile heights.
     */
    private int spacing = 0;

    public VideoUserListAdapter(ArrayList<Post> data, ActionListener deleteListener, int spacing) {
        super(R.layout.item_video_user, data);
        this.deleteListener = deleteListener;
        this.spacing = spacing;
    }

    @Override
    protected void convert(BaseViewHolder helper, Post item) {
        bindVideoItem(helper, item);
    }

    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        // A full rebind is needed because delete visibility is only set in bindVideoItem.
        notifyDataSetChanged();
    }

    protected void bindVideoItem(BaseViewHolder helper, final Post item) {
        RelativeLayout rlContent = (RelativeLayout) helper.getView(R.id.rl_content);
        TextView tvAttention = (TextView) helper.getView(R.id.iv_video_user_item_attention);
        TextView tvComment = (TextView) helper.getView(R.id.iv_video_user_item_comment);
        TextView tvVideoLength = (TextView) helper.getView(R.id.tv_video_length);
        ImageView ivVideoItem = (ImageView) helper.getView(R.id.iv_video_user_item);
        final ImageView ivVideoDelete = (ImageView) helper.getView(R.id.video_user_item_delete);

        // The tile height is a third of the screen minus 20px and the spacing. With a 1080px
        // screen and spacing 30, it is (1080-20-30)/3 = 343px.
        int width = (DensityUtils.getScreenWidth(AppContext.getContext()) - 20 - spacing) / 3;
        rlContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width));

        Video video = item.getVideo();
        String covUrl = video.getPicUrl();
        String attention = item.getAlreadyReadNum();
        String comment = item.getCommentNum();


        tvVideoLength.setText(video.isApproved() ? UrlUtils.formatDuration(video.getVideoLength()) : "审核不通过");
        covUrl = StringUtils.startsWithAny(covUrl, "http://", "https://") ? covUrl : ImageDownloader.Scheme.DRAWABLE.wrap(covUrl);
        ImageLoader2.getInstance().load(covUrl, ivVideoItem, backgroundConfig);
        // Counts are parsed with NumberUtils.toInt, so a missing or non-numeric value is shown as
        // 0.
        tvAttention.setText(video.isApproved() ? UrlUtils.formatCount(NumberUtils.toInt(attention)) + "次观看" : "审核不通过");
        tvComment.setText(UrlUtils.formatCount(NumberUtils.toInt(comment)) + "条评论");
        ivVideoDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);

        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The position comes from getParentPosition for this post, so the listener
                    // gets the item itself as well as its position.
                    deleteListener.onAction(getParentPosition(item), VideoUserPresenter.ItemOperateEnumm.DELETE, item);
                }
            }
        });
    }
}
