/*
 * Fills the equipment market list from the server reply. The parsed result replaces the fragment's
 * items and the adapter is set on the list again, with paging fixed at one page. updateEmptyHint
 * runs after success, after failure and after a parse error, because it sits outside the try
 * block.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.EquipmentMarketResult;

import org.apache.http.Header;

class EquipmentMarketResponseHandler extends AsyncHttpResponseHandler {

    EquipmentMarketResponseHandler(EquipmentMarketFragement fragment){
        super();
        this.fragment = fragment;
    }
    final EquipmentMarketFragement fragment;
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] bt) {
        fragment.finishLoading();
        try {
            EquipmentMarketResult result = JsonUtils.parseObject(
                    new String(bt), EquipmentMarketResult.class);

            // Clearing before adding means a repeated load never duplicates entries. The market is
            // treated as a single page, so pageCount and startPage are both reset to 1.
            fragment.items.clear();
            fragment.items.addAll(result.getResult());
            fragment.getListView().setAdapter(fragment.adapter);
            fragment.pageCount = 1;
            fragment.startPage = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.updateEmptyHint();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        fragment.finishLoading();
        ErrorToaster.showError(fragment.activity, error);
        fragment.updateEmptyHint();
    }

}
