/*
 * Fetches one page of posts for a column and an optional type, and converts each server item into
 * a list Post. Every Post is stamped with the requesting column and page number, so later code can
 * tell where it came from. toPost is public and static so other callers can reuse the same
 * item-to-Post mapping.
 */
package com.lannonex.activity.module.home.model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerHotchpotch;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子频道的数据：一个频道（专栏）按页、按类型取帖子。
 */
public class AttentionRepository {

    private static final AttentionRepository INSTANCE = new AttentionRepository();

    public static AttentionRepository getInstance() {
        return INSTANCE;
    }

    /** 请求频道的一页帖子，typeId 为空时不分类型 */
    public void requestPosts(Context context, int page, int pageSize, Column column, String typeId,
                             final RequestCallback<ServerHotchpotch, List<Post>> callback) {
        // Copied into finals because the anonymous converter runs later and can only capture
        // effectively final locals.
        final Column col = column;
        Map<String, String> params = new HashMap<>();
        // A null column or typeId is sent as an empty string rather than left out of the query.
        params.put("column", column == null ? "" : column.getColumnId());
        params.put("type", typeId == null ? "" : typeId);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        final int pageNumber = page;
        ApiCall.get("/hotchpotch/list.json", params, ServerHotchpotch.class, new ApiCall.Converter<ServerHotchpotch, List<Post>>() {
            @Override
            public List<Post> convert(ServerHotchpotch server) {
                List<Post> posts = new ArrayList<>();
                // A reply without data produces an empty list, not null.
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
    public static Post toPost(ServerHotchpotch item) {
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
        // Only the exact string "1" marks the post hidden; null or any other value leaves it
        // visible.
        post.setHidden("1".equals(item.hiddenflag));
        post.setLastReplyTime(item.lastreplytime);
        User owner = new User();
        owner.setId(item.userid);
        owner.setNickName(item.username);
        post.setOwner(owner);
        ArrayList<Pic> pics = new ArrayList<>();
        // imgjs is parsed only when it starts like a JSON array. Each element must be an object
        // with a string src, which becomes one Pic in the same order.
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
            // The first gallery image doubles as the cover picture.
            post.setPicUrl(pics.get(0).getUrl());
        }
        // No pictures gives 0, one or two give 1, and three or more give 2; for example, two
        // pictures give 1.
        post.setDisplayType(pics.isEmpty() ? 0 : pics.size() < 3 ? 1 : 2);
        return post;
    }
}
