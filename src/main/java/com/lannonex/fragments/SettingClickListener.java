/*
 * Routes clicks in the settings screen by view id. The password and phone-binding rows open
 * OtherETCActivity with the layout id to show. The logout button asks the fragment for its
 * confirmation dialog.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.OtherETCActivity;
import com.lannonex.activity.R;

class SettingClickListener implements View.OnClickListener{
    final MySettingFragement fragment;

    SettingClickListener(MySettingFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but started only for the two layout rows, so logout
        // and unknown ids leave it unused.
        Intent intent = new Intent(fragment.activity, OtherETCActivity.class);
        switch (v.getId()) {
            case R.id.lay_set_change_pass:
                // OtherETCActivity receives the layout to inflate through the "layoutId" extra.
                intent.putExtra("layoutId", R.layout.fragment_change_pass);
                fragment.startActivity(intent);
                break;
            case R.id.lay_set_bind:
                intent.putExtra("layoutId", R.layout.fragment_binde_phone);
                fragment.startActivity(intent);
                break;
            case R.id.btn_set_logout:
                // Logout goes through the fragment's dialog instead of an activity.
                fragment.showLogoutDialog();
                break;
            default:
                break;
        }
    }
}
