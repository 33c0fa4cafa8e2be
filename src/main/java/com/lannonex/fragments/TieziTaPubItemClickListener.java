/*
 * Opens the post detail screen for the tapped row of TieziTaPubListFragement's list, passing the
 * subject id and a channel chosen from the subject's board name.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;

class TieziTaPubItemClickListener implements AdapterView.OnItemClickListener {

    final TieziTaPubListFragement fragment;

    TieziTaPubItemClickListener(TieziTaPubListFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // When the list shows more rows than there are subjects, positions shift back by one; e.g.
        // 8 subjects in 9 rows maps position 1 to subjects[0] and position 0 to -1.
        if (fragment.subjects.size() < parent.getCount()) {
            position--;
        }
        // Positions outside subjects after the shift do nothing.
        if (position >= 0 && position < fragment.subjects.size()) {
            Intent intent = new Intent(fragment.activity, PostDetailActivity.class);
            intent.putExtra("subId", fragment.subjects.get(position).getSubId());
            // Channel is 1 when the board name is null or starts with 大杂烩, and 2 otherwise.
            intent.putExtra("channel",
                    fragment.subjects.get(position).getMainPlateName() != null ? (fragment.subjects.get(position)
                            .getMainPlateName().startsWith("大杂烩") ? 1 : 2) : 1);
            fragment.startActivity(intent);
        }
    }
}
