/*
 * Handles the launch-time version check for LaunchActivity. It stores the ad setting and board
 * version, schedules the first launch ad image with its click handler, saves update info, then
 * picks the next launch step: load Dzh plates, load the Tt catalog, reload plates after a board
 * version change, or jump on. Parse and request failures fall back to the same cache checks
 * without the version comparison.
 */
package com.lannonex.activity;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.config.ApiConstants;
import com.lannonex.db.CacheManager;
import com.lannonex.json.JsonUtils;
import com.lannonex.model.AdInfo;
import com.lannonex.result.VersionResult;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

import java.util.List;

import org.apache.http.Header;

class VersionCheckHandler extends AsyncHttpResponseHandler {

    final LaunchActivity launchActivity;

    VersionCheckHandler(LaunchActivity activity) {
        super();
        this.launchActivity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] arg1, byte[] data) {
        //更新提示
        try {
            VersionResult versionResult = JsonUtils.parseObject(new String(data), VersionResult.class);
            // getResult() is used unchecked; a reply without it throws into the catch below, which
            // still continues launch.
            SettingsPrefs.setAdSetting(launchActivity, versionResult.getResult().getAdSetting());
            // The board version is stored in the field named cachedUserId and compared with the
            // saved board version further down.
            launchActivity.cachedUserId = versionResult.getResult().getVersionBoard();

            List<AdInfo> cp = versionResult.getResult().getAd();
            if (cp != null && cp.size() > 0) {
                if (!StringUtils.isEmpty(cp.get(0).getPic())) {
                    // The image loads 500 ms later on a Handler for the current thread's looper;
                    // the view's tag gets the ad URL, which AdClickListener copies on tap.
                    new Handler().postDelayed(new AdImageLoader(this, cp), 500);
                    launchActivity.launchPicView.setTag(cp.get(0).getUrl());
                    launchActivity.launchPicView.setOnClickListener(new AdClickListener(this));
                }
            }

            // newestVersionCode stays 0 when the code is missing or not a number, so the update
            // branch is then taken only if requestCounter is negative.
            int newestVersionCode = 0;
            try {
                newestVersionCode = Integer.valueOf(versionResult.getResult().getVersionCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every branch saves update info; the flag is true only when the server code exceeds
            // ApiConstants.requestCounter and the version name is not neglected. Example: server
            // 42, local 40, not neglected saves true; local 42 saves false.
            if (newestVersionCode > ApiConstants.requestCounter) {
                if (!SettingsPrefs.isNeglectedVersion(launchActivity, versionResult.getResult().getVersionName()))
                    SettingsPrefs.setUpdateInfo(launchActivity, versionResult.getResult()
                                    .getUrl(),
                            versionResult.getResult()
                                    .getMessage(),
                            true,
                            versionResult.getResult()
                                    .getVersionName(),
                            newestVersionCode
                    );
                else
                    SettingsPrefs.setUpdateInfo(launchActivity, versionResult.getResult()
                                    .getUrl(),
                            versionResult.getResult()
                                    .getMessage(),
                            false,
                            versionResult.getResult()
                                    .getVersionName(),
                            newestVersionCode
                    );
            } else {
                SettingsPrefs.setUpdateInfo(launchActivity, versionResult.getResult().getUrl(),
                        versionResult.getResult()
                                .getMessage(),
                        false,
                        versionResult.getResult()
                                .getVersionName(),
                        newestVersionCode
                );
            }


            // Order matters: a missing main board cache loads first, then a missing Tt catalog,
            // and only with both present does a changed board version set hasBooking, the flag
            // LaunchConfigHandler checks to chain loadTtCatalog.
            if (CacheManager.getInstance().getBoardCount(0) == 0)//后台从未加载过版块
            {
                launchActivity.loadDzhPlates();
            } else if (CacheManager.getInstance().getBoardCount(1) == 0)//后台从未加载过趣谈频道
            {
                launchActivity.loadTtCatalog();
            } else if (!SettingsPrefs.getBoardVersion(launchActivity).equals(launchActivity.cachedUserId)) {
                launchActivity.hasBooking = true;
                launchActivity.loadDzhPlates();
            } else {
                launchActivity.jumpDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The catch path skips the board-version comparison, so a changed version is not acted
            // on after a parse error.
            if (CacheManager.getInstance().getBoardCount(0) == 0)//后台从未加载过版块
            {
                launchActivity.loadDzhPlates();
            } else if (CacheManager.getInstance().getBoardCount(1) == 0)//后台从未加载过趣谈频道
            {
                launchActivity.loadTtCatalog();
            } else {
                launchActivity.jumpDelayed();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] arg1,
                          byte[] arg2, Throwable arg3) {
        // With no reply, only the cache checks decide; update info, ad setting and ads stay as
        // previously stored.
        if (CacheManager.getInstance().getBoardCount(0) == 0)//后台从未加载过版块
        {
            launchActivity.loadDzhPlates();
        } else if (CacheManager.getInstance().getBoardCount(1) == 0)//后台从未加载过趣谈频道
        {
            launchActivity.loadTtCatalog();
        } else {
            launchActivity.jumpDelayed();
        }
    }

}
