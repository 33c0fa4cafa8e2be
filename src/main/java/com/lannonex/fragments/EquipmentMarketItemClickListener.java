/*
 * Records the tapped market item's id, name and price on the fragment and then calls loadMarket.
 * BuyEquipmentResponseHandler later copies these same three fields into the purchase screen's
 * extras.
 */
package com.lannonex.fragments;

import android.view.View;
import android.widget.AdapterView;

class EquipmentMarketItemClickListener implements AdapterView.OnItemClickListener {

    final EquipmentMarketFragement fragment;

    EquipmentMarketItemClickListener(EquipmentMarketFragement fragment){

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> equipmentMarketItemAdapterView, View view, int i, long l) {
        // the list has a header view at position 0
        int position = i - 1;
        // Tapping the header gives position -1 and is ignored. With three items, list rows 1 to 3
        // map to items 0 to 2.
        if (position >= 0 && position < fragment.items.size()){
            if (position < fragment.items.size()){
                fragment.equipId = fragment.items.get(position).getId();
                fragment.equipmentName = fragment.items.get(position).getName();
                fragment.equipmentPrice = fragment.items.get(position).getPrice();
                fragment.loadMarket();
            }
        }
    }
}
