/*
 * Shows a long toast with the clicked view's string form, prefixed with "arg0". It changes no
 * state.
 */
package com.lannonex.fragments;

import android.view.View;

import com.lannonex.util.ToastHelper;

class DebugClickListener implements View.OnClickListener {
	final UserCallListAdapter adapter;

	DebugClickListener(UserCallListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View arg0) {
		ToastHelper.showLongToast(adapter.fragment.context, "arg0" + arg0);
	}

}
