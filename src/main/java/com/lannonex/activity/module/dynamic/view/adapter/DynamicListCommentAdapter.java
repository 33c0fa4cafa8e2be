/*
 * Shows a post's comments one per row as HTML: the sender's nickname in blue followed by a colon,
 * then the comment text.
 */
package com.lannonex.activity.module.dynamic.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;

import java.util.List;

public class DynamicListCommentAdapter extends CustomerBaseQuickAdapter {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper, (Comment) item);
    }

    public DynamicListCommentAdapter(Context context, List data) {
        super(R.layout.mop_item_dynamic_list_comment, data);
        this.context = context;
    }

    protected void bindComment(BaseViewHolder holder, Comment item) {
        TextView ctvComment = holder.getView(R.id.ctv_comment);
        String atUserNickName = "";
        User atUser = item.getSender();
        if (atUser != null) {
            atUserNickName = atUser.getNickName();
        }

        // A missing sender or empty nickname leaves an empty colored span, so only the text shows;
        // nickname "abc" with text "ok" gives "abc:ok".
        String quality = "<font color='#3e81d3'>" + (!TextUtils.isEmpty(atUserNickName) ? atUserNickName + ":" : "") + "</font>" + item.getQuality();
        ctvComment.setText(Html.fromHtml(quality));
    }
}
