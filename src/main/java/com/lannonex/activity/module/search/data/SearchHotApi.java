/*
 * Requests the hot-search list from /search/hot.json through ApiCall as a ServerSearchHot array,
 * maps each entry to a Type and passes the outcome to the caller's callback. The inner callback
 * only adapts the types: it hands the mapped list on as data and turns the raw array into a List
 * for the caller's server argument.
 */
package com.lannonex.activity.module.search.data;

import android.content.Context;

import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.serverbean.ServerSearchHot;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/**
 * 搜索页的热搜榜：服务端按阅读数排好的帖子，转为 Type（id 帖子 id，title 标题，mediaUrl 帖子的 json 地址）。
 */
public class SearchHotApi {

    private static final SearchHotApi INSTANCE = new SearchHotApi();

    public static SearchHotApi getInstance() {
        return INSTANCE;
    }

    public void loadHot(Context context, final RequestCallback<List<ServerSearchHot>, List<Type>> callback) {
        ApiCall.get("/search/hot.json", null, ServerSearchHot[].class, new ApiCall.Converter<ServerSearchHot[], List<Type>>() {
            @Override
            public List<Type> convert(ServerSearchHot[] server) {
                List<Type> types = new ArrayList<>();
                // Entries are mapped one to one in order, so the caller's list follows the
                // server's ranking; an empty array gives an empty list.
                for (ServerSearchHot hot : server) {
                    Type type = new Type();
                    type.setId(hot.articleid);
                    type.setTitle(hot.title);
                    type.setMediaUrl(hot.jsonurl);
                    types.add(type);
                }
                return types;
            }
        }, new RequestCallback<ServerSearchHot[], List<Type>>() {
            @Override
            public void onSuccess(List<Type> data, ServerSearchHot[] server, Response response) {
                callback.onSuccess(data, Arrays.asList(server), response);
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                // Failures pass through untouched, with code and message as ApiCall reported them.
                callback.onFailure(code, message, response, e);
            }
        });
    }
}
