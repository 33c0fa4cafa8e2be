package com.lannonex.activity.common.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import net.gaoxin.easttv.framework.permission.callback.PermissionCallback;

import com.lannonex.activity.utils.AppUtils.UserSession;

/**
 * 全局应用配置：MopApplication 启动时用 CommonConfigBuilder 初始化一次。
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * 启动时需要的权限
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int PERMISSION_REQUEST_CODE = 1001;

    private Application application;
    private CommonConfigBuilder config;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application, CommonConfigBuilder config) {
        this.application = application;
        this.config = config;
    }

    /**
     * 申请启动所需的权限：都已授予时直接回调，否则弹出系统的申请框。
     */
    public void requestPermissions(Activity activity, PermissionCallback callback) {
        if (hasPermissions(activity)) {
            callback.onGranted(PERMISSIONS);
            callback.onComplete();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    public boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统设置页（权限在那里开启）
     */
    public void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Takes the session info the app holds now (it changes when the device data arrive) into the config. */
    public void save() {
        if (config != null) {
            config.setSessionInfo(UserSession.getSessionInfo());
        }
    }
}
