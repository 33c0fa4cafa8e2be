/*
 * Handles the button shown when the user owns no equipment. It sets RESULT_OK on the host activity
 * and opens the equipment market with request code 1006, reaching the fragment through the
 * response handler that attached it.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lannonex.activity.EquipmentMarketActivity;

class GoToEquipmentMarketListener implements View.OnClickListener {
    final MyEquipmentResponseHandler handler;

    GoToEquipmentMarketListener(MyEquipmentResponseHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.fragment.activity.setResult(Activity.RESULT_OK);
        handler.fragment.startActivityForResult(new Intent(handler.fragment.activity,EquipmentMarketActivity.class), 1006);
    }
}
