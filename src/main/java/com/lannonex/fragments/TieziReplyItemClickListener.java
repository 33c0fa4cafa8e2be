/*
 * Opens the post detail screen for the tapped row of TieziReplyListFragement's list, passing the
 * subject id and the subject's own product source as the channel.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;

class TieziReplyItemClickListener implements AdapterView.OnItemClickListener {

    final TieziReplyListFragement fragment;

    TieziReplyItemClickListener(TieziReplyListFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // More rows than subjects shift positions back by one, e.g. 5 subjects in 6 rows maps
        // position 1 to subjects[0].
        if (fragment.subjects.size() < parent.getCount()) {
            position--;
        }

        // Positions outside subjects after the shift, such as 0 turned into -1, do nothing.
        if (position >= 0 && position < fragment.subjects.size()) {
            Intent intent = new Intent(fragment.activity, PostDetailActivity.class);
            intent.putExtra("subId", fragment.subjects.get(position).getSubId());
            intent.putExtra("channel", fragment.subjects.get(position).getProductSource());
            fragment.startActivity(intent);
        }
    }
}
