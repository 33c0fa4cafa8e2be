/*
 * An adapter for posts picks one of four AttentionPresenter bind methods by each holder's view
 * type, and passes its context and the inherited imageOptions and itemOptions to that method.
 */
package com.lannonex.activity.module.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.presenter.AttentionPresenter;

public class AttentionPostAdapter extends CustomerBaseQuickAdapter<Post> {

    /**
     * context is passed to every presenter call, and nothing in this class sets it.
     */
    Context context;

    @Override
    protected void convert(BaseViewHolder helper, Post post) {
        convertByType(helper, post);
    }

    @Override
    public int getItemViewType(int position) {
        // The view types come from the base adapter unchanged.
        return super.getItemViewType(position);
    }

    protected void convertByType(BaseViewHolder helper, Post post) {
        // Types 0 to 3 each map to one presenter method. Any other type binds nothing, so a
        // recycled view keeps its old content.
        switch (helper.getItemViewType()) {
            case 0:
                AttentionPresenter.bindTypeZero(context, helper, post, imageOptions, itemOptions);
                break;
            case 1:
                AttentionPresenter.bindTypeOne(context, helper, post, imageOptions, itemOptions);
                break;
            case 2:
                AttentionPresenter.bindTypeTwo(context, helper, post, imageOptions, itemOptions);
                break;
            case 3:
                AttentionPresenter.bindTypeThree(context, helper, post, imageOptions, itemOptions);
                break;
        }
    }

    protected AttentionPostAdapter() {
        super(null);
    }
}
