/*
 * Opens the author's profile when the avatar is tapped, using the uid and user name stored in the
 * adapter's list at the position captured when the row was bound.
 */
package com.lannonex.adapter;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final SubjectListAdapter adapter;
    private final int position;
    
    AvatarClickListener(SubjectListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.startUserProfile(Integer.valueOf(adapter.subjects.get(position).getUid()), adapter.subjects.get(position).getUserName());
    }
}
