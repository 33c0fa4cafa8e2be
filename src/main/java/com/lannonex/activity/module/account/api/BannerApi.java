/*
 * Requests the banner settings of the “我的” page through the shared ApiClient and hands the reply
 * to ServerCall with a converter.
 */
package com.lannonex.activity.module.account.api;

import android.content.Context;

import com.lannonex.activity.common.serverbean.ServerBannerConfig;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ServerCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

/**
 * “我的”页横幅的设置。
 */
public class BannerApi {

    /**
     * One shared instance, which keeps no state of its own.
     */
    private static final BannerApi INSTANCE = new BannerApi();

    public static BannerApi getInstance() {
        return INSTANCE;
    }

    public void fetchBannerConfig(Context context, RequestCallback<ServerBannerConfig, ServerBannerConfig> callback) {
        // The converter tells ServerCall what to take from the reply: convert gives the data field
        // as the result, and code and msg give the reply's code and msg fields.
        ServerCall.enqueue(ApiClient.getInstance().getBannerConfig(), new ServerCall.Converter<ServerBannerConfig, ServerBannerConfig>() {
            @Override
            public ServerBannerConfig convert(ServerBannerConfig server) {
                return server.data;
            }

            @Override
            public String code(ServerBannerConfig server) {
                return server.code;
            }

            @Override
            public String msg(ServerBannerConfig server) {
                return server.msg;
            }
        }, callback);
    }
}
