/*
 * Binds each conversation entry to the item_message row: partner name, last message, formatted
 * last time, an unread marker shown only when the unread count is above zero, and the partner's
 * avatar loaded by uid. The untyped convert callback casts every item to ChatEntity and hands it
 * to convertEntity, so the list must hold only ChatEntity objects.
 */
package com.lannonex.activity.module.message.call;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.message.ChatEntity;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.TimeFormatter;

import java.util.List;

public class CallAdapter extends BaseQuickAdapter {

    public CallAdapter(List data) {
        super(R.layout.item_message, data);
    }



    protected void convertEntity(BaseViewHolder helper, ChatEntity item) {
        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        helper.setText(R.id.tv_name, item.getRelativeUserName());
        helper.setText(R.id.tv_content, item.getLastMsg());
        helper.setText(R.id.tv_date,
                TimeFormatter.formatTime(item.getLastTime()));
        helper.setVisible(R.id.iv_unread, item.getUnreadCount() > 0);
        ImageLoader2.loadAvatar(mContext, item.getRelativeUid(), iv_head);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertEntity(baseViewHolder, (ChatEntity) o);
    }
}
