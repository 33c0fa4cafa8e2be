/*
 * Handles the server reply for one area code's child list. It parses the body into AreaLevel
 * objects, caches them under that code in MyLoactionActivity.areaCache and routes them to the
 * screen. "1000" is the key under which the top-level list is fetched and filled into the picker.
 * For any other code, the list is bound into the group at the recorded position and, when the code
 * belongs to activity.currentProvince, also applied to the detected location.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.AreaLevel;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

class AreaListResponseHandler extends AsyncHttpResponseHandler {

    final MyLoactionActivity activity;
    private final String areaCode;
    private final int position;

    AreaListResponseHandler(MyLoactionActivity activity, String areaCode, int position) {
        this.activity = activity;
        this.areaCode = areaCode;
        this.position = position;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
        try {
            // The bytes are decoded with the platform default charset.
            String responseStr = new String(responseBody);
            // A TypeToken subclass supplies the full generic type, because List<AreaLevel>.class
            // cannot be written.
            Type type = new AreaListTypeToken(this).getType();
            @SuppressWarnings("unchecked")
            List<AreaLevel> list = (List<AreaLevel>) JsonUtils.parseType(
                    responseStr, type);
            // A null or empty list is neither cached nor shown, so the next expand of that group
            // requests it again.
            if (list != null && list.size() > 0) {
                MyLoactionActivity.areaCache.put(areaCode, list);
                if ("1000".equals(areaCode)) {
                    activity.fillAreaList(list);
                } else {
                    // If the child at that position is missing or is not an AreaGroupView, binding
                    // is skipped but the list stays cached.
                    if (activity.locationList.getChildCount() > position
                            && activity.locationList.getChildAt(position) instanceof MyLoactionActivity.AreaGroupView) {
                        MyLoactionActivity.AreaGroupView groupView = (MyLoactionActivity.AreaGroupView) activity.locationList
                                .getChildAt(position);
                        activity.bindAreas(groupView, list);
                    }
                    // 如果是省->市
                    if (activity.currentProvince != null
                            && areaCode.equals(activity.currentProvince
                                    .getAreaCode())) {
                        // Both branches can run for one response: a province expanded by hand that
                        // also matches the detected location updates both the grid and the
                        // location.
                        activity.bindLocation(list);
                    }
                }
            }
        } catch (Exception e) {
            // Parse or binding errors are only logged, and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        ErrorToaster.showError(activity.mContext, arg3);
    }
}
