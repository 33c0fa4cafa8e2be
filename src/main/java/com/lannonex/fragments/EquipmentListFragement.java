/*
 * Shows the current user's equipment: a header holds the currently worn item with its dismount
 * button, and below it comes the list of owned items. loadPage clears the items and requests the
 * user's bag by user id, ignoring pageNum, so every load fetches the whole list again. Server
 * replies go to response handler classes constructed with this fragment, and dismountEquip and
 * bindListener are package-visible so that code holding this fragment can call them. A result for
 * request code 1010 reloads the list from startPage.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.R;
import com.lannonex.adapter.EquipmentListAdapter;
import com.lannonex.model.EquipmentListItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class EquipmentListFragement extends AbstractMainFragement {

	FragmentActivity activity;
	EquipmentListAdapter adapter;
	
	List<EquipmentListItem> items = new ArrayList<EquipmentListItem>();
	ImageView equipPic;
	TextView equipName;
	TextView equipDescribe;
	Button equipButton;
	/**
	 * Read fresh from SettingsPrefs at each load, so a change of user shows on the next reload.
	 */
	private int userId;
	
	private View equipContainer;
	
	private View currentEquipView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		adapter = new EquipmentListAdapter(activity, items);

		// The header is built and added before startLoading so that the first response has
		// somewhere to show the current item.
		initCurrentEquipView();
		
		startLoading();

	}
	
	private void initCurrentEquipView() {
		// Night mode is read here rather than relying on the base class, because the header
		// colours below depend on it.
		nightMode = SettingsPrefs.isNightMode(activity);
		
		// Inflated with a null parent; addHeaderView supplies the list layout params.
		currentEquipView = LayoutInflater.from(activity).inflate(
				R.layout.list_item_my_current_equipment, null);
		
		equipPic = (ImageView) currentEquipView.findViewById(R.id.iv_equip_pic);
		equipName = (TextView) currentEquipView.findViewById(R.id.tv_equip_name);
		equipDescribe = (TextView) currentEquipView
				.findViewById(R.id.tv_equip_describ);
		TextView currentEquipText = (TextView) currentEquipView
				.findViewById(R.id.tv_current_equip);
		currentEquipText.setTextColor(MopUtils.getColorByTheme(activity, nightMode, R.color.color_six3, R.color.color_six9));
		equipDescribe.setTextColor(MopUtils.getColorByTheme(activity, nightMode, R.color.color_six3, R.color.color_six9));
		equipButton = (Button) currentEquipView.findViewById(R.id.btn_equip);
		equipContainer = currentEquipView.findViewById(R.id.lay_my_cur_equ);
		// The container background follows nightMode once, at creation; updateTheme only refreshes
		// the adapter.
		equipContainer.setBackgroundColor(getResources().getColor(nightMode ? R.color.my_equipment_bg_night : R.color.my_equipment_bg_day));
		getListView().addHeaderView(currentEquipView);

		equipButton.setOnClickListener(new EquipmentClickListener(this));
	}
	
	private void updateEmptyHint() {
		// An empty item list shows the no-equipment text; otherwise the text is cleared so it does
		// not show over the rows.
		if (items.size() == 0) {
			emptyTextView.setText("暂时没有查到可用装备~");
		} else {
			emptyTextView.setText("");
		}
	}

	/**
	 * Shows the progress bar before the request; the reply goes to EquipmentResponseHandler.
	 */
	final void dismountEquip(String equipId) {
		showProgressBar();
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);
		
		RequestParams params = new RequestParams();
		params.put("equipId", equipId);

		httpClient.get(activity, "http://api.portal.example/hi/dismount/equip.json",params, 
				new EquipmentResponseHandler(this));
	}

	/**
	 * Gives the adapter a mount listener that holds this fragment; it is separate from
	 * onViewCreated, so rows show no mount action until this runs.
	 */
	final void bindListener() {
		adapter.setOnEquipClickListener(new EquipmentMountListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 1010 triggers a reload, from startPage.
		if (requestCode == 1010
				&& resultCode == Activity.RESULT_OK) {
			loadPage(startPage);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void loadPage(int pageNum) {
		userId = SettingsPrefs.getUserId(activity);
		
		// Clearing first means a reload replaces the list instead of adding to it; the rows stay
		// empty until the response arrives.
		items.clear();
		
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);

		RequestParams params = new RequestParams();
		// The request depends only on userId, so every pageNum gets the same full bag.
		params.put("userId", userId);

		httpClient.get(activity, "http://api.portal.example/hi/bag-equip.json", params,
				new MyEquipmentResponseHandler(this));
	}
	
	@Override
	public void updateTheme() {
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
}
