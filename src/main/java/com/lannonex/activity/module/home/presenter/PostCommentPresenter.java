/*
 * Drives the post comment screen. Pages of comments come through ApiCall and are written into the
 * view's comment list, or, in owner mode, into its per-page cache. New comments go through
 * ApiClient as a multipart request, and the page where the new comment lands is then reloaded. The
 * calls share three fields: sortType is sent with every fetch, loading marks a fetch in flight,
 * and replyTo is set by the reply action and read by submitComment. Likes, collecting and sharing
 * are handed to PasteDetailPresenter's static helpers.
 */
package com.lannonex.activity.module.home.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerComment;
import com.lannonex.activity.common.serverbean.ServerPostOtherInfo;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.module.home.ui.ChildCommentActivity;
import com.lannonex.activity.module.home.ui.PostCommentActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.ApiClient;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 帖子评论页的 Presenter：按页取评论（全部或只看楼主，按时间正序或倒序），翻页与跳页，
 * 发评论（文字与图片，可回复某条），给帖子与评论点赞，收藏，分享，打开一条评论的子回复。
 */
public class PostCommentPresenter extends BasePresenter<PostCommentActivity> implements ActionListener {

    /** 只看楼主时一次取回楼主的全部评论，按页缓存 */
    private static final int ALL = 1000;

    /**
     * Sent as "sort" on every fetch. After a new top-level comment, value 1 jumps to the last page
     * and scrolls to the bottom, and any other value jumps to page 1.
     */
    private int sortType = 1;
    /**
     * True from the moment a fetch starts until either callback runs, so callers can use isLoading
     * to avoid starting overlapping fetches.
     */
    private boolean loading;
    /**
     * The comment being answered. While it is non-null its id is sent as "parent". It is cleared
     * only after a successful submit, so a failed post keeps the reply target.
     */
    private Comment replyTo;

