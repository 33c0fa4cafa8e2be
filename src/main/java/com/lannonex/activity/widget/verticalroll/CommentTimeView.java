/*
 * Shows one comment as a row with a round sender avatar and the comment text, inflated from
 * item_comment_animal into this RelativeLayout. Only the Comment constructor builds display
 * options and fills the row. A null comment keeps the row's size but makes its background
 * transparent and its children invisible, which leaves a blank slot.
 */
package com.lannonex.activity.widget.verticalroll;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;
import com.lannonex.views.CircleImageView;

public class CommentTimeView extends RelativeLayout {
    private CircleImageView avatarView;
    protected DisplayOptions displayOptions;
    private Comment comment;
    private TextView commentText;

    /**
     * This is the only constructor that sets comment; it and the avatar options must be assigned
     * before initView reads them.
     */
    public CommentTimeView(Context context, Comment comment) {
        super(context);
        this.comment = comment;
        buildDisplayOptions(R.drawable.uicw_ic_default_user_avatar,R.drawable.uicw_ic_default_user_avatar,true);
        initView();
    }


    /**
     * Used when inflating from XML: comment stays null and displayOptions stay unset, so initView
     * takes the hidden branch.
     */
    public CommentTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Protected, so subclasses can choose other placeholders; the Comment constructor uses the
     * same avatar resource both while loading and on error.
     */
    protected void buildDisplayOptions(int loadingRes, int errorRes, boolean cacheOnDisk) {
        DisplayOptions.Builder optionsBuilder = new DisplayOptions.Builder();
        displayOptions = optionsBuilder.setLoadingRes(loadingRes).setErrorRes(errorRes).setCacheOnDisk(cacheOnDisk).build();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_comment_animal, this);
        // Both dimensions wrap content, and the params are of the LinearLayout type.
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        commentText = (TextView) findViewById(R.id.comment_tv);
        avatarView = (CircleImageView) findViewById(R.id.user_icon);
        // INVISIBLE rather than GONE keeps every child measured, so an empty row takes the same
        // space as a filled one.
        if (comment == null) {
            findViewById(R.id.root_rl).setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
            avatarView.setVisibility(View.INVISIBLE);
            commentText.setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_content_rl).setVisibility(View.INVISIBLE);
        } else {
            // The sender id is a string, and NumberUtils.toLong returns 0 instead of throwing when
            // it is null or not numeric. For example, "12a" gives 0, so the avatar URL is built
            // for id 0.
            ImageLoader2.getInstance().display(UrlUtils.getAvatarUrl(org.apache.commons.lang3.math.NumberUtils.toLong((comment.getSender().getId()))), avatarView, displayOptions);
            commentText.setText(comment.getTitle());
            // Newly sent comments are tinted gold; other comments keep the text color from the
            // layout.
            if (comment.isNewSend()){
               commentText.setTextColor(getResources().getColor(R.color.gold));
            }
        }
    }


}
