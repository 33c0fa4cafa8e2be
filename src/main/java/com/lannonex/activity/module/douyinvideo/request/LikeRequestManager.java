/*
 * Sends one like or unlike of a short video to the server through a shared instance. It posts the
 * video's rowkey, a 1 or 0 like flag and the player's position, then hands the server's answer
 * unchanged to the caller's callback.
 */
package com.lannonex.activity.module.douyinvideo.request;

import android.app.Activity;

import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.callback.VideoPlayCallback;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a short video was liked (like true) or the like taken back; the answer's
 * data is the video's new like count.
 */
public class LikeRequestManager {

    /**
     * Eagerly built single instance; the class keeps no fields of its own, so one instance serves
     * every caller.
     */
    private static final LikeRequestManager INSTANCE = new LikeRequestManager();

    public static LikeRequestManager getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, boolean like, DouYinVideoEntity entity, VideoPlayCallback playCallback,
                        RequestCallback<ServerCodeMsg, ServerCodeMsg> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("rowkey", entity.getRowkey());
        fields.put("like", like ? "1" : "0");
        // Without a play callback the position is sent as 0.
        fields.put("position", String.valueOf(playCallback == null ? 0 : playCallback.getPosition()));
        // The converter returns the parsed answer as it is, so the callback receives the same
        // ServerCodeMsg the request produced.
        DouYinRequest.post("douyin/like.json", fields, ServerCodeMsg.class, new DouYinRequest.Converter<ServerCodeMsg, ServerCodeMsg>() {
            @Override
            public ServerCodeMsg convert(ServerCodeMsg server) {
                return server;
            }
        }, callback);
    }
}
