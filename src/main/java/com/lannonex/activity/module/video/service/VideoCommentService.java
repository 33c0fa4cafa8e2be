package com.lannonex.activity.module.video.service;

import android.content.Context;

import com.google.gson.Gson;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;

/**
 * 视频评论：回复一条视频（comment 为空）或它下面的一条评论。服务端的应答（code、msg）在主线程交给回调，
 * code 为 "200" 是回复成功；请求失败交给 onFailure。
 */
public class VideoCommentService {

    private static final VideoCommentService INSTANCE = new VideoCommentService();

    public static VideoCommentService getInstance() {
        return INSTANCE;
    }

    public void reply(Context context, String content, Post post, Comment comment,
                      final RequestCallback<ServerCodeMsg, List<Post>> callback) {
        ApiClient.getInstance().replyVideoComment(post == null ? "" : post.getId(), comment == null ? "" : comment.getId(), content)
                .compose(RxSchedulers.<ResponseBody>ioToMain())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        ServerCodeMsg msg = new Gson().fromJson(body.string(), ServerCodeMsg.class);
                        callback.onSuccess(new ArrayList<Post>(), msg, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onFailure("-1", e.getMessage(), null, e instanceof Exception ? (Exception) e : null);
                    }
                });
    }
}
