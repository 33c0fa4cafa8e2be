/*
 * Keeps the builder given to init; until init runs, getParams returns a new empty builder whose
 * ids are null.
 */
package com.lannonex.activity.utils.shareutil;

/**
 * 第三方分享配置：应用启动时保存一次分享参数，分享时读取。
 */
public class ShareManager {

    private static ShareParamsBuilder params;

    public static void init(ShareParamsBuilder builder) {
        params = builder;
    }

    static ShareParamsBuilder getParams() {
        return params != null ? params : ShareParamsBuilder.create();
    }
}
