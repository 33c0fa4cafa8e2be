/*
 * Builds each request's parameters, hands the Observable from ApiClient to the shared call helper,
 * and supplies a converter that turns the parsed server bean into the app's beans. call compares
 * the bean's code with the success code the request names. It reads that code by reflection from a
 * public field, so one helper serves bean classes that share no type. toPost and toComment are the
 * only mapping here from server fields to Post and Comment, and other classes in the package can
 * reach them.
 */
package com.lannonex.activity.module.video.history;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerComment;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.utils.network.ApiClient;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * The video lists' requests on the newer API: a page of videos (the video tab, a user's videos,
 * the ones the user liked), a video's comments and sending one, a like and a play. Answers come
 * on the main thread: the server bean and the data made from it to onSuccess, a failure (no
 * answer, or a code other than the one the call succeeds with) to onFailure.
 */
public class VideoRequestManager {

    private static final VideoRequestManager INSTANCE = new VideoRequestManager();
    /**
     * One Gson serves every parse; the parses run in the subscribe consumers, which observeOn puts
     * on the main thread.
     */
    private static final Gson GSON = new Gson();

    public static VideoRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Maps a parsed server bean to the data passed to onSuccess; call runs it only after the code
     * check has passed.
     */
    private interface Converter<S, T> {
        T convert(S server);
    }

    /** One page of videos; listType is video (the tab), mine, like or other (uid's videos). */
    public void requestVideos(String listType, String uid, int page, int size,
                              final RequestCallback<ServerOtUserVideo, List<Post>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", listType);
        // The uid key is always sent; null becomes an empty value, so lists with no owner still
        // carry it.
        params.put("uid", uid == null ? "" : uid);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        call(ApiClient.getInstance().get("video/list.json", params), ServerOtUserVideo.class, "0",
                new Converter<ServerOtUserVideo, List<Post>>() {
                    @Override
                    public List<Post> convert(ServerOtUserVideo server) {
                        List<Post> posts = new ArrayList<>();
                        // A missing data block or entity list gives an empty list, never null,
                        // which the presenters read as an empty page.
                        if (server.data != null && server.data.entityList != null) {
                            for (ServerOtUserVideo item : server.data.entityList) {
                                posts.add(toPost(item));
                            }
                        }
                        return posts;
                    }
                }, callback);
    }