    public boolean isLoading() {
        return loading;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void loadComments(boolean forward, boolean toBottom) {
        loadComments(forward, toBottom, false);
    }

    /**
     * 不带动画时取当前页；带动画时 forward 取上一页（落到页尾），否则取下一页。
     */
    public void loadComments(final boolean forward, final boolean toBottom, final boolean animate) {
        final PostCommentActivity view = getView();
        // Example with the view on page 3: no animation fetches 3, animate with forward fetches 2,
        // and animate without forward fetches 4. A page of 0 without animation is raised to 1.
        final int page = !animate ? Math.max(view.getPage(), 1) : forward ? view.getPage() - 1 : view.getPage() + 1;
        // Going back from page 1 with animation gives page 0, so the spinners are stopped and no
        // request is sent.
        if (page < 1) {
            view.finishRefreshAndLoad();
            return;
        }
        loading = true;
        final boolean owner = view.isOwnerMode();
        Map<String, String> params = new HashMap<>();
        params.put("subId", view.getPost().getId());
        params.put("sort", String.valueOf(sortType));
        params.put("owner", owner ? "1" : "0");
        // Owner mode always asks for page 1 with ALL as the page size, so every owner comment
        // arrives in one response and paging is then done locally from the cache.
        params.put("page", owner ? "1" : String.valueOf(page));
        params.put("pageSize", String.valueOf(owner ? ALL : view.getPageSize()));
        ApiCall.get("/hotchpotch/comments.json", params, ServerComment.class, new ApiCall.Converter<ServerComment, List<Comment>>() {
            @Override
            public List<Comment> convert(ServerComment server) {
                return CommentPresenter.toComments(server);
            }
        }, new RequestCallback<ServerComment, List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> comments, ServerComment server, Response response) {
                loading = false;
                // The screen may be gone by the time the response arrives, so nothing is touched
                // when getView returns null.
                PostCommentActivity view = getView();
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.finishRefreshAndLoad();
                if (owner) {
                    view.getCommentCache().clear();
                    int size = view.getPageSize();
                    // Slices the result into cache pages. Example: a page size of 20 and 45
                    // comments give page 1 = 0..19, page 2 = 20..39 and page 3 = 40..44. An empty
                    // result leaves the cache empty.
                    for (int i = 0; i < comments.size(); i += size) {
                        view.getCommentCache().put(i / size + 1, new ArrayList<>(comments.subList(i, Math.min(comments.size(), i + size))));
                    }
                    view.setPageCount(view.calculatePageCount(comments.size()));
                    view.setPage(1);
                    // In owner mode the shared list is emptied rather than filled, and the page is
                    // reset to 1 of the cached pages.
                    view.getComments().clear();
                    view.refreshCommentList(false, false);
                    return;
                }
                // The page count comes from the post's comment number but is never below the page
                // just loaded, so that page stays reachable. NumberUtils.toInt turns a null or
                // non-numeric count into 0.
                view.setPageCount(Math.max(view.calculatePageCount(NumberUtils.toInt(view.getPost().getCommentNum())), page));
                view.setPage(page);
                view.getComments().clear();
                view.getComments().addAll(comments);
                // Animated loads hand forward and toBottom to the page-flip animation, while plain
                // loads only redraw the list.
                if (animate) {
                    view.animateRefresh(forward, toBottom);
                } else {
                    view.refreshCommentList(false, toBottom);
                }
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                loading = false;
                if (getView() != null) {
                    getView().hideLoading();
                    getView().finishRefreshAndLoad();
                    // Falls back to a fixed message when the server sends none.
                    ToastUtils.show(getActivity(), message == null ? "加载失败" : message);
                }
            }
        });
    }

    /** 页码选择器选中的页 */
    public void setCommentFilter(Integer page) {
        // Null or below 1 is ignored, so the current page is kept.
        if (page == null || page < 1) {
            return;
        }
        getView().setPage(page);
        // Owner pages are already cached and only need a redraw. Otherwise loadComments without
        // animation fetches the page that was just set.
        if (getView().isOwnerMode()) {
            getView().refreshCommentList(false, false);
        } else {
            loadComments(true, false);
        }
    }

    public void submitComment(String content) {
        submitComment(content, new ArrayList<Media>());
    }

    /** 发评论（回复某条时带上它）；发出后清空输入，评论数加一，翻到新评论所在的页 */
    public void submitComment(String content, List<Media> images) {
        final PostCommentActivity view = getView();
        Map<String, RequestBody> fields = new HashMap<>();
        // Each plain field becomes its own text/plain part of the multipart request.
        MediaType text = MediaType.parse("text/plain");
        fields.put("subId", RequestBody.create(text, view.getPost().getId()));
        fields.put("content", RequestBody.create(text, content));
        if (replyTo != null) {
            fields.put("parent", RequestBody.create(text, replyTo.getId()));
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Media media : images) {
            File file = new File(media.getPath());
            // Parts are named image0, image1 and so on, because parts.size() is read before the
            // add. The file name is taken from the media path.
            parts.add(MultipartBody.Part.createFormData("image" + parts.size(), file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        // Captured before sending, because replyTo is cleared in the callback and may be changed
        // by the user meanwhile.
        final boolean isReply = replyTo != null;
        ApiClient.getInstance().sendComment(fields, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // The raw body is parsed here. A code of "0" means success, and any other
                        // code shows ret or a fallback message.
                        ServerComment server = new Gson().fromJson(body.string(), ServerComment.class);
                        PostCommentActivity view = getView();
                        if (view == null) {
                            return;
                        }
                        if (!"0".equals(server.code)) {
                            ToastUtils.show(getActivity(), server.ret == null ? "评论失败" : server.ret);
                            return;
                        }
                        ToastUtils.show(getActivity(), "评论成功");
                        replyTo = null;
                        view.clearInput();
                        // A reply reloads the current page and leaves the comment count and page
                        // unchanged.
                        if (isReply) {
                            loadComments(true, false);
                            return;
                        }
                        Post post = view.getPost();
                        // Example: a commentNum of "39" becomes 40. If calculatePageCount(40)
                        // gives 2, sort type 1 loads page 2 and scrolls to the bottom, while other
                        // sort types load page 1.
                        int count = NumberUtils.toInt(post.getCommentNum()) + 1;
                        post.setCommentNum(String.valueOf(count));
                        view.setReplyCount(count);
                        view.setPageCount(view.calculatePageCount(count));
                        view.setPage(sortType == 1 ? view.getPageCount() : 1);
                        loadComments(true, sortType == 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The input and replyTo are left as they were, so the user can retry.
                        ToastUtils.show(getActivity(), "评论失败");
                    }
                });
    }

    /** 点赞帖子（已先显示）；服务端不认时收回 */
    public void likePost() {
        // The Runnable passed to sendLike unchecks the like button and restores the shown count
        // from the post's likedNum.
        final Post post = getView().getPost();
        PasteDetailPresenter.sendLike(getActivity(), post, new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    ((com.cyralin.uicore.likeanimation.LikeButtonView) getView().findViewById(com.lannonex.activity.R.id.likeBtn)).setChecked(false);
                    getView().setPostLikeNum(NumberUtils.toInt(post.getLikedNum()));
                }
            }
        });
    }

    public void collectPost(boolean collected) {
        PasteDetailPresenter.collect(getActivity(), getView().getPost(), collected);
    }

    public void share(Type type) {
        PasteDetailPresenter.share(getActivity(), getView().getPost(), type);
    }

    public void notifyCommentChanged() {
        getView().refreshCommentList(true, false);
    }

    /** 点一条评论：回复它 */
    public void handleCommentAction(int action, int data, Comment comment) {
        // Every call is dispatched as action 1, a reply, with the comment passed as extra.
        onAction(1, data, comment);
    }

    /** 评论行的操作：1 回复，3 点赞，4 看子回复 */
    @Override
    public void onAction(int action, Object data, Object extra) {
        // extra must be a Comment, or the cast throws.
        final Comment comment = (Comment) extra;
        if (action == 1) {
            // Without a passing login check nothing changes, and replyTo keeps its previous value.
            if (UserSession.checkLogin(getActivity())) {
                replyTo = comment;
                // The hint uses the sender's nickname, or an empty name when the comment has no
                // sender.
                getView().showInputWithHint("回复 " + (comment.getSender() == null ? "" : comment.getSender().getNickName()) + "：");
            }
        } else if (action == 3) {
            likeComment(comment, new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        // The row is found by indexOf on the shared list, which gives -1 when the
                        // comment is no longer there.
                        getView().updateLikeCount(getView().getComments().indexOf(comment));
                    }
                }
            });
        } else if (action == 4) {
            // The Comment and the Post travel as Intent extras, so both must be storable in an
            // Intent.
            getActivity().startActivity(new Intent(getActivity(), ChildCommentActivity.class)
                    .putExtra("commnet_info", comment).putExtra("post_info", getView().getPost()));
        }
    }

    /** 给一条评论点赞（需登录）；成功后 done */
    static void likeComment(final Comment comment, final Runnable done) {
        // A comment that is already liked returns at once, without a request and without running
        // done.
        if (comment.isLiked()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("replyId", comment.getId());
        // Only onSuccess is overridden here, so a failed request leaves the comment unchanged and
        // done is not run.
        ApiCall.get("/hotchpotch/commentpraise.json", params, ServerPostOtherInfo.class,
                new RequestCallback<ServerPostOtherInfo, ServerPostOtherInfo>() {
                    @Override
                    public void onSuccess(ServerPostOtherInfo data, ServerPostOtherInfo server, Response response) {
                        comment.setLiked(true);
                        // Example: a likedNum of "7" becomes "8", and a missing or non-numeric
                        // value becomes "1".
                        comment.setLikedNum(String.valueOf(NumberUtils.toInt(comment.getLikedNum()) + 1));
                        done.run();
                    }
                });
    }
}
