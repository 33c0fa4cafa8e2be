/*
 * Builds the owned-equipment screen from the server reply. An empty equipment list hides the list
 * and shows a button leading to the market. Otherwise the list is filled, the current-equipment
 * header is set, and the adapter and listeners are bound. The header is either a disabled gray
 * state or an enabled green unequip button with the item's name, color, description and picture.
 * MopUtils.handleResponseError sees the raw bytes before parsing, and parse failures are only
 * printed.
 */
package com.lannonex.fragments;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.EquipmentListActivity;
import com.lannonex.activity.R;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.EquipmentItem;
import com.lannonex.result.MyEquipmentResult;
import com.lannonex.util.MopUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

class MyEquipmentResponseHandler extends AsyncHttpResponseHandler {

	MyEquipmentResponseHandler(EquipmentListFragement fragment){
		super();
		this.fragment = fragment;
	}
    final EquipmentListFragement fragment;
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] bt) {
		fragment.finishLoading();
        MopUtils.handleResponseError(fragment.context, bt);
		try {
			MyEquipmentResult result = JsonUtils.parseObject(
					 new String(bt), MyEquipmentResult.class);
			// Only a list that is present and empty gets the empty state; any other value goes to
			// the filled branch.
			if(result.getResult().getEquipList() != null && result.getResult().getEquipList().size() == 0){
				fragment.emptyTextView.setText("您还没有购买装备，去装备市场逛逛吧~");
				fragment.emptyActionButton.setVisibility(View.VISIBLE);
				fragment.emptyActionButton.setText("去逛逛");
				fragment.emptyActionButton.setFocusable(true);
			    fragment.listView.setVisibility(View.GONE);
                // The listener keeps this handler so it can reach the fragment and its activity
                // when tapped.
                fragment.emptyActionButton.setOnClickListener(new GoToEquipmentMarketListener(this));
			}else{
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.emptyActionButton.setVisibility(View.GONE);
			fragment.items.clear();
			fragment.items.addAll(result.getResult().getEquipList());
            fragment.pageCount = 1;
			fragment.startPage = 1;

			// With nothing equipped, the button is disabled and the name and description are
			// cleared, so an earlier equipped item does not linger after a reload.
			if (result.getResult().getCurrEquip() == null){
				fragment.equipButton.setText("未装备");
				fragment.equipButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
				fragment.equipName.setText("");
				fragment.equipDescribe.setText("");
				fragment.equipButton.setEnabled(false);
			}else{
			 	fragment.equipButton.setEnabled(true);
			 	fragment.equipButton.setText("卸下");
			 	fragment.equipButton.setBackgroundResource(R.drawable.selector_btn_green_bg);
				EquipmentItem equipmentItem = result.getResult().getCurrEquip().getEquip();
			 	fragment.equipName.setText(equipmentItem.getName());
				// Colors come only from these four names. Any other value leaves the text color as
				// it was, which can be the previous item's color.
				if ("green".equals(equipmentItem.getColor())){
					fragment.equipName.setTextColor((fragment.activity.getResources().getColor(R.color.green)));
				}else if ("blue".equals(equipmentItem.getColor())){
					fragment.equipName.setTextColor((fragment.activity.getResources().getColor(R.color.blue)));
				}else if ("orange".equals(equipmentItem.getColor())){
					fragment.equipName.setTextColor((fragment.activity.getResources().getColor(R.color.orange)));
				}else if ("purple".equals(equipmentItem.getColor())){
					fragment.equipName.setTextColor((fragment.activity.getResources().getColor(R.color.purple)));
				}
			 	fragment.equipDescribe.setText(result.getResult().getCurrEquip().getEquip().getDescription());
			 	// The equipped item's id is carried on the button as its tag.
			 	fragment.equipButton.setTag(result.getResult().getCurrEquip().getEquip().getId());
				ImageLoader.getInstance().displayImage(result.getResult().getCurrEquip().getEquip().getPic(),fragment.equipPic);
			}
                fragment.getListView().setAdapter(fragment.adapter);
            // The static reload flag is cleared only after a filled list is bound; the empty
            // branch leaves it unchanged.
            EquipmentListActivity.needReload = false;
                fragment.bindListener();


		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		fragment.finishLoading();
		ErrorToaster.showError(fragment.activity, error);
	}

}
