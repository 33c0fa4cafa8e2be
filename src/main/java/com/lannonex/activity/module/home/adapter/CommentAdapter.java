/*
 * Binds Comment items into list rows: convert hands each row to bindComment, which fills in the
 * sender, owner tag, like count, floor, time and content, plus the first nested reply with its
 * images. Taps on the child-reply label, like count and reply button go to the shared
 * ActionListener with a numeric action code and the comment; a like is sent only after a login
 * check passes. The options icon opens a popup that copies the comment text or shows a toast. Text
 * size is read from the user session once, while replyVisible is read again on every bind.
 */
package com.lannonex.activity.module.home.adapter;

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
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.widget.CommentPopup;
import com.cyralin.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CommentAdapter extends CustomerBaseQuickAdapter<Comment, BaseViewHolder> {
    Context context;
    /**
     * Supplies the owner id that each sender's id is compared against.
     */
    Post post;
    /**
     * May be null; every call to it is guarded by a null check.
     */
    ActionListener listener;
    private boolean replyVisible = true;
    /**
     * Size in sp, read once in the constructor and applied to both the content and the cited text
     * on every bind.
     */
    private int textSize;
    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        // bindComment is protected, so a subclass can replace the row binding while convert stays
        // the same.
        bindComment(helper, item);

    }
    public CommentAdapter(Context context, Post post, List<Comment> data, ActionListener listener) {
        super(R.layout.mop_item_comment, data);
        this.context = context;
        this.post = post;
        this.listener = listener;
        textSize = UserSession.getCommentTextSize();
    }

    /**
     * Takes effect only for rows bound afterwards; nothing here refreshes rows already on screen.
     */
    public void setReplyVisible(boolean replyVisible) {
        this.replyVisible = replyVisible;
    }

    protected void bindComment(final BaseViewHolder helper, final Comment comment) {
        ImageView ivAvatar = helper.getView(R.id.iv_user_avatar);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvUserTag = helper.getView(R.id.tv_user_tag);
        TextView tvUserLevel = helper.getView(R.id.tv_user_level);
        ImageView ivSex = helper.getView(R.id.iv_sex);
        TextView tvLikeNum = helper.getView(R.id.tv_like_num);
        TextView tvFloor = helper.getView(R.id.tv_floor);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setLongClickable(false);
        LinearLayout llReply = helper.getView(R.id.ll_reply);
        TextView tvCite = helper.getView(R.id.tv_cite);
        tvCite.setLongClickable(false);
        TextView tvReply = helper.getView(R.id.tv_rreply);
        tvReply.setVisibility(replyVisible ? View.VISIBLE : View.GONE);
        final ImageView ivOptions = helper.getView(R.id.iv_options);
        TextView tvChildReply = helper.getView(R.id.tv_child_reply);
        // NumberUtils.toInt yields 0 for null or non-numeric counts, so the label shows only for a
        // positive count: "12" shows it, while "" or "abc" hides it.
        tvChildReply.setVisibility(NumberUtils.toInt(comment.getChildReplyCount())>0?View.VISIBLE:View.GONE);

        // An empty count gives empty text; otherwise the parsed count is passed through
        // UrlUtils.formatCount and the suffix is appended.
        tvChildReply.setText(StringUtils.isEmpty(comment.getChildReplyCount())?"":
                UrlUtils.formatCount(NumberUtils.toInt(comment.getChildReplyCount()))+ "条子回复" );
        tvChildReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Forwards action code 4 with this row's comment.
                    listener.onAction(4, 4, comment);
                }
            }
        });
        RecyclerView rlvCommentImg = helper.getView(R.id.rlv_comment_img);
        RecyclerView rlvReplyImg = helper.getView(R.id.rlv_reply_img);
        final User user = comment.getSender();
        // An id that fails to parse becomes 0 and is still used to build the avatar URL; the click
        // handler below falls back to 0L the same way.
        ImageLoader2.getInstance().loadImage(UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getId())), ivAvatar, avatarConfig);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.open(mContext, Long.valueOf(NumberUtils.toLong(user.getId(), 0L)), user.getNickName());
            }
        });
        tvUserName.setText(user.getNickName());
        tvUserTag.setText("楼主");
        // Visibility is set only when the post and its owner are both present; otherwise the
        // recycled view keeps whatever visibility it had before.
        if (!CollectionUtils.isEmpty(post) && !CollectionUtils.isEmpty(post.getOwner())) {
            tvUserTag.setVisibility(
                    StringUtils.equals(user.getId(),post.getOwner().getId())?View.VISIBLE:View.GONE);
        }
        //判断是否点过赞了
        tvLikeNum.setSelected(comment.isLiked());
        tvLikeNum.setText(comment.getLikedNum());
        tvLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires context to be an Activity, or it throws ClassCastException.
                if (UserSession.checkLogin((Activity) context)) {
                    ScaleAnimator.scale(tvLikeNum, 1.0f, 1.3f, 0.9f, 1.f).start();
                    if (listener != null) {
                        // Action code 3 with the comment.
                        listener.onAction(3, 3, comment);
                    }
                }
            }
        });
        tvFloor.setText(comment.getFloor() + "楼");
        // A missing or unparseable creation time becomes 0 before formatting.
        tvTime.setText(TimeFormatter.format(NumberUtils.toLong(comment.getCreateTime(), 0L)));
        tvContent.setVisibility(StringUtils.isEmpty(comment.getContent())?View.GONE:View.VISIBLE);
        // escapeHtml turns ( ) ' into references, and unescapeHtml4 then turns them back and also
        // decodes any entities already stored. So the net effect is removing the markers and
        // decoding entities: "x&amp;y(z)&$" becomes "x&y(z)".
        tvContent.setText(StringEscapeUtils.unescapeHtml4(escapeHtml(comment.getContent())));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Only the first entry of the nested comment list is shown as the cited reply.
        Comment reply=null;
        if(CollectionUtils.isEmpty(comment.getCommentList())){
            reply =null;
        }else{
            reply= comment.getCommentList().get(0);
        }
        if(!CollectionUtils.isEmpty(reply)){
            String commentContent=reply.getContent();
            // When a sender is present, the nickname is prefixed: sender "Ann" with content "hi"
            // gives "Ann: hi".
            if(!CollectionUtils.isEmpty(reply.getSender())){
                commentContent=reply.getSender().getNickName()+": "+commentContent;
            }
            tvCite.setText(StringEscapeUtils.unescapeHtml4(escapeHtml(commentContent)));
        }
        // With no reply, the cite text keeps whatever an earlier bind set, but its container is
        // hidden.
        llReply.setVisibility(CollectionUtils.isEmpty(reply) ? View.GONE : View.VISIBLE);
        tvCite.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Action code 1 with the comment.
                    listener.onAction(1, 1, comment);
                }
            }
        });
        ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(ivOptions, comment);
            }
        });

        ArrayList<Type> replyImgs;
        ArrayList<Type> commentImgs = comment.getImages();
        // With no reply, the list falls back to an empty one so the reply grid is hidden.
        if(CollectionUtils.isEmpty(reply)){
            replyImgs = new ArrayList<>();
        }else{
            replyImgs = reply.getImages();
        }
        rlvCommentImg.setVisibility(CollectionUtils.isEmpty(commentImgs) ? View.GONE : View.VISIBLE);
        rlvReplyImg.setVisibility(CollectionUtils.isEmpty(replyImgs) ? View.GONE : View.VISIBLE);
        // A new three-column grid and adapter are built on every bind; a grid hidden above keeps
        // its old adapter but is not shown.
        if (!CollectionUtils.isEmpty(commentImgs)) {
            rlvCommentImg.setLayoutManager(new GridLayoutManager(context, 3));
            ReplyImgAdapter replyImgAdapter = new ReplyImgAdapter(context, commentImgs);
            rlvCommentImg.setAdapter(replyImgAdapter);
        }
        if (!CollectionUtils.isEmpty(replyImgs)) {
            rlvReplyImg.setLayoutManager(new GridLayoutManager(context, 3));
            ReplyImgAdapter replyImgAdapter = new ReplyImgAdapter(context, replyImgs);
            rlvReplyImg.setAdapter(replyImgAdapter);
        }
    }
    /**
     * Null or empty input gives "". Otherwise ( ) and ' become numeric character references and
     * the "&$" and "$&" markers are removed. Example: "a(b)'" becomes "a&#40;b&#41;&#39;".
     */
    private String escapeHtml(String content) {
        if(StringUtils.isEmpty(content)) return "";
        content = content.replaceAll("\\(", "&#40;").replaceAll("\\)", "&#41;").replaceAll("'", "&#39;");
        String text = content.replace("&$", "");
        text = text.replace("$&", "");
        return text;
    }

    /**
     * Inflates pop_layout into a focusable popup that closes on outside touch, shows it below the
     * anchor at offset (0, 10), then wires its two entries.
     */
    private void showPopup(final View v, final Comment comment) {
        View contentView = View.inflate(context, R.layout.pop_layout, null);
        TextView tvCopy = contentView.findViewById(R.id.tv_copy);
        TextView tvReComment = contentView.findViewById(R.id.tv_re_comment);
        final CommentPopup popup = new CommentPopup.Builder(context)
                .setContentView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build();
        popup.showAsDropDown(v, 0, 10);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // Copies the raw stored content, so the markers and entities altered for display
                // remain in the copied text.
                ClipData clip = ClipData.newPlainText("content", comment.getContent());
                clipboard.setPrimaryClip(clip);
                popup.dismiss();
                com.lannonex.activity.utils.ToastUtils.show(context, "评论内容已复制到您的粘贴板！");
            }
        });
        tvReComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast and then dismisses the popup.
                com.lannonex.activity.utils.ToastUtils.show(context, "举报成功~");
                popup.dismiss();
            }
        });
    }
}
