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
		if (null != v && null != v.getTag() && (v.getTag() instanceof Integer)) {
			int uid = (Integer) v.getTag();
			Intent intent1 = new Intent(adapter.fragment.activity, UserTaHiActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("userId", uid);
			intent1.putExtras(bundle1);
			adapter.fragment.startActivity(intent1);
		}
	}
	
}
