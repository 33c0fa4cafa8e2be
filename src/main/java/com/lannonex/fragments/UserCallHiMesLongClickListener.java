/*
 * Long-pressing a message row asks for confirmation in an AlertDialog. Its confirm button passes
 * the row's message index through DeleteConfirmListener2 to the fragment's deleteMessage, and its
 * cancel button just closes the dialog.
 */
package com.lannonex.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class UserCallHiMesLongClickListener implements AdapterView.OnItemLongClickListener {

	final UserCallHiMesListFragement fragment;
	
	UserCallHiMesLongClickListener(UserCallHiMesListFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position;
		// the list has a header row when it holds more rows than messages
		if (fragment.messages.size() < parent.getCount()) { 
			index = position - 1;
		}
		// Header and out-of-range positions open no dialog.
		if (index >= 0 && index < fragment.messages.size()) {
			// Any earlier dialog is dismissed first, so only one prompt is shown and
			// fragment.dialog refers to it.
			if (null != fragment.dialog) {
				fragment.dialog.dismiss();
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.context);
			fragment.dialog = dialog.setMessage("确定要删除此信息？").setPositiveButton("确认",
					new DeleteConfirmListener2(this, index)).setNegativeButton("取消", null).create();
			fragment.dialog.show();
		}
		// Returning false reports the long press as not consumed.
		return false;
	}

}
