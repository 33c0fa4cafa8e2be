package com.lannonex.activity.module.account.api;

import android.content.Context;

import com.lannonex.activity.common.serverbean.ServerBannerConfig;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

/**
 * 账户页 Banner 的配置（开关、跳转链接、分享引导）。
 */
public class BannerApi {

    private static final BannerApi INSTANCE = new BannerApi();

    public static BannerApi getInstance() {
        return INSTANCE;
    }

    public void fetchBannerConfig(Context context, RequestCallback<ServerBannerConfig, ServerBannerConfig> callback) {
        ApiCall.get("config/banner.json", null, ServerBannerConfig.class, new ApiCall.Converter<ServerBannerConfig, ServerBannerConfig>() {
            @Override
            public ServerBannerConfig convert(ServerBannerConfig server) {
                return server.data;
            }
        }, callback);
    }
}
