/*
 * Sends a new post through ServerCall with a converter that pulls code, message and data from the
 * ServerCodeMsg reply; the data string is what the callback receives.
 */
package com.lannonex.activity.module.sendPost.model;

import android.content.Context;
import android.text.TextUtils;

import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ServerCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.List;

/**
 * 发帖：标题、内容（已编码）、板块和上传好的图片交给服务器，成功时回调新帖的 id。
 */
public class SendPostModel {

    private static final SendPostModel INSTANCE = new SendPostModel();

    public static SendPostModel getInstance() {
        return INSTANCE;
    }

    public void sendPost(Context context, int plateType, String title, String content, String mainPlateId, String plateId,
                         List<String> imgUrls, String images, RequestCallback<ServerCodeMsg, String> callback) {
        // Image URLs go as one comma-joined string, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg",
        // and a null list becomes an empty string.
        ServerCall.enqueue(ApiClient.getInstance().sendPost(plateType, title, content, mainPlateId, plateId,
                imgUrls == null ? "" : TextUtils.join(",", imgUrls), images), new ServerCall.Converter<ServerCodeMsg, String>() {
            @Override
            public String convert(ServerCodeMsg server) {
                return server.data;
            }

            // code and msg expose the reply's status fields to ServerCall.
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
