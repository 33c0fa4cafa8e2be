package com.lannonex.activity.common.manager;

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

    public static CommonConfigBuilder create() {
        return new CommonConfigBuilder();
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
