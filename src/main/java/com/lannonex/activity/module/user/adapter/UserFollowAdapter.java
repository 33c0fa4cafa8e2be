/*
 * Renders each User as a follow-list row with avatar, gender icon, name and a button labelled by
 * listType: 移除粉丝 for "fans", 取消关注 otherwise. The button's taps go to the adapter's child click
 * listener, while tapping the avatar opens that user's profile.
 */
package com.lannonex.activity.module.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.User;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.UserProfileNavigator;

import java.util.List;

public class UserFollowAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    //fans 粉丝，其他为关注
    String listType;

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        bindUser(helper, item);

    }

    public UserFollowAdapter(List<User> data, String listType) {
        super(R.layout.item_user_follow, data);
        this.listType = listType;
    }

    protected void bindUser(BaseViewHolder helper, final User user) {
        TextView tvFollow = helper.getView(R.id.tv_is_follow);
        ImageView ivGender = helper.getView(R.id.iv_right_h);
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageLoader2.loadAvatar(mContext, user.getUid(), ivHead);
        // listType must be non-null, since equals is called on it.
        if (listType.equals("fans")) {
            tvFollow.setText("移除粉丝");
        } else {
            tvFollow.setText("取消关注");
        }
        // Registers tv_is_follow with BaseQuickAdapter so its taps reach the
        // OnItemChildClickListener set by the owner.
        helper.addOnClickListener(R.id.tv_is_follow);
        // Sex 0 loads the female icon and 1 the male; any other value leaves iv_right_h untouched.
        if (user.getSex() == 0) {
            ImageLoader2.loadResource(mContext, R.drawable.female, ivGender);
        } else if (user.getSex() == 1) {
            ImageLoader2.loadResource(mContext, R.drawable.male, ivGender);
        }
        helper.setText(R.id.tv_name, user.getUserName());
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.navigateTo(mContext, Long.valueOf(user.getUid()), user.getUserName());
            }
        });
    }

}
