/*
 * Drives the feed fragment: it loads pages of posts, follows post owners, likes posts, sends
 * comments from a comment dialog and shares posts. Every request is kept in one
 * CompositeDisposable that is cleared on destroy. Row clicks come in through onAction as codes and
 * are routed to these steps; results update the shared Post objects and then the fragment's rows.
 * The static share is also used by the detail page's presenter.
 */
package com.lannonex.activity.module.dynamic.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.dynamic.view.dialog.FeedCommentDialog;
import com.lannonex.activity.module.dynamic.view.fragment.DynamicFragment;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 发现页（动态列表）：刷新与加载更多、点赞、关注、评论（评论弹窗）、分享，以及列表项的各项点击（10000–10007）。
 */
public class DynamicPresenter extends BasePresenter<DynamicFragment> implements ActionListener<Object> {

    /** 每页条数：不足一页即没有更多 */
    private static final int PAGE_SIZE = 10;

    /**
     * Holds every running request so that onDestroy can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The latest comment dialog; submitComment closes it after a successful send.
     */
    private FeedCommentDialog commentDialog;

    /**
     * 加载动态。
     *
     * @param refresh true 为刷新（结果插到列表顶部），false 为加载更多（追加）
     * @param cached  true 为半小时内的再次进入：取最新一页，不算一次刷新
     * @param page    刷新时为负的刷新次数，加载更多时为页码
     */
    public void loadPosts(final boolean refresh, final boolean cached, int page) {
        // A refresh sends the view's initDefaultImages value and no last id. Loading more sends no
        // images but the id of the last shown post, so the server continues after it.
        disposables.add(ApiClient.getInstance().getDynamics(page, refresh ? getView().initDefaultImages() : "",
                refresh ? "" : getView().getLastPostId())
                .compose(new ResultTransformer<List<Post>>())
                .compose(RxSchedulers.<List<Post>>io_main())
                .subscribe(new Consumer<List<Post>>() {
                    @Override
                    public void accept(List<Post> posts) {
                        // Only a real refresh stores the refresh time; a cached re-entry or a page
                        // load does not.
                        if (refresh && !cached) {
                            AppUtils.UserSession.saveLastRefreshTime(System.currentTimeMillis());
                        }
                        onLoaded(refresh, true, posts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A failure ends loading with an empty list, which also reports no further
                        // page.
                        onLoaded(refresh, false, new ArrayList<Post>());
                    }
                }));
    }

    private void onLoaded(boolean refresh, boolean success, List<Post> posts) {
        // The fragment may be gone when the answer arrives; then nothing is touched.
        if (getView() == null) {
            return;
        }
        finishRefresh();
        // A full page means more may follow: 10 posts allow loading more, 9 do not.
        getView().onDataLoaded(success, refresh, posts.size() >= PAGE_SIZE, posts);
    }

    private void finishRefresh() {
        // The pull-to-refresh layout is found by id in the fragment's view; without a view or
        // layout it is left alone.
        if (getView().getView() != null) {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) getView().getView().findViewById(R.id.srl_dynamic);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onAction(int position, Object code, Object item) {
        // The code is always cast to Integer and item to Post; codes not listed, such as 10007, do
        // nothing.
        int event = (Integer) code;
        Post post = (Post) item;
        switch (event) {
            case 10000:
                // 10000 reloads the feed from the top.
                getView().loadData(true);
                break;
            case 10001:
                User owner = post.getOwner();
                if (owner != null) {
                    // A non-numeric owner id opens profile 0.
                    UserProfileNavigator.openUserProfile(getActivity(), NumberUtils.toLong(owner.getId()), owner.getNickName());
                }
                break;
            case 10002:
                follow(position, post);
                break;
            case 10003:
                showCommentDialog(post);
                break;
            case 10004:
                like(position, post);
                break;
            case 10005:
                UserProfileNavigator.navigate(getActivity(), post, false);
                break;
            case 10006:
                getView().showSharePanel(post);
                break;
            default:
                // 10007：展开状态已记在 post 上
                break;
        }
    }

    private void follow(final int position, Post post) {
        final User owner = post.getOwner();
        if (owner == null) {
            return;
        }
        // The wanted state is the opposite of the current one. The owner object is not changed
        // here; the fragment is told the new state.
        final boolean attention = !owner.isAttention();
        long uid = NumberUtils.toLong(owner.getId());
        // follow and unfollow answer in the old API's envelope; only whether the call went through matters here
        @SuppressWarnings("unchecked")
        Observable<Object> request = attention ? (Observable) ApiClient.getInstance().follow(uid)
                : (Observable) ApiClient.getInstance().unfollow(uid);
        // These calls skip ResultTransformer, so the envelope's code is checked by hand: 0 means
        // done, and any other code shows the failure toast.
        disposables.add(request
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {
                        if (((com.lannonex.activity.bean.HttpResult) result).getCode() != 0) {
                            ToastUtils.show(getActivity(), "操作失败，请稍后再试");
                        } else if (getView() != null) {
                            getView().updateAttentionState(position, attention);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A network error shows the same failure toast and leaves the row as it
                        // is.
                        ToastUtils.show(getActivity(), "操作失败，请稍后再试");
                    }
                }));
    }

    /** 列表已先行切换了赞的状态与数目；请求失败时改回来。 */
    private void like(final int position, final Post post) {
        // The list has already flipped the state, so isLiked is the wanted one: 1 likes and 0
        // unlikes.
        disposables.add(ApiClient.getInstance().likeDynamic(post.getId(), post.isLiked() ? 1 : 0)
                .compose(new ResultTransformer<Post>())
                .compose(RxSchedulers.<Post>io_main())
                .subscribe(new Consumer<Post>() {
                    @Override
                    public void accept(Post result) {
                        // The server's state and count overwrite the ones the list set in advance.
                        post.setLiked(result.isLiked());
                        post.setLikedNum(result.getLikedNum());
                        if (getView() != null) {
                            getView().updateLikeView(position, post);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Undoes the flip: a liked post with count "11" goes back to unliked with
                        // "10". The count is changed before the flag because it reads isLiked.
                        int count = NumberUtils.toInt(post.getLikedNum());
                        post.setLikedNum(String.valueOf(post.isLiked() ? count - 1 : count + 1));
                        post.setLiked(!post.isLiked());
                        if (getView() != null) {
                            getView().updateLikeView(position, post);
                        }
                    }
                }));
    }

    private void showCommentDialog(final Post post) {
        commentDialog = new FeedCommentDialog(getActivity(), R.style.comment_dialog);
        // Type 1001 with no comment or reply means a comment on the post itself.
        commentDialog.bindReplyData(1001, post, null, null);
        commentDialog.setCommentListener(new FeedCommentDialog.CommentListener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onCommentSubmit(String text) {
                submitComment(post, text);
            }
        });
        commentDialog.show();
    }

    private void submitComment(final Post post, String text) {
        disposables.add(ApiClient.getInstance().commentDynamic(post.getId(), text)
                .compose(new ResultTransformer<Comment>())
                .compose(RxSchedulers.<Comment>io_main())
                .subscribe(new Consumer<Comment>() {
                    @Override
                    public void accept(Comment comment) {
                        // The new comment goes to the head of the post's comment list and the text
                        // count rises by one, so "3" becomes "4".
                        post.getCommentList().add(0, comment);
                        post.setCommentNum(String.valueOf(NumberUtils.toInt(post.getCommentNum()) + 1));
                        // The dialog is cleared and closed only on success, so a failed send keeps
                        // the typed text.
                        if (commentDialog != null) {
                            commentDialog.clearComment();
                            commentDialog.dismiss();
                        }
                        ToastUtils.show(getActivity(), "评论成功");
                        if (getView() != null) {
                            getView().updateCommentCount(post);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.show(getActivity(), "评论失败：" + e.getMessage());
                    }
                }));
    }

    /** 分享动态：复制链接（1001）或分享到所选平台。 */
    public void share(Type type, Post post) {
        share(getActivity(), type, post);
    }

    /** The feed's and the detail page's share of a dynamic. */
    static void share(final Activity context, Type type, Post post) {
        // The type's id is parsed as an int; an unparsable id gives 0 and goes on to the share
        // call.
        int platform = NumberUtils.toInt(type.getId());
        String url = "https://m.portal.example/app/dynamic.html?id=" + post.getId();
        // 1001 only copies the post's link to the clipboard and returns without opening a share.
        if (platform == 1001) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
            ToastUtils.show(context, "链接已复制");
            return;
        }
        // A post without an owner gets a title with an empty name.
        String name = post.getOwner() == null ? "" : post.getOwner().getNickName();
        // The title is the owner's name with a fixed suffix, the text is the post's HTML content,
        // and a cancelled share shows nothing.
        ShareUtils.share(context, platform, name + "的动态", post.getHtmlContent(), url, null,
                new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.show(context, "分享成功");
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.show(context, "分享失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests first stops their callbacks from reaching a destroyed
        // fragment.
        disposables.clear();
        super.onDestroy();
    }
}
