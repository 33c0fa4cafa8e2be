/*
 * Binds one notification row of the item_message layout for each NotifyEntity. The operation code
 * picks the title text and decides whether the avatar shows the sender's picture or the app logo.
 * The reply content is rendered as HTML, and the creation time is formatted by TimeFormatter.
 * convert passes each row straight to bindNotify, which is protected and can be overridden.
 */
package com.lannonex.activity.module.message.notify;

import android.os.Build;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.message.NotifyEntity;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.TimeFormatter;

import java.util.List;

public class NotifyAdapter extends BaseQuickAdapter<NotifyEntity, BaseViewHolder> {


    public NotifyAdapter(List<NotifyEntity> datas) {
        super(R.layout.item_message, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NotifyEntity item) {
        bindNotify(baseViewHolder, item);
    }

    protected void bindNotify(BaseViewHolder baseViewHolder, NotifyEntity chat) {
        RoundedImageView avatar = (RoundedImageView) baseViewHolder.getView(R.id.iv_head);
        // Codes 4, 3 and 5 each show a fixed reminder title and load the sender's avatar by uid;
        // code 2 shows a fixed title with the app logo.
        if (chat.getOperation() == 4)//回复
        {
            baseViewHolder.setText(R.id.tv_name, "回复提醒");
            ImageLoader2.loadAvatar(mContext, chat.getSendUid(), avatar);
        } else if (chat.getOperation() == 2) {
            baseViewHolder.setText(R.id.tv_name, "获得精华推荐");
            ImageLoader2.loadResource(mContext, R.mipmap.logo, avatar);
        } else if (chat.getOperation() == 3)//点赞
        {
            baseViewHolder.setText(R.id.tv_name, "点赞提醒");
            ImageLoader2.loadAvatar(mContext, chat.getSendUid(), avatar);
        } else if (chat.getOperation() == 5)//@
        {
            baseViewHolder.setText(R.id.tv_name, "@提醒");
            ImageLoader2.loadAvatar(mContext, chat.getSendUid(), avatar);
        } else {
            // Any other code, including unknown ones, uses the logo and shows the sender's name as
            // the title instead of a fixed text.
            ImageLoader2.loadResource(mContext, R.mipmap.logo, avatar);
            baseViewHolder.setText(R.id.tv_name, chat.getSendUser());
        }
        // Html.fromHtml(String, int) exists only from API 24, so older devices fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            baseViewHolder.setText(R.id.tv_content, Html.fromHtml(chat.getReplyContent(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        } else {
            baseViewHolder.setText(R.id.tv_content, Html.fromHtml(chat.getReplyContent()));
        }
        baseViewHolder.setText(R.id.tv_date, TimeFormatter.formatTime(chat.getCreateTime()));
    }
}
