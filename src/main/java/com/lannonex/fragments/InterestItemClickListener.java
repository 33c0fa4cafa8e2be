/*
 * Opens the user profile screen for a tapped list row. It passes the item's uid and user name as
 * extras and starts the screen for a result.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.model.InterestManListItem;

class InterestItemClickListener implements AdapterView.OnItemClickListener {

    final InteresTatListFragement fragment;

    InterestItemClickListener(InteresTatListFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list may contain a header row before the items
        if (fragment.items.size() < parent.getCount()) {
            // When the list view reports more rows than there are items, the tap is shifted by
            // one. For example, with 11 rows and 10 items, row 1 maps to item 0.
            position--;
        }
        // After the shift, a tap on the header gives -1 and is ignored.
        if (position >= 0 && position < fragment.items.size()) {
            InterestManListItem item = fragment.items.get(position);
            Intent intent = new Intent(fragment.activity, UserTaHiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("userId", item.getUid());
            bundle.putString("userName", item.getUserName());
            intent.putExtras(bundle);
            fragment.pageSize = position;
            // The item index doubles as the request code.
            fragment.startActivityForResult(intent, position);
        }
    }

}
