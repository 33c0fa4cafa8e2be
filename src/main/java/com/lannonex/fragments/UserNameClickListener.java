/*
 * Opens the user page (UserTaHiActivity) for the sender of a "like" notice, reading the
 * NoticeListItem that MessageListAdapter stores in the type label's tag.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.model.NoticeListItem;

class UserNameClickListener implements View.OnClickListener{
    final MessageListAdapter adapter;

    UserNameClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast without a type check. This relies on MessageListAdapter giving this
        // listener only views tagged with a NoticeListItem.
        if(v != null && v.getTag() != null){
            NoticeListItem item = (NoticeListItem)v.getTag();

            Intent intent = new Intent(adapter.fragment.activity, UserTaHiActivity.class);
            Bundle bdl=new Bundle();
            // Same extras as the reply list's user click: the sender uid as "userId" and the
            // sender name as "userName".
            bdl.putInt("userId", item.getSendUid());
            bdl.putString("userName", item.getSenderName());
            intent.putExtras(bdl);
            adapter.fragment.startActivity(intent);
        }
    }
}
