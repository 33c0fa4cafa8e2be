/*
 * Binds each coin Message into the same item_message row layout. The avatar is always the app
 * logo, the title and content are copied as plain text, and the creation time string is shown as a
 * yyyy-MM-dd date. Nothing in the row varies by message type.
 */
package com.lannonex.activity.module.message.notify;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Message;

import java.util.List;

import net.gaoxin.easttv.framework.utils.DateUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class NotifyCoinAdapter extends CustomerBaseQuickAdapter<Message, BaseViewHolder> {


    private Context context;

    public NotifyCoinAdapter(Context context, List<Message> datas) {
        super(R.layout.item_message, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Message item) {
        bindMessage(baseViewHolder, item);
    }

    protected void bindMessage(BaseViewHolder baseViewHolder, Message msg) {
        ImageView avatar = baseViewHolder.getView(R.id.iv_head);
        TextView username = baseViewHolder.getView(R.id.tv_name);
        TextView content = baseViewHolder.getView(R.id.tv_content);
        TextView date = baseViewHolder.getView(R.id.tv_date);
        avatar.setImageResource(R.mipmap.logo);
        username.setText(msg.getTitle());
        content.setText(msg.getContent());
        // createTime is a string turned into a long by NumberUtils.toLong, which gives 0 for null
        // or non-numeric text, so such a message still shows a formatted date instead of throwing.
        date.setText(DateUtils.format(NumberUtils.toLong(msg.getCreateTime()), "yyyy-MM-dd"));
    }

}
