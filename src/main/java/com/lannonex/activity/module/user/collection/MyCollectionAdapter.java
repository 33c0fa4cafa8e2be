/*
 * Binds each saved post to one row of the item_collection layout, showing its title, its owner's
 * nickname and its formatted comment count.
 */
package com.lannonex.activity.module.user.collection;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.utils.NumberFormatUtils;

import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class MyCollectionAdapter extends BaseQuickAdapter<Post, BaseViewHolder> {

    public MyCollectionAdapter(List<Post> data) {
        super(R.layout.item_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Post item) {
        // All binding is delegated to bindItem, so a subclass can override that method without
        // touching convert.
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, Post item) {
        helper.setText(R.id.tv_title, item.getTitle());
        User user = item.getOwner();

        // The nickname is set only when the owner check passes; otherwise the name view is left as
        // it is.
        if (!CollectionUtils.isEmpty(user)) {
            helper.setText(R.id.tv_username, user.getNickName());
        }

        // NumberUtils.toInt turns a null or non-numeric count into 0, so text such as "abc" is
        // formatted as 0.
        helper.setText(R.id.tv_comment_count, NumberFormatUtils.format(NumberUtils.toInt(item.getCommentNum())));
    }
}
