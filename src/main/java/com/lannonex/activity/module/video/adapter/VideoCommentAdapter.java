/*
 * Binds each video comment row: the sender's avatar and name, an owner tag, likes, floor and time,
 * the content, a preview of its first nested reply, and image grids for both. User actions go to
 * the ActionListener with codes: 1 for reply, 3 for like and 4 for opening child replies. The
 * options icon opens a popup for copying or reporting. Reply and content text size are read once
 * at construction.
 */
package com.lannonex.activity.module.video.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.ScaleAnimator;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.home.adapter.ReplyImgAdapter;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.TimeFormatter;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 视频评论列表
 */
public class VideoCommentAdapter extends CustomerBaseQuickAdapter<Comment,BaseViewHolder> {

    /**
     * Used for the login check, the popup, the clipboard and the nested grids. The login check
     * casts it to Activity, so it must be one.
     */
    Context context;
    Post post;
    /**
     * May be null. Every call on it is guarded, so rows still bind without a listener.
     */
    ActionListener actionListener;
    private boolean showReply=true;

    /**
     * Read from UserSession only in the constructor, so a changed setting shows up only in a newly
     * built adapter.
     */
    private int replyTextSize;
    public VideoCommentAdapter(Context context, Post post,List<Comment> data, ActionListener actionListener) {
        super(R.layout.mop_item_video_comment, data);
        this.context = context;
        this.post = post;
        this.actionListener = actionListener;
        replyTextSize = UserSession.getReplyTextSize();

    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        bindComment(helper,item);
    }

