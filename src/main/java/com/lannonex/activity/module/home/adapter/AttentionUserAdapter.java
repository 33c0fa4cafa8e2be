/*
 * An adapter for users binds each row's avatar, name and click handler. The head image is loaded
 * through ImageLoader2 with the inherited imageOptions, and a tap on the row opens that user's
 * profile page.
 */
package com.lannonex.activity.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.views.CircleImageView;

import org.apache.commons.lang3.math.NumberUtils;

public class AttentionUserAdapter extends CustomerBaseQuickAdapter<User> {

    /**
     * context is used only by the click handler to open the profile, and nothing in this class
     * sets it.
     */
    Context context;

    @Override
    protected void convert(BaseViewHolder helper, User user) {
        bindUser(helper, user);
    }

    /**
     * user is final so that the anonymous click listener can read it when the row is tapped later.
     */
    protected void bindUser(BaseViewHolder helper, final User user) {
        LinearLayout llUser = (LinearLayout) helper.getView(R.id.ll_user);
        CircleImageView headView = (CircleImageView) helper.getView(R.id.civ_user_head);
        TextView nameView = (TextView) helper.getView(R.id.tv_user_name);

        ImageLoader2.getInstance().displayImage(user.getHeadUrl(), headView, imageOptions);
        nameView.setText(user.getName());
        llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The id goes through NumberUtils.toLong with a default of 0, so an id that is
                // null or not a number opens the profile with id 0 instead of throwing.
                UserProfileNavigator.openUserPage(context, NumberUtils.toLong(user.getId(), 0L), user.getName());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    protected AttentionUserAdapter() {
        super(null);
    }
}
