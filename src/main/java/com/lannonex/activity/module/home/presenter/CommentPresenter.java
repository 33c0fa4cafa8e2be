/*
 * Binds one comment row and converts server comments into list Comments. bindComment wires the
 * row's clicks back to the listener with an action code and the row position, and hides the
 * poster's identity in author mode. toComment pulls image tags out of the body into separate image
 * entries and converts nested replies recursively. toComments applies toComment to every item of a
 * reply.
 */
package com.lannonex.activity.module.home.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.serverbean.ServerComment;
import com.lannonex.activity.module.home.adapter.ReplyImgAdapter;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.utils.UserProfileNavigator;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子评论行：发评论的人（匿名帖的楼主不露名）、楼主标记、点赞、楼层与时间、内容与图片、子回复数；
 * 行上的操作交给 listener：1 回复这条，3 点赞，4 看子回复（data 为行的位置，extra 为评论）。
 * 也把服务端的评论转成列表用的 Comment（内容里的 [img]地址[/img] 成为图片）。
 */
public class CommentPresenter {

    /**
     * Non-greedy, so two tags in one body give two matches instead of one match spanning both.
     */
    private static final Pattern IMG = Pattern.compile("\\[img\\](.*?)\\[/img\\]");

    public static void bindComment(Context context, BaseViewHolder helper, final Comment comment, DisplayOptions avatarOptions,
                                   final ActionListener listener, int displayMode, Post post, final int position,
                                   boolean authorMode) {
        final User user = comment.getSender();
        // The sender counts as the thread owner only when both ids are present and equal as
        // strings.
        boolean isOwner = post != null && post.getOwner() != null && user != null && user.getId() != null
                && user.getId().equals(post.getOwner().getId());
        ImageView avatar = helper.getView(R.id.iv_user_avatar);
        TextView name = helper.getView(R.id.tv_user_name);
        // Anonymous display applies only to the owner's own comments and only in author mode; no
        // avatar click is attached in that case.
        if (isOwner && authorMode) {
            avatar.setImageResource(R.drawable.default_user_icon);
            name.setText("匿名");
        } else if (user != null) {
            // Ids are parsed with NumberUtils.toLong, so a non-numeric id reaches the avatar URL
            // and the profile as 0.
            ImageLoader2.getInstance().displayImage(UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getId())), avatar, avatarOptions);
            name.setText(user.getNickName());
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileNavigator.open(v.getContext(), NumberUtils.toLong(user.getId()), user.getNickName());
                }
            });
        }
        // The owner tag is visible only on the poster's own comments.
        helper.getView(R.id.tv_user_tag).setVisibility(isOwner ? View.VISIBLE : View.GONE);
        ((TextView) helper.getView(R.id.tv_user_tag)).setText("楼主");
        TextView like = helper.getView(R.id.tv_like_num);
        like.setSelected(comment.isLiked());
        // The like count goes through toInt, so a missing count shows as 0.
        like.setText(NumberUtils.toInt(comment.getLikedNum()) + "");
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three click handlers pass the row position as data and the comment as extra;
                // 3 means like.
                listener.onAction(3, position, comment);
            }
        });
        ((TextView) helper.getView(R.id.tv_floor)).setText(comment.getFloor() + "楼");
        ((TextView) helper.getView(R.id.tv_time)).setText(TimeFormatter.format(NumberUtils.toLong(comment.getCreateTime(), 0L)));
        TextView content = helper.getView(R.id.tv_content);
        // Empty or null text hides the content view, so no blank line takes up space.
        content.setVisibility(comment.getContent() == null || comment.getContent().isEmpty() ? View.GONE : View.VISIBLE);
        content.setText(comment.getContent());
        TextView children = helper.getView(R.id.tv_child_reply);
        // The child reply link appears only when the parsed count is above zero.
        int childCount = NumberUtils.toInt(comment.getChildReplyCount());
        children.setVisibility(childCount > 0 ? View.VISIBLE : View.GONE);
        children.setText(UrlUtils.formatCount(childCount) + "条子回复");
        children.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 opens the child replies.
                listener.onAction(4, position, comment);
            }
        });
        helper.getView(R.id.tv_rreply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 replies to this comment.
                listener.onAction(1, position, comment);
            }
        });
        // The nested reply area is always hidden in this row.
        helper.getView(R.id.ll_reply).setVisibility(View.GONE);
        RecyclerView images = helper.getView(R.id.rlv_comment_img);
        images.setVisibility(comment.getImages() == null || comment.getImages().isEmpty() ? View.GONE : View.VISIBLE);
        // The grid, three per row, and its adapter are set only when there are images.
        if (images.getVisibility() == View.VISIBLE) {
            images.setLayoutManager(new GridLayoutManager(context, 3));
            images.setAdapter(new ReplyImgAdapter(context, comment.getImages(), position));
        }
    }

    /** 服务端的一条评论（及其回复）成为列表用的 Comment */
    public static Comment toComment(ServerComment server) {
        Comment comment = new Comment();
        comment.setId(server.id);
        ArrayList<Type> images = new ArrayList<>();
        // A null body is treated as empty, so neither the matcher nor the content is ever null.
        String body = server.body == null ? "" : server.body;
        Matcher m = IMG.matcher(body);
        while (m.find()) {
            Type image = new Type();
            image.setPicUrl(m.group(1));
            images.add(image);
        }
        // For "hi [img]a.jpg[/img] there" this gives one image, a.jpg, and the content "hi
        // there"; trim removes only outer spaces, not the doubled inner one.
        comment.setContent(IMG.matcher(body).replaceAll("").trim());
        comment.setImages(images);
        User sender = new User();
        sender.setId(server.userid);
        sender.setNickName(server.username);
        comment.setSender(sender);
        comment.setFloor(server.floor);
        comment.setCreateTime(server.cts);
        comment.setLikedNum(server.praisenum);
        // Only "1" counts as liked by the current user.
        comment.setLiked("1".equals(server.ispraised));
        comment.setChildReplyCount(server.childcount);
        ArrayList<Comment> replies = new ArrayList<>();
        // Replies go through the same method, so replies of replies are kept to any depth.
        if (server.replyatlist != null) {
            for (ServerComment reply : server.replyatlist) {
                replies.add(toComment(reply));
            }
        }
        comment.setCommentList(replies);
        return comment;
    }

    public static List<Comment> toComments(ServerComment server) {
        List<Comment> comments = new ArrayList<>();
        // A reply without data gives an empty list.
        if (server.data != null) {
            for (ServerComment item : server.data) {
                comments.add(toComment(item));
            }
        }
        return comments;
    }
}