    public void requestComments(Activity activity, Post post, int offset, int size,
                                RequestCallback<ServerComment, List<Comment>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", post.getId());
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(size));
        call(ApiClient.getInstance().get("video/comments.json", params), ServerComment.class, "0",
                new Converter<ServerComment, List<Comment>>() {
                    @Override
                    public List<Comment> convert(ServerComment server) {
                        List<Comment> comments = new ArrayList<>();
                        // Here data is itself the list of comment beans; null data gives an empty
                        // list.
                        if (server.data != null) {
                            for (ServerComment item : server.data) {
                                comments.add(toComment(item));
                            }
                        }
                        return comments;
                    }
                }, callback);
    }

    /** Sends a comment on the post, or a reply to replyTarget; the server answers code 200 when it is kept. */
    public void postComment(Context context, String contents, Post post, Comment replyTarget,
                            RequestCallback<ServerCodeMsg, List<Post>> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", post.getId());
        fields.put("body", contents);
        // A top-level comment sends an empty replyId.
        fields.put("replyId", replyTarget == null ? "" : replyTarget.getId());
        // This endpoint succeeds with code "200", not "0", and the converter hands back an empty
        // list since there is nothing to map.
        call(ApiClient.getInstance().postForm("video/comment/add.json", fields), ServerCodeMsg.class, "200",
                new Converter<ServerCodeMsg, List<Post>>() {
                    @Override
                    public List<Post> convert(ServerCodeMsg server) {
                        return new ArrayList<>();
                    }
                }, callback);
    }

    /** Likes the post, or takes the like back; the answer's data is the new count, its status 1 when liked. */
    public void like(Post post, RequestCallback<ServerCodeMsg, Boolean> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", post.getId());
        call(ApiClient.getInstance().postForm("video/like.json", fields), ServerCodeMsg.class, "0",
                new Converter<ServerCodeMsg, Boolean>() {
                    @Override
                    public Boolean convert(ServerCodeMsg server) {
                        // Any status other than "1", null included, is reported as not liked.
                        return "1".equals(server.status);
                    }
                }, callback);
    }

    /** Counts a play of the post. */
    public void play(Post post, RequestCallback<ServerCodeMsg, String> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", post.getId());
        call(ApiClient.getInstance().postForm("video/play.json", fields), ServerCodeMsg.class, "0",
                new Converter<ServerCodeMsg, String>() {
                    @Override
                    public String convert(ServerCodeMsg server) {
                        // The data string is passed through as is; VideoPlayPresenter stores it as
                        // the post's read count.
                        return server.data;
                    }
                }, callback);
    }

    /**
     * Copies the counts as the server sends them, builds the Video from the play url and length,
     * and builds the owner User from the id and name.
     */
    static Post toPost(ServerOtUserVideo item) {
        Post post = new Post();
        post.setId(item.id);
        post.setTitle(item.title);
        post.setLikedNum(item.praiseCount);
        post.setCommentNum(item.replyCount);
        post.setAlreadyReadNum(item.readCount);
        Video video = new Video();
        video.setPlayUrl(item.videoUrl);
        video.setVideoLength(item.playTime);
        // Only status "2" marks the video as not approved; null or any other value leaves it
        // approved.
        video.setApproved(!"2".equals(item.status));
        post.setVideo(video);
        User owner = new User();
        owner.setId(item.userId);
        owner.setNickName(item.userName);
        post.setOwner(owner);
        return post;
    }

    /**
     * Replies go through this same method, so replies to replies are kept at every depth.
     */
    static Comment toComment(ServerComment item) {
        Comment comment = new Comment();
        comment.setId(item.id);
        comment.setContent(item.body);
        comment.setFloor(item.floor);
        comment.setLikedNum(item.praisenum);
        // ispraised "1" means liked; anything else, null included, means not liked.
        comment.setLiked("1".equals(item.ispraised));
        comment.setCreateTime(item.cts);
        User sender = new User();
        sender.setId(item.userid);
        sender.setNickName(item.username);
        comment.setSender(sender);
        // With a null replyatlist the comment's list is left unset rather than empty.
        if (item.replyatlist != null) {
            ArrayList<Comment> replies = new ArrayList<>();
            for (ServerComment reply : item.replyatlist) {
                replies.add(toComment(reply));
            }
            comment.setCommentList(replies);
        }
        return comment;
    }

    /**
     * Both consumers run on the main thread, so callbacks can touch views directly.
     */
    private static <S, T> void call(Observable<ResponseBody> request, final Class<S> serverClass, final String okCode,
                                    final Converter<S, T> converter, final RequestCallback<S, T> callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // Reading and parsing the body happen on the main thread, not on the io
                        // scheduler. Under RxJava 2, an exception thrown here, by the read, the
                        // parse or the converter, is routed to the Throwable consumer below.
                        S server = GSON.fromJson(body.string(), serverClass);
                        // A null code becomes the string "null", and a bean with no public code
                        // field gives "". Both then fail against okCode and go to onFailure.
                        String code = field(server, "code");
                        if (!okCode.equals(code)) {
                            callback.onFailure(code, field(server, "msg"), null, null);
                            return;
                        }
                        callback.onSuccess(converter.convert(server), server, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // No answer, or an exception raised while handling one, reports code "-1"
                        // with the exception's message.
                        callback.onFailure("-1", e.getMessage(), null, e instanceof Exception ? (Exception) e : null);
                    }
                });
    }

    /**
     * getField sees public fields only; a field that is absent or unreadable gives an empty string
     * instead of an exception.
     */
    private static String field(Object server, String name) {
        try {
            return String.valueOf(server.getClass().getField(name).get(server));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
