/*
 * Asks the server whether comment text may be published and hands the callback a Boolean. The type
 * and content go as query parameters, and the converter reads the reply's forbidden flag.
 */
package com.lannonex.activity.module.home.api;

import android.content.Context;

import com.lannonex.activity.common.serverbean.ServerCheckByMachine;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论内容的机审：发表前把内容交给服务端检查敏感词，结果为 true 时可以发表。
 */
public class CommentManager {

    private static final CommentManager INSTANCE = new CommentManager();

    public static CommentManager getInstance() {
        return INSTANCE;
    }

    public void checkContent(Context context, String type, String content, RequestCallback<ServerCheckByMachine, Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        ApiCall.get("/comment/check.json", params, ServerCheckByMachine.class,
                new ApiCall.Converter<ServerCheckByMachine, Boolean>() {
                    @Override
                    public Boolean convert(ServerCheckByMachine server) {
                        // Publishing is allowed unless the reply carries data whose forbidden is
                        // exactly "1"; a reply with no data counts as allowed.
                        return server.data == null || !"1".equals(server.data.forbidden);
                    }
                }, callback);
    }
}
