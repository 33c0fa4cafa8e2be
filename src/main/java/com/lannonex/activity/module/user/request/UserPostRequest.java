/*
 * Gives one shared entry point for a page of the logged-in user's posts, forwarding to
 * UserApi.getPosts and handing the callback through unchanged.
 */
package com.lannonex.activity.module.user.request;

import android.content.Context;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerUserPost;
import com.lannonex.activity.module.user.api.UserApi;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.List;

/**
 * 一页我发的帖子（我的页的帖子预览）。
 */
public class UserPostRequest {

    private static final UserPostRequest INSTANCE = new UserPostRequest();

    public static UserPostRequest getInstance() {
        return INSTANCE;
    }

    /** uid is the logged-in user's (the server answers with the session's own posts). */
    public void requestPosts(Context context, String uid, int page, RequestCallback<ServerUserPost, List<Post>> callback) {
        // The type is fixed to post, so the answer is the same list UserApi returns for my posts.
        UserApi.getInstance().getPosts(context, page, "post", callback);
    }
}
