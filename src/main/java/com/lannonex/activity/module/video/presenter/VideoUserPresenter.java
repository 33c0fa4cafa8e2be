/*
 * Loads, deletes and opens the videos listed by VideoUserActivity. All paging state and results go
 * through the activity's getters and setters. loadData picks a request by the activity's list
 * type, and both load paths share these rules: page 1 shows loading, an empty first page shows the
 * empty view, new posts are appended, and the load-more footer is ended, completed or failed.
 * Deleting asks for confirmation first, and the post is removed from the list only after the
 * server reports success. openVideoDetail passes a copy of the loaded posts to
 * UserProfileNavigator with a source tag derived from the type.
 */
package com.lannonex.activity.module.video.presenter;

import android.content.Context;
import android.content.Intent;

import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.dialog.confirm.ConfirmListener;
import com.lannonex.activity.common.dialog.confirm.DialogBuilder;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.module.video.history.HistoryApi;
import com.lannonex.activity.module.video.VideoUserActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class VideoUserPresenter extends BasePresenter<VideoUserActivity> implements ActionListener<VideoUserPresenter.ItemOperateEnumm> {


    public void loadData() {
        // The full loading indicator appears only for the first page. Later pages rely on the
        // adapter's load-more footer.
        if (getView().getPage() == 1)
            getView().showLoading();
        // Only 1001 and 1002 start a request. Any other list type starts no load.
        switch (getView().getListType()) {
            case 1001:
                loadMine();
                break;
            case 1002:
                loadVideos(false);
                break;
        }
    }

    /**
     * With isSilient true, a success only updates the favourite count and leaves the posts list
     * and footer alone.
     */
    public void loadVideos(final boolean isSilient) {
        // The page size is fixed at 15 here, and the current page is read from the activity at
        // call time.
        HistoryApi.getInstance().loadVideos(getView(), UserSession.getUid(), getView().getPage(), 15
                , new RequestCallback<ServerOtUserVideo, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> data, ServerOtUserVideo server, Response call) {
                        getView().hideLoading();
                        // The total is applied only when the response holds both data and
                        // pageInfo, and NumberUtils.toInt turns a missing or non-numeric
                        // totalCounts into 0.
                        if (!CollectionUtils.isEmpty(server.data) && !CollectionUtils.isEmpty(server.data.pageInfo)) {
                            getView().setFavCount(NumberUtils.toInt(server.data.pageInfo.totalCounts));
                        }
                        if (!isSilient) {
                            // Returning here skips both the footer update and refreshList, so an
                            // empty first page shows only the empty view.
                            if (getView().getPage() == 1 && CollectionUtils.isEmpty(data)) {
                                getView().showEmptyView(true);
                                return;
                            }
                            if (!CollectionUtils.isEmpty(data)) {
                                getView().getPosts().addAll(data);
                                getView().showEmptyView(false);
                            }
                            // For example, page 3 returning nothing calls loadMoreEnd to stop
                            // further paging. A non-empty page, or an empty page 1 (already
                            // handled above), completes normally.
                            if (getView().getPage() != 1 && CollectionUtils.isEmpty(data)) {
                                getView().getVideoAdapter().loadMoreEnd();
                            } else {
                                getView().getVideoAdapter().loadMoreComplete();
                            }
                            getView().refreshList();

                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, Response call, Exception e) {
                        getView().hideLoading();
                        // A first-page failure shows the empty view. A later failure marks the
                        // load-more footer as failed and takes the page back for the retry.
                        if (getView().getPage() == 1) {
                            getView().showEmptyView(true);
                        } else {
                            getView().setPage(getView().getPage() - 1);
                            getView().getVideoAdapter().loadMoreFail();
                        }
                    }
                });
    }


    public void loadMine() {
        // Follows the same success and failure rules as loadVideos, but has no silent mode and
        // writes the total through setMineCount.
        HistoryApi.getInstance().loadMine(getActivity()
                , getView().getPage(), 15
                , new RequestCallback<ServerOtUserVideo, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> data, ServerOtUserVideo server, Response call) {
                        getView().hideLoading();
                        if (!CollectionUtils.isEmpty(server.data) && !CollectionUtils.isEmpty(server.data.pageInfo)) {
                            getView().setMineCount(NumberUtils.toInt(server.data.pageInfo.totalCounts));
                        }
                        if (getView().getPage() == 1 && CollectionUtils.isEmpty(data)) {
                            getView().showEmptyView(true);
                            return;
                        }
                        if (!CollectionUtils.isEmpty(data)) {
                            getView().getPosts().addAll(data);
                            getView().showEmptyView(false);
                        }
                        if (getView().getPage() != 1 && CollectionUtils.isEmpty(data)) {
                            getView().getVideoAdapter().loadMoreEnd();
                        } else {
                            getView().getVideoAdapter().loadMoreComplete();
                        }
                        getView().refreshList();
                    }

                    @Override
                    public void onFailure(String code, String msg, Response call, Exception e) {
                        getView().hideLoading();
                        if (getView().getPage() == 1) {
                            getView().showEmptyView(true);
                        } else {
                            // For example, a failed page 3 sets the page back to 2 before the
                            // footer shows the failure.
                            getView().setPage(getView().getPage() - 1);
                            getView().getVideoAdapter().loadMoreFail();
                        }
                    }
                });
    }

    public void deletePost(final Post post) {
        HistoryApi.getInstance().deletePost(getActivity(), post, new RequestCallback<ServerCodeMsg, String>() {
            @Override
            public void onSuccess(String data, ServerCodeMsg server, Response call) {
                ToastUtils.showToast(getView(), "删除成功~");
                // The post is removed only if it is still in the list, but the success toast is
                // shown either way.
                if (getView().getPosts().contains(post)) {
                    getView().getPosts().remove(post);
                    getView().refreshList();
                }
            }

            @Override
            public void onFailure(String code, String msg, Response call, Exception e) {
                // The server's message is preferred, with a fixed fallback when it is empty.
                ToastUtils.showToast(getView(), StringUtils.isEmpty(msg) ? "删除失败~" : msg);
            }
        });
    }


    @Override
    public void onAction(int position, ItemOperateEnumm action, Object data) {
        // Both action and data must pass the emptiness check, and only DELETE leads anywhere,
        // opening a confirmation dialog rather than deleting right away.
        if (!CollectionUtils.isEmpty(action) && !CollectionUtils.isEmpty(data)) {
            switch (action) {
                case DELETE:
                    confirmDelete((Post) data);
                    break;
                default:
                    break;
            }
        }
    }


    public enum ItemOperateEnumm {
        DELETE
    }

    public enum ActivityType {
        ACTIVITY_VIDEODETAILS
    }


    public void confirmDelete(final Post post) {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle("删除")
                .setMessage("你确定删除此视频吗？")
                .setConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The request is sent only from the confirm callback, so cancelling the
                        // dialog leaves the post untouched.
                        deletePost(post);
                    }
                })
                .setActivity(getView()).show();
    }


    public void openVideoDetail(ActivityType activityType, Post post, int position, int type) {
        Intent intent = new Intent();
        switch (activityType) {
            case ACTIVITY_VIDEODETAILS:
                if (!CollectionUtils.isEmpty(post)) {

                    // Only type 1001 stamps the current user as owner. Other types keep whatever
                    // owner the post already has.
                    if (type == 1001) {
                        UserInfo userInfo = UserSession.getCurrentUserInfo();
                        if (!CollectionUtils.isEmpty(userInfo) && !CollectionUtils.isEmpty(userInfo.getUser())) {
                            User owner = new User();
                            // The uid is concatenated with an empty string because the owner id is
                            // stored as a string.
                            owner.setId("" + userInfo.getUser().getUid());
                            owner.setNickName(userInfo.getUser().getUserName());
                            owner.setAvatarUrl(UrlUtils.getAvatarUrl(userInfo.getUser().getUid()));
                            post.setOwner(owner);
                        }
                    }

                    // A copy is passed so the opened list is not affected when this activity's
                    // list later changes.
                    ArrayList<Post> posts = new ArrayList<>();
                    posts.addAll(getView().getPosts());
                    // Type 1001 maps to "type_mine", and every other type maps to
                    // "type_mine_like".
                    String source = type == 1001 ? "type_mine" : "type_mine_like";
                    UserProfileNavigator.openVideoList((Context) getView(), posts, source, getView().getPage(), position);
                }
                break;
        }
    }


}
