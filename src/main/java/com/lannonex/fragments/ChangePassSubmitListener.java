/*
 * Validates the change-password form on click and calls submitChange only when validation passes,
 * so nothing is sent for invalid input.
 */
package com.lannonex.fragments;

import android.view.View;

class ChangePassSubmitListener implements View.OnClickListener {
	
	final ChangePassFragement fragment;

	ChangePassSubmitListener(ChangePassFragement fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		if(fragment.validateForm()){
			fragment.submitChange();
		}
	}
}
