/*
 * Opens the author's profile when the name is tapped, using the uid and user name at the position
 * captured when the row was bound.
 */
package com.lannonex.adapter;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final SubjectListAdapter adapter;
    private final int position;
    
    NameClickListener(SubjectListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.startUserProfile(Integer.valueOf(adapter.subjects.get(position).getUid()), adapter.subjects.get(position).getUserName());
        
    }
}
