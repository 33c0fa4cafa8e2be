package com.lannonex.activity.module.home.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerHotchpotch;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 帖子频道的数据：一个频道（专栏）按页、按类型取帖子。
 */
public class AttentionRepository {

    static final String BASE_URL = "http://rest.portal.example/hotchpotch/";

    private static final AttentionRepository INSTANCE = new AttentionRepository();

    public static AttentionRepository getInstance() {
        return INSTANCE;
    }

    /** 请求频道的一页帖子，typeId 为空时不分类型 */
    public void requestPosts(Context context, int page, int pageSize, Column column, String typeId,
                             final RequestCallback<ServerHotchpotch, List<Post>> callback) {
        final Column col = column;
        HttpUrl url = HttpUrl.parse(BASE_URL + "list.json").newBuilder()
                .addQueryParameter("column", column == null ? "" : column.getColumnId())
                .addQueryParameter("type", typeId == null ? "" : typeId)
                .addQueryParameter("page", "" + page)
                .addQueryParameter("pageSize", "" + pageSize).build();
        final int pageNumber = page;
        get(url.toString(), ServerHotchpotch.class, new Converter<ServerHotchpotch, List<Post>>() {
            @Override
            public List<Post> convert(ServerHotchpotch server) {
                List<Post> posts = new ArrayList<>();
                if (server.data != null) {
                    for (ServerHotchpotch item : server.data) {
                        Post post = toPost(item);
                        post.setColumn(col);
                        post.setPage(pageNumber);
                        posts.add(post);
                    }
                }
                return posts;
            }
        }, callback);
    }

    /** 服务端的帖子条目转为列表用的 Post：0 纯文字，1 单图，2 三图 */
    static Post toPost(ServerHotchpotch item) {
        Post post = new Post();
        post.setId(item.articleid);
        post.setRowKey(item.rowkey);
        post.setTitle(item.title);
        post.setDesc(item.summary);
        post.setCreateTime(item.publishtime);
        post.setCount(item.readnum);
        post.setCommentNum(item.replynum);
        post.setLikedNum(item.praisenum);
        post.setPostSource(item.psource);
        post.setJsonUrl(item.jsonurl);
        post.setHidden("1".equals(item.hiddenflag));
        post.setLastReplyTime(item.lastreplytime);
        User owner = new User();
        owner.setId(item.userid);
        owner.setNickName(item.username);
        post.setOwner(owner);
        ArrayList<Pic> pics = new ArrayList<>();
        if (item.imgjs != null && item.imgjs.startsWith("[")) {
            JsonArray array = new JsonParser().parse(item.imgjs).getAsJsonArray();
            for (JsonElement e : array) {
                Pic pic = new Pic();
                pic.setUrl(e.getAsJsonObject().get("src").getAsString());
                pics.add(pic);
            }
        }
        post.setGalleryList(pics);
        if (!pics.isEmpty()) {
            post.setPicUrl(pics.get(0).getUrl());
        }
        post.setDisplayType(pics.isEmpty() ? 0 : pics.size() < 3 ? 1 : 2);
        return post;
    }

    interface Converter<S, T> {
        T convert(S server);
    }

    /** GET url, reads the answer with Gson as type S and hands S and its converted T to the callback on the main thread. */
    static <S, T> void get(String url, final Class<S> type, final Converter<S, T> converter, final RequestCallback<S, T> callback) {
        Request request = new Request.Builder().url(url).build();
        NetworkManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                NetworkManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("-1", e.getMessage(), null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                S server = null;
                T data = null;
                Exception error = null;
                try {
                    server = new Gson().fromJson(response.body().string(), type);
                    data = converter.convert(server);
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final S s = server;
                final T t = data;
                final Exception err = error;
                NetworkManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null || s == null) {
                            callback.onFailure("" + response.code(), err == null ? "empty answer" : err.getMessage(), response, err);
                        } else {
                            callback.onSuccess(t, s, response);
                        }
                    }
                });
            }
        });
    }
}
