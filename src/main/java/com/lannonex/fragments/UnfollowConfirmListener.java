/*
 * Runs when the unfollow dialog is confirmed. It passes the position captured when the dialog was
 * created to the fragment's unfollow method, reaching the fragment through the listener and its
 * adapter.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {

    private final int position;
    final UnfollowClickListener listener;

    UnfollowConfirmListener(UnfollowClickListener listener,int position){

        this.position = position;
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        listener.adapter.fragment.unfollow(position);
    }
}
