/*
 * Maps the three dialog buttons to screens. The first opens MyFollowListActivity with isFollow set
 * to false, and the second and third both open TagActivity. Every intent is built from the
 * fragment's context2.
 */
package com.lannonex.fragments;

import android.content.Intent;

import com.lannonex.activity.MyFollowListActivity;
import com.lannonex.activity.TagActivity;
import com.lannonex.views.MainDialog;

class TagDialogListener implements MainDialog.MainDialogButtonListener {

    final GzFragement fragment;

    TagDialogListener(GzFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSecondButtonClick() {
        fragment.startActivity(new Intent(fragment.context2, TagActivity.class));
    }

    @Override
    public void onThirdButtonClick() {
        Intent it = new Intent(fragment.context2, TagActivity.class);
        fragment.startActivity(it);
    }

    @Override
    public void onFirstButtonClick() {
        Intent it = new Intent(fragment.context2, MyFollowListActivity.class);
        it.putExtra("isFollow", false);
        fragment.startActivity(it);
    }

}
