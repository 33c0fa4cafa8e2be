/*
 * Asks for confirmation before unfollowing. FollowListAdapter stores the row position as the
 * cancel view's tag, and that position selects the user named in the dialog. Confirming hands the
 * position to UnfollowConfirmListener, and cancelling just closes the dialog.
 */
package com.lannonex.fragments;

import android.app.AlertDialog;
import android.view.View;

class UnfollowClickListener implements View.OnClickListener {

    final FollowListAdapter adapter;
    UnfollowClickListener(FollowListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        if (view == null){
            return;
        }
        if (view.getTag() == null){
            return;
        }
        if (view.getTag() instanceof Integer){
            int position = (Integer) view.getTag();
            // A position beyond the current list, for example after rows were removed since the
            // view was bound, is ignored.
            if (position < adapter.fragment.followers.size()){
                AlertDialog alertDialog = new AlertDialog.Builder(adapter.fragment.context)
                        .setMessage("确定要取消对\""+adapter.fragment.followers.get(position).getUserName()+"\""+"的关注吗？")
                        .setPositiveButton("确认", new UnfollowConfirmListener(this,position))
                        .setNegativeButton("取消", null)
                        .create();
                alertDialog.show();
            }
        }
    }
}
