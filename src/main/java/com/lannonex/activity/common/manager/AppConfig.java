package com.lannonex.activity.common.manager;

import android.app.Application;

import com.lannonex.activity.utils.AppUtils.UserSession;

/**
 * 全局应用配置：MopApplication 启动时用 CommonConfigBuilder 初始化一次。
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Application application;
    private CommonConfigBuilder config;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application, CommonConfigBuilder config) {
        this.application = application;
        this.config = config;
    }

    /** Takes the session info the app holds now (it changes when the device data arrive) into the config. */
    public void save() {
        if (config != null) {
            config.setSessionInfo(UserSession.getSessionInfo());
        }
    }
}
