/*
 * Passes equip-button taps, with the button itself, to the adapter's listener; the button's tag
 * holds the equipment id, and taps are ignored while no listener is set.
 */
package com.lannonex.adapter;

import android.view.View;

class EquipButtonClickListener implements View.OnClickListener {
    final EquipmentListAdapter adapter;
    
    EquipButtonClickListener(EquipmentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        if (adapter.listener != null) {
            adapter.listener.onEquipClick(v);
        }
    }
}
