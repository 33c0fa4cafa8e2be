/*
 * Shows the username clear button as soon as characters are inserted into the watched field. It
 * never hides the button itself.
 */
package com.lannonex.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonWatcher implements TextWatcher {

    final LoginFragement fragment;

    ClearButtonWatcher(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, so a pure deletion (count 0) leaves the
        // button as it was.
        if (count > 0) {
            fragment.clearUsernameButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
