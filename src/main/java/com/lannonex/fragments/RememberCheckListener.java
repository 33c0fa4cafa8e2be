/*
 * Copies the remember-password checkbox state into the fragment's rememberPassword field. The
 * login response handlers read this field to decide whether to save credentials and enable
 * auto-login.
 */
package com.lannonex.fragments;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoginFragement fragment;

    RememberCheckListener(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.rememberPassword = isChecked;
    }

}
