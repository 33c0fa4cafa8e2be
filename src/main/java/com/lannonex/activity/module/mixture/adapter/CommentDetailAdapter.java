/*
 * Binds comments into the item_video_comment row: author name, avatar, sex icon, level, reply
 * time, text and a three-column image grid. The row at adapter position 0 gets a white background
 * and no left divider, while the others get the divider tint and a visible divider. Content text
 * uses an sp size read once from UserSession. Avatar taps open the author's profile, and image
 * taps open a preview at the tapped index.
 */
package com.lannonex.activity.module.mixture.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.mixture.MixtureCommentBean;
import com.lannonex.activity.module.video.adapter.ImageAdapter;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.TimeFormatter;

import java.util.List;

/**
 * 评论详情
 */
public class CommentDetailAdapter extends BaseQuickAdapter<MixtureCommentBean, BaseViewHolder> {

    /**
     * Content font size in sp, set once from UserSession's default. This adapter has no method to
     * change it.
     */
    private int textSize;

    public CommentDetailAdapter(List<MixtureCommentBean> data) {
        super(R.layout.item_video_comment, data);
         textSize = UserSession.getDefaultTextSize();
    }

    @Override
    protected void convert(BaseViewHolder helper, final MixtureCommentBean item) {
        final RecyclerView rvImg = helper.getView(R.id.rv_img);
        LinearLayout llCommentItem = helper.getView(R.id.ll_comment_item);
        TextView tvContent = helper.getView(R.id.tv_content);
        View vLineLeft = helper.getView(R.id.v_line);
        ImageView sex = helper.getView(R.id.iv_sex);
        TextView levelDesc = helper.getView(R.id.tv_lv);
        RoundedImageView userAvatar = helper.getView(R.id.iv_user_avatar);
        TextView userName = helper.getView(R.id.tv_user_name);
        TextView tvFloor = helper.getView(R.id.tv_floor);
        // The floor label gets its text but stays hidden in this layout.
        tvFloor.setVisibility(View.GONE);
        tvFloor.setText(item.getFloor() + "楼");
        userName.setText(item.getUserName());
        TextView tvDate = helper.getView(R.id.tv_time);
        tvDate.setText(TimeFormatter.formatTime(item.getReplyTime()));
        // A new three-column grid manager is set on every bind.
        rvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
        vLineLeft.setVisibility(View.VISIBLE);
        // A null sex leaves the icon's visibility and image unchanged. 0 and 1 each pick an icon,
        // and any other value hides it.
        if (item.getSex() != null) {
            sex.setVisibility(View.VISIBLE);
            if (item.getSex() == 0) {
                //女
                sex.setImageResource(R.drawable.female);
            } else if (item.getSex() == 1) {
                //男
                sex.setImageResource(R.drawable.male);
            } else {
                sex.setVisibility(View.GONE);
            }
        }
        // An empty level description leaves the label's text as it was.
        if (!TextUtils.isEmpty(item.getLevelDesc())) {
            levelDesc.setText(item.getLevelDesc());
        }
        // The position is read when the row is bound, so only the row bound at index 0 is styled
        // with the white background and no divider.
        if (helper.getAdapterPosition() == 0) {
            vLineLeft.setVisibility(View.GONE);
            llCommentItem.setBackgroundColor(ThemeUtils.getThemeColor(mContext, R.attr.white));
        } else {
            vLineLeft.setVisibility(View.VISIBLE);
            llCommentItem.setBackgroundColor(ThemeUtils.getThemeColor(mContext, R.attr.line_divider_tint));
        }

        ImageLoader2.loadAvatar(mContext, item.getUserId(), userAvatar);
        if (!TextUtils.isEmpty(item.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        //字体大小
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.openUserProfile(mContext, item.getUserId(), item.getUserName());
            }
        });
        // Each bind builds a new ImageAdapter over this item's own image list, tagged
        // "VIDEO_COMMENT".
        if (item.getImages() != null && item.getImages().size() > 0) {
            rvImg.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(item.getImages(), "VIDEO_COMMENT");
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The preview receives the grid's whole image list and the tapped index.
                    UserProfileNavigator.openImagePreview(mContext, adapter.getData(), position);
                }
            });
            rvImg.setAdapter(imageAdapter);
        } else {
            rvImg.setVisibility(View.GONE);
        }
    }
}
