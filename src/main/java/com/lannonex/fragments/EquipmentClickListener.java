/*
 * Forwards a click on a tagged view to the fragment's dismountEquip, passing the tag as a string;
 * untagged views are ignored.
 */
package com.lannonex.fragments;

import android.view.View;

class EquipmentClickListener implements View.OnClickListener {
	
	final EquipmentListFragement fragment;
	
	EquipmentClickListener(EquipmentListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null) {
			fragment.dismountEquip(String.valueOf(view.getTag()));
		}
		
	}



}
