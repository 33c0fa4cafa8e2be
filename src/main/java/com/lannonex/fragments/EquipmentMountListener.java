/*
 * Sends a mount request when the list adapter reports an equipment click, using the clicked view's
 * tag as equipId and the persisted cookies, so the request carries the stored session.
 */
package com.lannonex.fragments;

import android.view.View;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.adapter.EquipmentListAdapter;

class EquipmentMountListener implements EquipmentListAdapter.OnEquipClickListener {
	
	final EquipmentListFragement fragment;
	
	EquipmentMountListener(EquipmentListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEquipClick(View v) {
		fragment.showFooter();
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(fragment.activity);
		httpClient.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		params.put("equipId", String.valueOf(v.getTag()));
		String url = "http://rest.portal.example/hi/mount/equip.json";
		// ActionResponseHandler handles the reply asynchronously and receives this listener, not
		// the fragment.
		httpClient.get(fragment.activity, url, params, new ActionResponseHandler(this));
	}

}