    protected void bindComment(BaseViewHolder helper,final Comment comment) {
        final ImageView ivUserAvatar = (ImageView)helper.getView(R.id.iv_user_avatar);
        TextView tvUserName = (TextView)helper.getView(R.id.tv_user_name);
        TextView tvUserTag = (TextView)helper.getView(R.id.tv_user_tag);
        final TextView tvUserLevel = (TextView)helper.getView(R.id.tv_user_level);
        final ImageView ivSex =(ImageView) helper.getView(R.id.iv_sex);
        final TextView tvLikeNum = (TextView)helper.getView(R.id.tv_like_num);
        TextView tvFloor = (TextView)helper.getView(R.id.tv_floor);
        TextView tvTime = (TextView)helper.getView(R.id.tv_time);
        TextView tvContent = (TextView)helper.getView(R.id.tv_content);
        tvContent.setLongClickable(false);
        LinearLayout llReply = (LinearLayout)helper.getView(R.id.ll_reply);
        TextView tvCite = (TextView)helper.getView(R.id.tv_cite);
        tvCite.setLongClickable(false);
        TextView tvRreply = (TextView)helper.getView(R.id.tv_rreply);
        tvRreply.setVisibility(showReply?View.VISIBLE:View.GONE);
        final ImageView ivOption = (ImageView)helper.getView(R.id.iv_options);
        TextView tvChildReply = (TextView) helper.getView(R.id.tv_child_reply);
        // The child-reply link is shown only for a positive count. The text goes through
        // UrlUtils.formatCount before the "条子回复" suffix.
        int childReplyCount = comment.getReplyNum();
        tvChildReply.setVisibility(childReplyCount > 0 ? View.VISIBLE:View.GONE);
        tvChildReply.setText(childReplyCount == 0 ? "" : UrlUtils.formatCount(childReplyCount) + "条子回复");

        tvChildReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    // Action code 4, passed as both arguments, asks the listener to open this
                    // comment's child replies.
                    actionListener.onAction(4,4,comment);
                }
            }
        });
        final RecyclerView rlvCommentImg = (RecyclerView)helper.getView(R.id.rlv_comment_img);
        final RecyclerView rlvReplyImg = (RecyclerView)helper.getView(R.id.rlv_reply_img);

        final User user = comment.getSender();
        // avatarConfig comes from CustomerBaseQuickAdapter and is not set here.
        ImageLoader2.getInstance().load(user.getAvatarUrl(), ivUserAvatar, avatarConfig);
        ivUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转个人主页
                UserProfileNavigator.openProfile(mContext, NumberUtils.toLong(user.getId(), 0L), user.getNickName());
            }
        });
        tvUserName.setText(user.getNickName());
        tvUserTag.setText("楼主");
        // Visibility is changed only when post and its owner both pass the emptiness check.
        // Otherwise the tag keeps its previous visibility, which on a recycled row may be left
        // over from another comment.
        if(!CollectionUtils.isEmpty(post)
                && !CollectionUtils.isEmpty(post.getOwner())) {
            tvUserTag.setVisibility(StringUtils.equals(user.getId(),post.getOwner().getId()) ? View.VISIBLE: View.GONE);
        }

        //评论点赞
        tvLikeNum.setSelected(comment.isLiked());
        tvLikeNum.setText(comment.getLikedNum());
        tvLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the login check passes. A liked tap then plays a 1.0,
                // 1.3, 0.9, 1.0 scale pulse and sends code 3 with the comment.
                if (UserSession.checkLogin((Activity) context)) {
                    ScaleAnimator.scale(tvLikeNum, 1.f, 1.3f, 0.9f, 1.0f).start();
                    if (actionListener != null) {
                        actionListener.onAction(3,3,comment);
                    }
                }
            }
        });

        tvFloor.setText(comment.getFloor()+"楼");
        // The create time is parsed as a long, and a bad value becomes 0 before it is formatted.
        tvTime.setText(TimeFormatter.formatTime(NumberUtils.toLong(comment.getCreateTime(), 0L)));
        tvContent.setVisibility(StringUtils.isEmpty(comment.getContent()) ? View.GONE : View.VISIBLE);
        // Markers are stripped before display. Null or empty content shows as an empty string, and
        // the view is hidden then.
        tvContent.setText(escapeHtml(comment.getContent()));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, replyTextSize);
        // Only the first nested comment is previewed, and it is null when the list is empty.
        Comment reply = CollectionUtils.isEmpty(comment.getCommentList()) ? null : comment.getCommentList().get(0);
        if (!CollectionUtils.isEmpty(reply)) {
            String cite=reply.getContent();
            // The reply sender's nickname is added when present. A sender "A" with content "ok"
            // shows as "A: ok", and without a sender only "ok" is shown.
            tvCite.setText(
                    escapeHtml(
                            !CollectionUtils.isEmpty(reply.getSender())? reply.getSender().getNickName() + ": " + cite:cite));
        }
        // The whole reply block is hidden when there is no first reply. tvCite is not cleared, but
        // it sits inside the hidden block.
        llReply.setVisibility(CollectionUtils.isEmpty(reply)?View.GONE:View.VISIBLE);
        tvCite.setTextSize(TypedValue.COMPLEX_UNIT_SP, replyTextSize);
        tvRreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    // Action code 1 asks the listener to reply to this comment.
                    actionListener.onAction(1,1,comment);
                }
            }
        });

        ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentMenu(ivOption, comment);
            }
        });

        final ArrayList<Type> commentImageList = comment.getGalleryList();
        // With no reply an empty list is used, so the reply grid is simply hidden below.
        final ArrayList<Type> replyImageList = CollectionUtils.isEmpty(reply) ? new ArrayList<Type>() : reply.getGalleryList();
        rlvCommentImg.setVisibility(CollectionUtils.isEmpty(commentImageList) ? View.GONE : View.VISIBLE);
        rlvReplyImg.setVisibility(CollectionUtils.isEmpty(replyImageList) ? View.GONE : View.VISIBLE);

        if (!CollectionUtils.isEmpty(commentImageList)) {//处理显示评论的图片信息
            // Each bind creates a new three-column GridLayoutManager and a new ReplyImgAdapter, so
            // recycled rows never keep another comment's images.
            rlvCommentImg.setLayoutManager(new GridLayoutManager(context, 3));
            rlvCommentImg.setAdapter(new ReplyImgAdapter(context, commentImageList));
        }

        if (!CollectionUtils.isEmpty(replyImageList)) {//处理回复的图片信息
            rlvReplyImg.setLayoutManager(new GridLayoutManager(context, 3));
            rlvReplyImg.setAdapter(new ReplyImgAdapter(context, replyImageList));
        }
    }
    /**
     * 去掉 &$ 与 $& 标记
     */
    private String escapeHtml(String html) {
        // Both null and empty input return "", so callers can pass content without a null check.
        if (StringUtils.isEmpty(html)) {
            return "";
        }
        // Removes every "&$" and "$&" pair marker. For example, "&$hi$&" becomes "hi", and any
        // other text is kept.
        html = html.replace("&$", "").replace("$&", "");

        return html;
    }
    /**
     * Builds a popup from pop_layout with a copy entry and a report entry, shown 10px below the
     * anchor's offset origin. Each entry closes the popup after it acts.
     */
    private void showCommentMenu(View anchor,final Comment comment) {
        final View popView = View.inflate(context, R.layout.pop_layout, null);
        TextView tvCopy = (TextView) popView.findViewById(R.id.tv_copy);
        final TextView tvReCommnet = (TextView) popView.findViewById(R.id.tv_re_comment);

        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        final com.lannonex.activity.widget.CommentPopup popup = new com.lannonex.activity.widget.CommentPopup.Builder(context)
                .setContentView(popView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build();

        popup.show(anchor, 0, 10);

        //复制
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The content is copied as stored under the label "content", without the marker
                // stripping used for display.
                ClipData clip = ClipData.newPlainText("content", comment.getContent());
                clipboard.setPrimaryClip(clip);
                popup.dismiss();
                ToastUtils.show(context, "评论内容已复制到您的粘贴板！");
            }
        });


        //举报
        tvReCommnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting only shows a toast and closes the popup. No listener or request is
                // called here.
                ToastUtils.show(context, "举报成功~");
                popup.dismiss();
            }
        });
    }

}
