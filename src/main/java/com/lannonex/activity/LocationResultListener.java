/*
 * Receives a location fix and matches its province against the cached province list stored under
 * key "1000". A matching province becomes activity.currentProvince, and its city list goes to
 * bindLocation, either straight from areaCache or after getAreaList fetches it. If no province
 * list is cached, the listener only requests that list.
 */
package com.lannonex.activity;

import android.text.TextUtils;
import android.view.View;

import com.lannonex.model.AreaLevel;

import java.util.List;

class LocationResultListener implements com.baidu.location.BDLocationListener {

    final MyLoactionActivity activity;

    LocationResultListener(MyLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(com.baidu.location.BDLocation locationInfo) {
        // The progress bar shown by LocationClickListener is hidden for every fix, even one that
        // lacks a city or a province.
        activity.progressBar.setVisibility(View.INVISIBLE);
        handleLocation(locationInfo);
    }

    private void handleLocation(com.baidu.location.BDLocation locationInfo) {
        // A fix missing either name is dropped without changing any state.
        if (!TextUtils.isEmpty(locationInfo.getCity()) && !TextUtils.isEmpty(locationInfo.getProvince())) {
            activity.locationInfo = locationInfo;

            // Matched by substring; the first cached entry whose name appears in getProvince() wins, so list
            // order matters.
            List<AreaLevel> areaLevelLists = MyLoactionActivity.areaCache.get("1000");
            if (areaLevelLists != null && areaLevelLists.size() > 0) {
                // 在省级列表中查找定位地址所在的地区
                for (int i = 0; i < areaLevelLists.size(); i++) {
                    AreaLevel areaLevel = areaLevelLists.get(i);
                    if (locationInfo.getProvince().trim().contains(areaLevel.getAreaName())) {
                        List<AreaLevel> cityLists = MyLoactionActivity.areaCache.get(areaLevel.getAreaCode());
                        // currentProvince is set before any request, because
                        // AreaListResponseHandler compares the response's code with it to decide
                        // whether to call bindLocation.
                        activity.currentProvince = areaLevel;

                        if (cityLists != null && cityLists.size() > 0) {
                            activity.bindLocation(cityLists);
                        } else {
                            // Index i also serves as the locationList child position that the
                            // response binds into.
                            activity.getAreaList(areaLevel.getAreaCode(), i);
                        }
                        break;
                    }
                }
                // The tag and the clear button are set whether or not a province matched.
                activity.locationText.setTag(locationInfo);
                activity.autoLocateButton.setVisibility(View.VISIBLE);
            } else {
                // Only the province list is requested; this fix is not matched against that list
                // when it arrives.
                activity.getAreaList("1000", 0);
            }
        }
    }

    @Override
    public void onReceivePoi(com.baidu.location.BDLocation locationInfo) {
    }
}
