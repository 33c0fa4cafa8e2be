/*
 * One shared instance, set up by init, holds the application and its CommonConfigBuilder. It
 * serves what needs the application: cache folders, a lazily created video cache proxy and the
 * startup permission checks. init must run before the folder and video cache methods, which read
 * application directly. save only copies the current session info into the stored config.
 */
package com.lannonex.activity.common.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cyralin.uicore.videocache.VideoCacheServer;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.PermissionRequester;

import net.gaoxin.easttv.framework.permission.callback.PermissionCallback;

/**
 * 全局应用配置：MopApplication 启动时用 CommonConfigBuilder 初始化一次。
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Application application;
    private CommonConfigBuilder config;
    private VideoCacheServer videoCache;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application, CommonConfigBuilder config) {
        this.application = application;
        this.config = config;
    }

    // ---- user area: the cache folders the settings screen counts and clears ----

    /** The image cache folder (the framework's image cache, in the app's cache folder). */
    public java.io.File getImageCacheDir() {
        // This folder lies inside the internal cache folder, under the folder name the framework's
        // CacheConfig gives.
        return new java.io.File(application.getCacheDir(), net.gaoxin.easttv.framework.common.CacheConfig.cacheDirectory);
    }

    /** The app's own cache folder (external when there is one). */
    public java.io.File getAppCacheDir() {
        java.io.File dir = application.getExternalCacheDir();
        return dir != null ? dir : application.getCacheDir();
    }

    /** The app's one video cache proxy, started on first use. */
    public synchronized VideoCacheServer getVideoCache() {
        // The method is synchronized, so concurrent first calls still create a single proxy.
        if (videoCache == null) {
            videoCache = new VideoCacheServer(application);
        }
        return videoCache;
    }

    /** Takes the session info the app holds now (it changes when the device data arrive) into the config. */
    public void save() {
        // Before init there is no config, and the call does nothing.
        if (config != null) {
            config.setSessionInfo(UserSession.getSessionInfo());
        }
    }

    /**
     * requestPermissions passes its display names in the same order as this array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Whether the permissions the app starts with (phone state, storage) are granted. */
    public boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            // Stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(FragmentActivity activity, PermissionCallback callback) {
        PermissionRequester.request(activity, PERMISSIONS, new String[]{"手机", "存储"}, false, callback);
    }

    /** The system's settings page of this app, where permissions are turned on. */
    public void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // A context that is not an activity has no task to start in, so the new-task flag is
        // added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
