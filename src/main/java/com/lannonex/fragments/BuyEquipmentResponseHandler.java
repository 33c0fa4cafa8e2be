/*
 * Handles the server reply to a market purchase request. Loading state and the progress bar are
 * cleared first, and MopUtils.handleResponseError sees the raw bytes before the body is parsed as
 * a CommonResult. A non-empty error sends the user to the login screen. Otherwise the returned mp
 * value is stored on the fragment and passed to BuyEquipmentActivity, together with the equipment
 * id, name and price that EquipmentMarketItemClickListener saved on the fragment.
 */
package com.lannonex.fragments;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.BuyEquipmentActivity;
import com.lannonex.activity.LoginActivity;
import com.lannonex.activity.MainActivity;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class BuyEquipmentResponseHandler extends AsyncHttpResponseHandler {

    BuyEquipmentResponseHandler(EquipmentMarketFragement fragment){
        super();
        this.fragment = fragment;
    }
    final EquipmentMarketFragement fragment;
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] bt) {
        fragment.hideProgressBar();
        fragment.finishLoading();
        MopUtils.handleResponseError(fragment.context, bt);
        try {
            CommonResult result = JsonUtils.parseObject(
                    new String(bt), CommonResult.class);
            if(result.getResult() != null && !StringUtils.isEmpty(result.getResult().getError())){
                fragment.startActivity(new Intent(fragment.activity, LoginActivity.class));
            }else{
                fragment.mp = result.getResult().getMp();
                Intent intent = new Intent(fragment.activity, BuyEquipmentActivity.class);
                intent.putExtra("mp",fragment.mp);
                intent.putExtra("equipId",fragment.equipId);
                intent.putExtra("equipmentName",fragment.equipmentName);
                intent.putExtra("equipmentPrice",fragment.equipmentPrice);
                // Request code 1008 identifies this launch when the purchase screen returns its
                // result.
                fragment.startActivityForResult(intent,1008);
                // The static flag is raised as soon as the purchase screen opens, before any
                // purchase outcome is known.
                MainActivity.needUserRefresh = true;
            }




        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        fragment.hideProgressBar();
        fragment.finishLoading();
        ErrorToaster.showError(fragment.activity, error);
    }

}
