/*
 * Requests the code message text from the server with no parameters and passes the reply's data
 * string straight to the callback, which may be null.
 */
package com.lannonex.activity.module.home.model;

import android.content.Context;

import com.lannonex.activity.common.serverbean.ServerCodeMsg;

import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

/**
 * 运营位点击前取服务端的码信息（ServerCodeMsg 的 data 文本）。
 */
public class CodeMsgModel {

    private static final CodeMsgModel INSTANCE = new CodeMsgModel();

    public static CodeMsgModel getInstance() {
        return INSTANCE;
    }

    public void getCodeMsg(Context context, RequestCallback<ServerCodeMsg, String> callback) {
        // Params are null because the request carries no query values.
        ApiCall.get("/hotchpotch/codemsg.json", null, ServerCodeMsg.class,
                new ApiCall.Converter<ServerCodeMsg, String>() {
                    @Override
                    public String convert(ServerCodeMsg server) {
                        return server.data;
                    }
                }, callback);
    }
}
