/*
 * Header row of a comment detail view showing one comment's avatar, name, time, content, like
 * count and label. Every constructor runs initView, which builds the round-avatar image options,
 * inflates the layout, finds the child views and attaches click listeners. setComment stores the
 * comment and fills the views. A like click needs a logged-in user, updates the comment and the
 * count on screen, and passes the comment to the listener; a report click only shows a toast.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.douyinvideo.util.CountFormatter;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;
import com.lannonex.activity.utils.ToastUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class DouyinCommentHeaderView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private Comment comment;
    public ImageView avatar;
    public ImageView zanIcon;
    public LinearLayout layoutBg;
    public TextView userName;
    public TextView timeText;
    public CommentOneView commentContent;
    public LinearLayout layoutZan;
    public TextView reportText;
    public TextView zanCount;
    public ImageView labelImage;
    public TextView allCommentText;
    /**
     * Told about like changes in onClick; may stay null, and then the like is only updated on
     * screen.
     */
    private ActionListener itemTypeListener;


    public void setmOnItemTypeGenericListener(ActionListener itemTypeGenericListener) {
        this.itemTypeListener = itemTypeGenericListener;
    }

    /**
     * Built in initView before inflation: a circular image that uses the default avatar while
     * loading and on error.
     */
    protected DisplayOptions imageConfig;
    public DouyinCommentHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public DouyinCommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DouyinCommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public void setComment(Comment comment){
        this.comment = comment;
        bindData();
    }
    protected void buildImageConfig(int loading, int error, boolean isRound) {
        imageConfig = new DisplayOptions.Builder()
                .setLoadingRes(loading)
                .setErrorRes(error)
                .setCircle(isRound)
                .build();
    }

    private void initView(Context context) {
        this.context = context;
        buildImageConfig(R.drawable.uicw_ic_default_user_avatar, R.drawable.uicw_ic_default_user_avatar, true);
        inflate(context, R.layout.douyin_video_comment_detail_head, this);
        layoutBg = (LinearLayout) findViewById(R.id.layout_bg);
        layoutZan = (LinearLayout) findViewById(R.id.layout_zan);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        zanIcon = (ImageView) findViewById(R.id.iv_zan);
        userName = (TextView) findViewById(R.id.tv_username);
        commentContent = (CommentOneView) findViewById(R.id.commentOneView);
        timeText = (TextView) findViewById(R.id.tv_time);
        reportText = (TextView) findViewById(R.id.tv_report);
        zanCount = (TextView) findViewById(R.id.tv_zan_number);
        labelImage = (ImageView) findViewById(R.id.im_label);
        allCommentText = (TextView) findViewById(R.id.tv_all_comment);
        // The content view's text size is fixed at 15 here, whatever the layout sets.
        commentContent.setTextSize(15);
        reportText.setOnClickListener(this);
        layoutZan.setOnClickListener(this);
        avatar.setOnClickListener(this);
        userName.setOnClickListener(this);
    }
    /**
     * comment must be non-null. When the sender is null, the avatar and name keep whatever they
     * showed before.
     */
    private void bindData() {
        commentContent.setCommentContent(comment);
        User user = comment.getSender();
        if (user != null) {
            ImageLoader2.getInstance().displayImage(user.getAvatarUrl(), avatar, imageConfig);
            userName.setText(user.getNickName());
        }
        // NumberUtils.toLong turns a null or non-numeric create time into 0 instead of throwing.
        timeText.setText(UrlUtils.formatTime(NumberUtils.toLong(comment.getCreateTime())));
        zanCount.setText(CountFormatter.format(comment.getLikedNum()));
        zanIcon.setSelected(comment.isLiked());
        // Only the exact string "1" shows the label; null or any other value hides it.
        if("1".equals(comment.getLabelFlag())){
            labelImage.setVisibility(VISIBLE);
        }else{
            labelImage.setVisibility(GONE);
        }
        commentContent.updateTextColor();
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()){

            case R.id.layout_zan:
                // When checkLogin returns false, nothing on the comment changes.
                if(UserSession.checkLogin(context)){
                    // An already-liked comment returns early with a toast, so this path only goes
                    // from unliked to liked.
                    if (comment.isLiked()) {
                        ToastUtils.showText(context, "您已赞过~");
                        return;
                    }
                    // A like count that is not a plain integer parses as 0, so it becomes 1 after
                    // the like. For example "12" becomes 13.
                    int zanCountInt = NumberUtils.toInt(comment.getLikedNum());
                    zanIcon.setSelected(!zanIcon.isSelected());
                    if(zanIcon.isSelected()){
                        zanCountInt++;
                    }else {
                        zanCountInt--;
                    }
                    comment.setLikedNum(zanCountInt+"");
                    // The new count is shown as a plain number, not through CountFormatter as in
                    // bindData.
                    zanCount.setText(zanCountInt+"");
                    comment.setLiked(zanIcon.isSelected());
                    if (itemTypeListener != null) {
                        // Passes position 0 and the updated comment along with the action code.
                        itemTypeListener.onAction(0, 100013, comment);
                    }
                }
                break;
            case R.id.tv_report:
                ToastUtils.showText(context, "举报成功~");



                break;
        }

    }
}
