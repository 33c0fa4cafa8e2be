/*
 * Opens the board list for a row's board label, taking the board id and name from the clicked
 * view's tag.
 */
package com.lannonex.adapter;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.SubBoardListActivity;

class BoardClickListener implements View.OnClickListener {
    private final int position;
    final SubjectListAdapter adapter;
    
    BoardClickListener(SubjectListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, SubBoardListActivity.class);
        String subIdAndName = String.valueOf(v.getTag());
        // The tag has the form "id;name" as set by the subject adapter, so "12;News" gives subId
        // 12 and name "News"; a non-numeric id makes Integer.valueOf throw.
        i.putExtra("subId", Integer.valueOf(subIdAndName.split(";")[0]));
        // An adapter channel of 0 falls back to the row's own product source.
        i.putExtra("channel", adapter.channel == 0 ? adapter.subjects.get(position).getProductSource() : adapter.channel);
        i.putExtra("name", subIdAndName.split(";")[1]);
        adapter.context.startActivity(i);

    }
}
