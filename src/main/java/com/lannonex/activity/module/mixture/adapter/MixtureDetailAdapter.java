/*
 * Binds replies under a mixed post into the item_mix_comment row: floor number, author, reply
 * time, praise count, text and a three-column image grid. Clicks on the pop-up icon and the praise
 * view go to the adapter's child click listener. Avatar taps open the author's profile and image
 * taps open an image viewer. Lifting a touch on the image grid opens VideoCommentDetailActivity
 * for that reply, with subType mapped to a string. setTextSize rebinds every row with a new
 * content font size.
 */
package com.lannonex.activity.module.mixture.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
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
import com.lannonex.activity.utils.ListUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.widget.PraiseView;
import com.lannonex.activity.module.video.VideoCommentDetailActivity;

import java.util.List;

/**
 * Title: MixtureDetailAdapter
 */
public class MixtureDetailAdapter extends BaseQuickAdapter<MixtureCommentBean, BaseViewHolder> {
    /**
     * Set by the caller: 1 sends "dzh" to the detail screen and any other value sends "tt".
     */
    private int subType;
    private int textSize;

    public MixtureDetailAdapter(List<MixtureCommentBean> data, int subType) {
        super(R.layout.item_mix_comment, data);
        this.subType = subType;
        // Content font size in sp, starting from UserSession's default.
        textSize=UserSession.getDefaultTextSize();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MixtureCommentBean item) {
        RecyclerView rvImg = helper.getView(R.id.rv_img );
        TextView tvContent = helper.getView(R.id.tv_content);
        LinearLayout llComment=helper.getView(R.id.ll_comment);
        View vLineLeft = helper.getView(R.id.v_line);
        ImageView sex = helper.getView(R.id.iv_sex);
        TextView levelDesc = helper.getView(R.id.tv_lv);
        RoundedImageView userAvatar = helper.getView(R.id.iv_user_avatar);
        TextView userName = helper.getView(R.id.tv_user_name);
        TextView tvFloor = helper.getView(R.id.tv_floor);
        tvFloor.setText(item.getFloor() + "楼");
        userName.setText(item.getUserName());
        TextView tvDate = helper.getView(R.id.tv_time);
        PraiseView praiseView = helper.getView(R.id.praiseView);
        ImageView ivPop = helper.getView(R.id.iv_pop);
        //设置字体大小
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // A null reply time gives an empty label rather than passing null to TimeFormatter.
        if (item.getReplyTime() == null) {
            tvDate.setText("");
        } else {
            tvDate.setText(TimeFormatter.formatTime(item.getReplyTime()));
        }
        praiseView.setPraiseCount(item.getPraiseCount());
        praiseView.setPraiseIcon(R.drawable.praise_default);
        praiseView.setTextColor(R.color.praise_default);
        // Registers both views with BaseQuickAdapter so their clicks reach the adapter's
        // item-child click listener and are not handled in this method.
        helper.addOnClickListener(R.id.iv_pop);
        helper.addOnClickListener(R.id.praiseView);
        //图片
        rvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
       // A null sex leaves the icon untouched. 0 and 1 each pick an icon, and any other value
       // hides it.
       if (item.getSex() != null) {
            sex.setVisibility(View.VISIBLE);
          if (item.getSex() == 0) {
                //0 女
                sex.setImageResource(R.drawable.female);
            }else if (item.getSex() == 1) {
                //1男
                sex.setImageResource(R.drawable.male);
            } else {
                sex.setVisibility(View.GONE);
            }
        }
       // An empty level description keeps the label's previous text.
       if (!TextUtils.isEmpty(item.getLevelDesc())) {
            levelDesc.setText(item.getLevelDesc());
        }
        ImageLoader2.loadAvatar(mContext, item.getUserId(), userAvatar);
        vLineLeft.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(item.getContent())){
            tvContent.setVisibility(View.GONE);
        }else{
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getContent());
        }
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.openUserProfile(mContext, item.getUserId(), item.getUserName());
            }
        });

        // A null or empty image list hides the grid entirely.
        if (ListUtils.isEmpty(item.getImages())) {
            rvImg.setVisibility(View.GONE);
        } else {
            rvImg.setVisibility(View.VISIBLE);
            // A recycled row keeps its ImageAdapter and only swaps in this item's images, so the
            // click listener set when that adapter was created stays in place.
            if(rvImg.getAdapter()==null) {
                ImageAdapter imageAdapter = new ImageAdapter(item.getImages(), "VIDEO_COMMENT");
                imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        UserProfileNavigator.openImageViewer(mContext, adapter.getData(), position);
                    }
                });
                rvImg.setAdapter(imageAdapter);
            }else{
                ((ImageAdapter) rvImg.getAdapter()).setNewData(item.getImages());
            }
        }
        // The listener is replaced on every bind, so it always refers to the current item. The row
        // position is read from helper when the touch ends, not when the row was bound.
        rvImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Only ACTION_UP starts the screen. The title repeats the floor label, so
                        // floor 5 gives "5楼".
                        mContext.startActivity(new Intent(mContext, VideoCommentDetailActivity.class)
                                .putExtra("subId", item.getSubjectId())
                                .putExtra("replyId", item.getId())
                                .putExtra("subType", subType == 1 ? "dzh" : "tt")
                                .putExtra("type", "MIXTURE")
                                .putExtra("title", item.getFloor() + "楼")
                                .putExtra("position", helper.getAdapterPosition()));
                        break;
                }
                // Returns true for every action, reporting each event as consumed by this
                // listener.
                return true;
            }
        });
    }

    /**
     * Stores the new sp size and rebinds all rows, because convert applies the size on each bind.
     */
    public void setTextSize(int textSize){
        this.textSize=textSize;
        notifyDataSetChanged();
    }
}
