/*
 * Opens the detail screen for a tapped notice. A system notice (operation 0) opens its URL in
 * WebViewActivity with a system-message title, but only when it has a URL. Any other notice opens
 * PostDetailActivity with its subject id, and its product source as the channel.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.model.NoticeListItem;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragement fragment;

    MessageListItemClickListener(MessageListFragement msgListFrag) {
        this.fragment = msgListFrag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the list view reports more rows than there are notices, the first row is treated as
        // a header and the position is shifted down by one. For example, with one header, tapping
        // row 1 selects notice 0.
        if(fragment.notices.size() < parent.getCount()){
            position--;
        }
        // Drops taps on the header row (position -1) or on any row past the last notice.
        if(position >= 0 && position < fragment.notices.size()){
            NoticeListItem notice = fragment.notices.get(position);
            if(notice.getOperation() == 0){
                if(!TextUtils.isEmpty(notice.getUrl())){
                    Intent itemIntent = new Intent(fragment.activity, WebViewActivity.class);
                    itemIntent.putExtra("url", notice.getUrl());
                    itemIntent.putExtra("title", "系统消息");
                    fragment.startActivity(itemIntent);
                }
            }else{
                Intent intitemIntent = new Intent(fragment.activity, PostDetailActivity.class);
                intitemIntent.putExtra("subId", notice.getSubjectId());
                intitemIntent.putExtra("channel", notice.getProductSource());
                fragment.startActivity(intitemIntent);
            }
        }
    }
}
