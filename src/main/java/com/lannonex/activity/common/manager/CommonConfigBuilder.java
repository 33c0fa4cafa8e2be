/*
 * Collects shared settings through chained setters, each storing one value and returning the same
 * builder. One static current instance is kept; create replaces it, and getInstance makes it on
 * first use.
 */
package com.lannonex.activity.common.manager;

import com.lannonex.activity.common.bean.AdsConfig;

/**
 * 公共配置：应用名、应用 id、产品、来源、客户端、模块名、会话信息和调试/日志开关，交给 AppConfig 保存。
 */
public class CommonConfigBuilder {

    private String appName;
    private String appId;
    private String productName;
    private String sourceName;
    private String clientName;
    private String moduleName;
    private String sessionInfo;
    private boolean debug;
    private boolean logEnabled;
    private AdsConfig adsConfig;

    /**
     * Holds the builder that create or getInstance returned last. Calling create again drops the
     * earlier builder as the current one.
     */
    private static CommonConfigBuilder instance;

    /**
     * 新建的配置即是应用的当前配置（getInstance）
     */
    public static CommonConfigBuilder create() {
        instance = new CommonConfigBuilder();
        return instance;
    }

    public static CommonConfigBuilder getInstance() {
        // Before any create call this gives an empty builder. A later create replaces it, while
        // earlier holders keep the old object.
        if (instance == null) {
            instance = new CommonConfigBuilder();
        }
        return instance;
    }

    /**
     * 启动页取到的广告配置
     */
    public CommonConfigBuilder setAdsConfig(AdsConfig adsConfig) {
        this.adsConfig = adsConfig;
        return this;
    }

    public CommonConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public CommonConfigBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CommonConfigBuilder setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public CommonConfigBuilder setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    public CommonConfigBuilder setClientName(String clientName) {
        this.clientName = clientName;
        return this;
    }

    public CommonConfigBuilder setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    /**
     * AppConfig.save calls this to copy in the session info held at that moment.
     */
    public CommonConfigBuilder setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
        return this;
    }

    public CommonConfigBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CommonConfigBuilder setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }
}
