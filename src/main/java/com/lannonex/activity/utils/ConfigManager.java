/*
 * Holds app-wide configuration state and the update flow. One instance, created eagerly, carries
 * the ads switch, which stays null until setAdsSwitchConfig is called. requestAppConfig runs the
 * config request through the result and scheduler transformers and returns the observer as the
 * handle to cancel. The update helpers are static: showUpdateDialog first stores the update
 * details, then shows the dialog unless that version name was marked ignored.
 */
package com.lannonex.activity.utils;

import android.app.Activity;
import android.content.Context;

import com.lannonex.activity.bean.AppConfigInfo;
import com.lannonex.activity.common.bean.AdsSwitchConfig;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.update.UpdateInfo;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

/**
 * 应用配置与版本更新。更新信息存进旧版的设置（{@link SettingsPrefs}），更新提示框也是旧版的，所以“忽略此版本”
 * 在两版里是同一个。
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private AdsSwitchConfig adsSwitchConfig;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the start-up configuration (the launch ads); the observer gets the {@link AppConfigInfo}. */
    public Disposable requestAppConfig(ResourceObserver<AppConfigInfo> observer) {
        // subscribeWith returns the observer itself, and as a ResourceObserver it is the
        // Disposable the caller disposes to cancel the request.
        return ApiClient.getInstance().getAppConfig()
                .compose(new ResultTransformer<AppConfigInfo>())
                .compose(RxSchedulers.<AppConfigInfo>applySchedulers())
                .subscribeWith(observer);
    }

    /** The list ads' switch from the server's ads config; null until it answers. */
    public AdsSwitchConfig getAdsSwitchConfig() {
        return adsSwitchConfig;
    }

    public void setAdsSwitchConfig(AdsSwitchConfig adsSwitchConfig) {
        this.adsSwitchConfig = adsSwitchConfig;
    }

    public static void saveUpdateInfo(Context context, UpdateInfo info) {
        SettingsPrefs.setUpdateInfo(context, info.url, info.updateContent, info.hasUpdate, info.versionName, info.versionCode);
    }

    /** False when the user chose to ignore this version. */
    public static boolean shouldShowUpdate(Context context, String versionName) {
        return !SettingsPrefs.isNeglectedVersion(context, versionName);
    }

    public static void showUpdateDialog(Activity activity, UpdateInfo info) {
        // Saving comes before the check, so the stored details are refreshed even when the dialog
        // is held back for an ignored version.
        saveUpdateInfo(activity, info);
        if (shouldShowUpdate(activity, info.versionName)) {
            MopUtils.showUpdateDialog(activity, info.url);
        }
    }
}
