/*
 * Shows a single parent comment as text in a CustomEllipseEndTextView inflated from
 * item_comment_one. setCommentContent builds the displayed string: a deletion notice for status 1,
 * otherwise the comment text followed by up to three "//@name:content" quotes. It then stores the
 * comment and calls updateTextColor, which colours deleted comments red and all others with
 * color_0. setMaxLines and setTextSize adjust the same text view.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.CommentAtInfo;

import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;

/**
 * 跟帖的父级评论
 */
public class CommentOneView extends LinearLayout {


    private CustomEllipseEndTextView commentTextView;
    private Context context;
    private Comment comment;

    public CommentOneView(Context context) {
        super(context);
        init(context);
    }

    public CommentOneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context mContext){
        context = mContext;
        inflate(context, R.layout.item_comment_one, this);
        commentTextView = findViewById(R.id.tv_comment);
        commentTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void updateTextColor(){
        // Reads the comment stored by setCommentContent; before any comment is bound, it falls
        // through to the normal colour.
        if(comment!=null&&comment.getStatus()==1){
            commentTextView.setTextColor(context.getResources().getColor(R.color.main_red_day));
        }else {
            commentTextView.setTextColor(context.getResources().getColor(R.color.color_0));
        }
    }

    public void setMaxLines(int maxLines){
        commentTextView.setMaxLines(maxLines);
        commentTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextSize(int textSize){
        // The argument is taken as dp and converted to pixels, so setTextSize(14) applies 14dp
        // expressed in px.
        commentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, textSize));
    }

    public CustomEllipseEndTextView getTextView(){
        return commentTextView;
    }

    /**
     * 设置评论内容
     * @param comment
     */
    public void setCommentContent(@NonNull Comment comment) {
        // Status 1 replaces the content with a fixed deleted-comment notice and skips the quoting
        // below.
        if(comment.getStatus()==1){
            commentTextView.setText("该评论已被删除");
        }else {
            List<CommentAtInfo> commentAtInfoList = comment.getCommentAtInfoList();
            String quality = "";
            if (commentAtInfoList == null || commentAtInfoList.size() == 0) {
                quality = comment.getQuality();
            } else {
                //有回复人，最多拼接前三个回复人的内容
                quality = comment.getQuality();
                int listSize = 0;
                if (commentAtInfoList.size() > 3) {
                    listSize = 3;
                } else {
                    listSize = commentAtInfoList.size();
                }

                CommentAtInfo commentAtInfo;
                // Null entries are skipped but still count toward the three; for example, quality
                // "hi" with entries a:x, b:y, c:z, d:w yields "hi//@a:x//@b:y//@c:z".
                for (int i = 0; i < listSize; i++) {
                    commentAtInfo = commentAtInfoList.get(i);
                    if (commentAtInfo != null) {
                        quality += "//@" + commentAtInfo.getUsername() + ":" + commentAtInfo.getContent();
                    }
                }
            }

            if (quality == null) {
                quality = "";
            }

            // Leading and trailing whitespace of the combined string is removed before display.
            quality = quality.trim();
            commentTextView.setText(quality);
        }
        // The comment is stored only after the text is set, so that updateTextColor sees the new
        // status.
        this.comment = comment;
        updateTextColor();
    }
}
