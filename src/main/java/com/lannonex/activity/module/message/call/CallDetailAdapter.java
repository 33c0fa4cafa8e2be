/*
 * Renders chat messages with two layouts chosen by item type: type 0 uses item_chat_oneself and
 * type 1 uses item_chat_others, both registered in the constructor. Each row shows the message
 * content, its formatted creation time and the sender's avatar loaded by uid. The avatar is
 * registered as a clickable child, and CallDetailActivity handles that click.
 */
package com.lannonex.activity.module.message.call;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.message.ChatEntity;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.TimeFormatter;

import java.util.List;

public class CallDetailAdapter extends BaseMultiItemQuickAdapter {


    public CallDetailAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_chat_oneself);
        addItemType(1, R.layout.item_chat_others);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertEntity(baseViewHolder, (ChatEntity)o);
    }

    protected void convertEntity(BaseViewHolder helper, ChatEntity item) {
        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time,
                TimeFormatter.formatTime(item.getCreateTime()));
        ImageLoader2.loadAvatar(mContext, item.getSendUid(), iv_head);

        //设置点击事件
        helper.addOnClickListener(R.id.iv_head);
    }
}
