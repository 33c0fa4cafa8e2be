package com.lannonex.adapter;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.EquipmentListActivity;
import com.lannonex.activity.EquipmentMarketActivity;
import com.lannonex.util.SettingsPrefs;

/**
 * Sends logged-in users to the equipment list and everyone else to the market. The login check
 * uses the adapter's context.
 */
class EquipmentClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;

	EquipmentClickListener(PostDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (SettingsPrefs.isLoggedIn(adapter.context)) {
			final Intent intent = new Intent(v.getContext(), EquipmentListActivity.class);
			v.getContext().startActivity(intent);
		} else {
			final Intent intent = new Intent(v.getContext(), EquipmentMarketActivity.class);
			v.getContext().startActivity(intent);
		}
		
	}
}
