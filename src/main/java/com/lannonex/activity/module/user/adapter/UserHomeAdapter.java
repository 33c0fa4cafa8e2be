/*
 * Holds String items with layout id 0 and sends each bind to bindText, which does nothing here.
 * Its protected constructor limits creation to subclasses or same-package code.
 */
package com.lannonex.activity.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserHomeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindText(helper, item);

    }

    protected UserHomeAdapter() {
        super(0);
    }

    protected void bindText(BaseViewHolder helper, String item) {

    }
}
