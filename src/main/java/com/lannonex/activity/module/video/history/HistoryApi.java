/*
 * Wraps the user's video calls. Both list loads delegate to VideoRequestManager.requestVideos with
 * a fixed list type. deletePost posts the id form itself and parses the answer with its own Gson.
 * Every answer reaches the callback on the main thread, because observeOn moves the consumers
 * there.
 */
package com.lannonex.activity.module.video.history;

import android.content.Context;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.utils.network.ApiClient;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * The logged-in user's videos: the ones liked (loadVideos), the ones uploaded (loadMine), and
 * deleting one of them.
 */
public class HistoryApi {

    private static final HistoryApi INSTANCE = new HistoryApi();

    public static HistoryApi getInstance() {
        return INSTANCE;
    }

    /**
     * The uid is passed on as given; requestVideos sends an empty string in its place when it is
     * null.
     */
    public void loadVideos(Context context, String uid, int page, int size, RequestCallback<ServerOtUserVideo, List<Post>> callback) {
        VideoRequestManager.getInstance().requestVideos("like", uid, page, size, callback);
    }

    public void loadMine(Context context, int page, int size, RequestCallback<ServerOtUserVideo, List<Post>> callback) {
        // The mine list sends no uid, and requestVideos turns the null into an empty uid
        // parameter.
        VideoRequestManager.getInstance().requestVideos("mine", null, page, size, callback);
    }

    public void deletePost(Context context, Post post, final RequestCallback<ServerCodeMsg, String> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", post.getId());
        ApiClient.getInstance().postForm("video/delete.json", fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        ServerCodeMsg server = new com.google.gson.Gson().fromJson(body.string(), ServerCodeMsg.class);
                        // Only code "0" counts as deleted; any other code goes to onFailure
                        // together with the server's msg.
                        if ("0".equals(server.code)) {
                            callback.onSuccess(server.data, server, null);
                        } else {
                            callback.onFailure(server.code, server.msg, null, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A request that got no answer reports code "-1"; a Throwable that is not
                        // an Exception is passed on as null.
                        callback.onFailure("-1", e.getMessage(), null, e instanceof Exception ? (Exception) e : null);
                    }
                });
    }
}
