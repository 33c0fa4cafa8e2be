/*
 * Fills a grid with the emoji face drawables from EmojiFaces. Each item is a drawable resource id
 * that is set straight into iv_face.
 */
package com.lannonex.activity.module.video.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.widget.emoji.EmojiFaces;

public class SelectFaceAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {

    public SelectFaceAdapter() {
        super(R.layout.item_face,EmojiFaces.getFaceResIds());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        bindFace(helper,item);
    }

    protected void bindFace(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_face,item);
    }
}
