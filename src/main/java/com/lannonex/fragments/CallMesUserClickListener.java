/*
 * Opens UserTaHiActivity for the user whose uid is stored as an Integer tag on the clicked avatar,
 * passing it as userId and starting the activity from the fragment.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannonex.activity.UserTaHiActivity;

class CallMesUserClickListener implements View.OnClickListener {

	final CallMesListAdapter adapter;
	CallMesUserClickListener(CallMesListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Views without an Integer tag are ignored.
		if (null != v && null != v.getTag() && (v.getTag() instanceof Integer)) {
			int uid = (Integer) v.getTag();
			Intent intent = new Intent(adapter.fragment.activity, UserTaHiActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("userId", uid);
			intent.putExtras(bundle);
			adapter.fragment.startActivity(intent);
		}
	}
	
}
