package com.lannonex.activity.module.home.api;

import android.content.Context;

import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.serverbean.ServerAppTheme;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ServerCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 按键名取服务器的设置值（如上报周期），以及参加活动的请求。
 */
public class CodeMsgApi {

    private static final CodeMsgApi INSTANCE = new CodeMsgApi();

    public static CodeMsgApi getInstance() {
        return INSTANCE;
    }

    /** The setting under key; its cycle (seconds) comes back in an AppTheme. */
    public void fetchCodeConfig(Context context, String key, RequestCallback<ServerAppTheme, AppTheme> callback) {
        ServerCall.enqueue(ApiClient.getInstance().getCodeConfig(key), new ServerCall.Converter<ServerAppTheme, AppTheme>() {
            @Override
            public AppTheme convert(ServerAppTheme server) {
                AppTheme theme = new AppTheme();
                if (server.data != null) {
                    theme.setCycle(NumberUtils.toLong(server.data.cycle));
                    theme.setVersion(NumberUtils.toLong(server.data.version));
                }
                return theme;
            }

            @Override
            public String code(ServerAppTheme server) {
                return server.code;
            }

            @Override
            public String msg(ServerAppTheme server) {
                return server.msg;
            }
        }, callback);
    }

    /** Tells the server the user joins the current activity. */
    public void requestActivity(Context context, RequestCallback<ServerCodeMsg, String> callback) {
        ServerCall.enqueue(ApiClient.getInstance().requestActivity(), new ServerCall.Converter<ServerCodeMsg, String>() {
            @Override
            public String convert(ServerCodeMsg server) {
                return server.data;
            }

            @Override
            public String code(ServerCodeMsg server) {
                return server.code;
            }

            @Override
            public String msg(ServerCodeMsg server) {
                return server.msg;
            }
        }, callback);
    }
}
