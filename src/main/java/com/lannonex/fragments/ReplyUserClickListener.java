/*
 * Opens the user page (UserTaHiActivity) for the sender shown in a reply row. The sender's uid and
 * name are passed as extras, taken from the NoticeListItem that ReplyListAdapter stores in the
 * label's tag.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.model.NoticeListItem;

class ReplyUserClickListener implements View.OnClickListener{
    final ReplyListAdapter adapter;

    ReplyUserClickListener(ReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Views with no tag, or a tag of another type, are ignored; ReplyListAdapter clears the
        // tag for non-clickable senders.
        if(v != null && v.getTag() != null &&(v.getTag() instanceof NoticeListItem)){
            NoticeListItem item = (NoticeListItem)v.getTag();
            
            Intent intent = new Intent(adapter.fragment.activity, UserTaHiActivity.class);
            Bundle bdl=new Bundle();
            // The extras are "userId" and "userName", taken from the sender uid and the sender
            // name.
            bdl.putInt("userId", item.getSendUid());
            bdl.putString("userName", item.getSenderName());
            intent.putExtras(bdl);
            adapter.fragment.startActivity(intent);
        }
    }
}
