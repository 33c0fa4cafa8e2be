/*
 * Builds the query parameters for the user's own lists and history actions and hands each request
 * to ApiCall.get together with a converter that turns the server bean into a list of Post, which
 * the callback then receives. getPosts serves posts, reading history and collection through its
 * type value, and getUserPosts and getCollectionList only forward to it. getUserVideos maps the
 * watched-video bean with its own, smaller converter. clearHistory and deleteHistory share the
 * NO_DATA converter, since their answer carries only a code and a message.
 */
package com.lannonex.activity.module.user.api;

import android.content.Context;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.common.serverbean.ServerUserPost;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的内容：我的帖子、浏览记录、收藏（一页页的帖子）、看过的视频，删除选中的浏览记录、清空浏览记录。
 * listType 1 是帖子的记录，其余是视频的记录。
 */
public class UserApi {

    /**
     * Eagerly created single instance; the class holds no per-call state, so every caller can
     * share it.
     */
    private static final UserApi INSTANCE = new UserApi();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    /** One page of my posts ("post"), my reading history ("read") or my collection ("collection"). */
    public void getPosts(Context context, int page, String type, RequestCallback<ServerUserPost, List<Post>> callback) {
        Map<String, String> params = new HashMap<>();
        // A null type is sent as an empty value rather than left out, so the type key is always
        // present in the query.
        params.put("type", type == null ? "" : type);
        params.put("page", String.valueOf(page));
        // The converter runs on the parsed response; a missing data block or entity list yields an
        // empty list, never null, so callers can add the result to their own lists directly.
        ApiCall.get("/user/posts.json", params, ServerUserPost.class, new ApiCall.Converter<ServerUserPost, List<Post>>() {
            @Override
            public List<Post> convert(ServerUserPost server) {
                List<Post> posts = new ArrayList<>();
                if (server.data != null && server.data.entityList != null) {
                    // The entity list holds ServerUserPost items itself, so each one is mapped
                    // with the same toPost used for every row.
                    for (ServerUserPost item : server.data.entityList) {
                        posts.add(toPost(item));
                    }
                }
                return posts;
            }
        }, callback);
    }

    /**
     * Same request as getPosts, with the type passed through unchanged.
     */
    public void getUserPosts(Context context, int page, String type, RequestCallback<ServerUserPost, List<Post>> callback) {
        getPosts(context, page, type, callback);
    }

    /**
     * Fixes the type to the collection list; paging works as in getPosts.
     */
    public void getCollectionList(Context context, int page, RequestCallback<ServerUserPost, List<Post>> callback) {
        getPosts(context, page, "collection", callback);
    }

    /** One page of the videos I watched. */
    public void getUserVideos(Context context, int page, RequestCallback<ServerOtUserVideo, List<Post>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ApiCall.get("/user/videos.json", params, ServerOtUserVideo.class, new ApiCall.Converter<ServerOtUserVideo, List<Post>>() {
            @Override
            public List<Post> convert(ServerOtUserVideo server) {
                List<Post> posts = new ArrayList<>();
                if (server.data != null && server.data.entityList != null) {
                    for (ServerOtUserVideo item : server.data.entityList) {
                        // Only id, row key, title and publish time are copied, so counts, owner
                        // and status stay at Post's defaults and video rows carry less than post
                        // rows.
                        Post post = new Post();
                        post.setId(item.id);
                        post.setRowKey(item.rowkey);
                        post.setTitle(item.title);
                        post.setCreateTime(item.publishTime);
                        posts.add(post);
                    }
                }
                return posts;
            }
        }, callback);
    }

    public void clearHistory(Context context, int listType, RequestCallback<ServerCodeMsg, List<Post>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("listType", String.valueOf(listType));
        // The answer carries no list, so NO_DATA hands the callback an empty list on success.
        ApiCall.get("/user/history/clear.json", params, ServerCodeMsg.class, NO_DATA, callback);
    }

    /** ids: the records to delete, comma-separated. */
    public void deleteHistory(Context context, String ids, int listType, RequestCallback<ServerCodeMsg, List<Post>> callback) {
        Map<String, String> params = new HashMap<>();
        // ids is sent exactly as given, with no splitting or checking here; an empty string is
        // passed through as is.
        params.put("ids", ids);
        params.put("listType", String.valueOf(listType));
        ApiCall.get("/user/history/delete.json", params, ServerCodeMsg.class, NO_DATA, callback);
    }

    /**
     * Shared converter that ignores the server bean and returns a new empty list on every call, so
     * a caller may change the list it gets.
     */
    private static final ApiCall.Converter<ServerCodeMsg, List<Post>> NO_DATA = new ApiCall.Converter<ServerCodeMsg, List<Post>>() {
        @Override
        public List<Post> convert(ServerCodeMsg server) {
            return new ArrayList<>();
        }
    };

    /** A post of the list as the lists show it (with its author and review status). */
    static Post toPost(ServerUserPost item) {
        Post post = new Post();
        // The post's id is taken from the server's subId, and rowKey is kept next to it.
        post.setId(item.subId);
        post.setRowKey(item.rowKey);
        post.setTitle(item.title);
        post.setCreateTime(item.postTime);
        post.setCount(item.readNum);
        post.setCommentNum(item.replyNum);
        post.setPostSource(item.productSource);
        post.setJsonUrl(item.jsonUrl);
        post.setStatus(item.status);
        // The owner carries only id and nickname; all its other fields are left unset.
        User owner = new User();
        owner.setId(item.uid);
        owner.setNickName(item.userName);
        post.setOwner(owner);
        return post;
    }
}
