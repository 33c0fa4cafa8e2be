/*
 * Runs the fragment's form validation on a click and sends the bind request only when it passes,
 * so invalid input never reaches the server.
 */
package com.lannonex.fragments;

import android.view.View;

class BindPhoneSubmitListener implements View.OnClickListener {
	final BindePhoneFragement fragment;

	BindPhoneSubmitListener(BindePhoneFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (fragment.validateForm()) {
			fragment.submitBindPhone();
		}
	}
}
