/*
 * Fetches a video's comments or one comment's replies page by page, and posts new comments, all
 * through DouYinRequest. Both fetch entry points go through load, which keys paging state on the
 * rowkey plus the comment id. It sends the end key stored from the previous page as the next start
 * key. The singleton holds that map for the whole process, so paging state lasts across screens
 * until a refresh clears it. Server beans become Comment trees through toComment, which recurses
 * into nested replies.
 */
package com.lannonex.activity.module.douyinvideo.api;

import android.app.Activity;

import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerDouyinComment;
import com.lannonex.activity.common.serverbean.ServerDvCommentCallback;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.request.DouYinRequest;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A short video's comments: its comments page by page (the server's endkey marks where the next
 * page starts; a refresh starts over), the replies of one comment, and sending a comment or a
 * reply (the answer carries the video's new comment count).
 */
public class DouYinCommentApi {

    /**
     * There is one shared instance, so every caller reads and writes the same nextKeys map.
     */
    private static final DouYinCommentApi INSTANCE = new DouYinCommentApi();

    /**
     * Maps "rowkey/commentId" to the endkey of the last page received; an absent key means the
     * next load starts from the beginning. It is written from the converter, which DouYinRequest
     * runs on the main thread.
     */
    private final Map<String, String> nextKeys = new HashMap<>();

    public static DouYinCommentApi getInstance() {
        return INSTANCE;
    }

    public void requestComments(Activity activity, boolean refresh, DouYinVideoEntity entity,
                                RequestCallback<ServerDouyinComment, ArrayList<Comment>> callback) {
        // Top-level comments use an empty comment id, so for rowkey abc their paging key is
        // "abc/".
        load(refresh, entity.getRowkey(), "", callback);
    }

    public void loadComments(Activity activity, boolean refresh, DouYinVideoEntity entity, Comment comment,
                             RequestCallback<ServerDouyinComment, ArrayList<Comment>> callback) {
        // Replies to one comment page separately from the top-level list; for rowkey abc and
        // comment c1 the key is "abc/c1".
        load(refresh, entity.getRowkey(), comment.getId(), callback);
    }

    private void load(boolean refresh, String rowkey, String commentId,
                      final RequestCallback<ServerDouyinComment, ArrayList<Comment>> callback) {
        final String key = rowkey + "/" + commentId;
        // A refresh drops the stored key, so startkey goes out empty just as on a first load.
        if (refresh) {
            nextKeys.remove(key);
        }
        Map<String, String> params = new HashMap<>();
        params.put("rowkey", rowkey);
        params.put("commentId", commentId);
        params.put("startkey", nextKeys.containsKey(key) ? nextKeys.get(key) : "");
        DouYinRequest.get("douyin/comments.json", params, ServerDouyinComment.class,
                new DouYinRequest.Converter<ServerDouyinComment, ArrayList<Comment>>() {
                    @Override
                    public ArrayList<Comment> convert(ServerDouyinComment server) {
                        // The key is stored before the items are converted, even when data is
                        // null. A missing endkey is stored as empty, so the next load for this key
                        // sends an empty startkey, as a fresh load does.
                        nextKeys.put(key, server.endkey == null ? "" : server.endkey);
                        ArrayList<Comment> comments = new ArrayList<>();
                        // Null data gives an empty list, never null, so callers can always iterate
                        // the result.
                        if (server.data != null) {
                            for (ServerDouyinComment item : server.data) {
                                comments.add(toComment(item));
                            }
                        }
                        return comments;
                    }
                }, callback);
    }

    /** Sends text on the video, or as a reply to replyTo; onSuccess gets the video's comment count. */
    public void sendComment(DouYinVideoEntity entity, Comment replyTo, String text,
                            RequestCallback<ServerDvCommentCallback, String> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("rowkey", entity.getRowkey());
        // With no reply target, replyTo is sent empty and the comment goes on the video itself.
        fields.put("replyTo", replyTo == null ? "" : replyTo.getId());
        fields.put("content", text);
        DouYinRequest.post("douyin/comment/add.json", fields, ServerDvCommentCallback.class,
                new DouYinRequest.Converter<ServerDvCommentCallback, String>() {
                    @Override
                    public String convert(ServerDvCommentCallback server) {
                        // keystat is passed on as text; callers parse it into the new comment
                        // count.
                        return server.keystat;
                    }
                }, callback);
    }

    /**
     * Copies one server comment into a Comment, with a new User as sender. rev is parsed
     * leniently: "12" gives 12, while null or non-numeric text gives 0. Nested reviews are
     * converted recursively; when reviews is null the comment list is left unset rather than set
     * to an empty list.
     */
    static Comment toComment(ServerDouyinComment item) {
        Comment comment = new Comment();
        comment.setId(item.rowkey);
        comment.setQuality(item.content);
        comment.setContent(item.content);
        comment.setLabelFlag(item.quality);
        comment.setCreateTime(item.cts);
        comment.setLikedNum(item.ding);
        comment.setReplyNum(NumberUtils.toInt(item.rev));
        User sender = new User();
        sender.setId(item.userid);
        sender.setNickName(item.username);
        sender.setAvatarUrl(item.userpic);
        comment.setSender(sender);
        if (item.reviews != null) {
            ArrayList<Comment> replies = new ArrayList<>();
            for (ServerDouyinComment reply : item.reviews) {
                replies.add(toComment(reply));
            }
            comment.setCommentList(replies);
        }
        return comment;
    }
}
