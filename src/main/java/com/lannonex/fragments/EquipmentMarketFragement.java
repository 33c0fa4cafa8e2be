/*
 * Shows the equipment market list and handles buying. onViewCreated creates the adapter, starts
 * loading and routes row clicks to EquipmentMarketItemClickListener. loadMarket requests the
 * user's mp value through BuyEquipmentResponseHandler. The package-visible fields equipId,
 * equipmentPrice, equipmentName and mp are kept here for those helper classes to share.
 */
package com.lannonex.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.lannonex.adapter.EquipmentAdapter;
import com.lannonex.model.EquipmentItem;

import java.util.ArrayList;
import java.util.List;

public class EquipmentMarketFragement extends AbstractMainFragement {

	FragmentActivity activity;
	EquipmentAdapter adapter;
	
	int equipId;
	int equipmentPrice;
	String equipmentName;
	
	List<EquipmentItem> items = new ArrayList<EquipmentItem>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		adapter = new EquipmentAdapter(activity, items);

		startLoading();

		getListView().setOnItemClickListener(new EquipmentMarketItemClickListener(
				this));
	}

	/**
	 * Shows the progress bar before the request; the request sends no parameters.
	 */
	final void loadMarket() {
		showProgressBar();
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);

		
		httpClient.get(activity, "http://api.portal.example/hi/getMp.json",
				new BuyEquipmentResponseHandler(this));
	}

	/**
	 * Holds the mp value shared with the helper classes; nothing in this class sets it.
	 */
	long mp;
	
	
	protected void updateEmptyHint() {
		// An empty market shows the no-new-equipment text; otherwise the text is cleared.
		if (items.size() == 0) {
			emptyTextView.setText("未查到新的装备哦~");
		} else {
			emptyTextView.setText("");
		}
	}

	@Override
	protected void loadPage(int pageNum) {
		// Page 1 calls startLoading first; the request that follows is the same for every page,
		// since pageNum is not sent.
		if (pageNum == 1) {
			startLoading();
		}
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);
		httpClient.get(activity, "http://api.portal.example/hi/market.json",
				new EquipmentMarketResponseHandler(this));
		
	}
	
	@Override
	public void updateTheme() {
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
}
