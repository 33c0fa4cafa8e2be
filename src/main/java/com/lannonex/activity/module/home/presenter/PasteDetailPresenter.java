/*
 * Drives the post detail screen. requestPostInfo loads the body into the view's Post and then
 * triggers related posts and ads. getUserStatus loads counts and the user's like and collect state
 * on its own and refreshes the header only once the body exists. Like, collect and share are
 * static helpers taking an Activity and a Post, and like and collect change that Post in place
 * when the server answers. Every view callback first checks that the view still exists.
 */
package com.lannonex.activity.module.home.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.Topic;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerHotchpotch;
import com.lannonex.activity.common.serverbean.ServerPostBodyItem;
import com.lannonex.activity.common.serverbean.ServerPostJsonData;
import com.lannonex.activity.common.serverbean.ServerPostOtherInfo;
import com.lannonex.activity.module.ads.presenter.AdsRequestManager;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.module.home.model.AttentionRepository;
import com.lannonex.activity.module.home.ui.PasteDetailActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.ShareUtils;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 帖子详情的 Presenter：帖子正文（文字、图片、GIF 行）、计数与自己的点赞/收藏状态、相关帖子、广告，
 * 点赞（服务端拒绝时收回）、收藏/取消收藏、分享。
 */
public class PasteDetailPresenter extends BasePresenter<PasteDetailActivity> implements ActionListener {

    /** 相关帖子取同一版块的一页 */
    private static final int RELATED_SIZE = 5;

    /**
     * Rows of the shown body, used to build the image viewer; starts empty, so opening the viewer
     * before setPostTypes yields an empty list.
     */
    private List<Type> postTypes = new ArrayList<>();
    private AdsLocationPoint adsLocationPoint;
    private boolean paused;

    /**
     * Detail and status requests both identify the post by its id, sent as subId; this needs an
     * attached view.
     */
    private Map<String, String> postParams() {
        Map<String, String> params = new HashMap<>();
        params.put("subId", getView().getPost().getId());
        return params;
    }

    /** 正文：按顺序的文字、图片、GIF 行，作者、时间与版块；然后相关帖子与广告（计数与状态由 getUserStatus 取） */
    public void requestPostInfo() {
        // Captured before the request, so the converter fills the Post of the view that started
        // it.
        final PasteDetailActivity view = getView();
        view.setEmptyViewVisible(false);
        view.showLoading();
        ApiCall.get("/hotchpotch/detail.json", postParams(), ServerPostJsonData.class,
                new ApiCall.Converter<ServerPostJsonData, Post>() {
                    @Override
                    public Post convert(ServerPostJsonData server) {
                        // applyDetail writes into the view's existing Post and returns it, so the
                        // callback needs no copy.
                        return applyDetail(view.getPost(), server);
                    }
                }, new RequestCallback<ServerPostJsonData, Post>() {
                    @Override
                    public void onSuccess(Post post, ServerPostJsonData server, Response response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // Related posts and ads are requested only after the body is bound,
                        // because related posts need the column that applyDetail sets.
                        getView().bindPostData();
                        requestRelatedPosts();
                        requestAds();
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // On failure the empty view is shown in place of the body.
                        getView().setEmptyViewVisible(true);
                    }
                });
    }

    private static Post applyDetail(Post post, ServerPostJsonData server) {
        post.setTitle(server.title);
        post.setRowKey(server.rowkey);
        post.setCreateTime(server.publishtime);
        post.setHidden("1".equals(server.hiddenflag));
        post.setPostSource(server.psource);
        User owner = new User();
        owner.setId(server.userid);
        owner.setNickName(server.username);
        post.setOwner(owner);
        // Topic and column are set only when the server names a main plate; otherwise any earlier
        // column remains.
        if (server.mainplateid != null) {
            Topic topic = new Topic();
            topic.setId(server.mainplateid);
            topic.setTitle(server.mainplate);
            post.setTopic(topic);
            Column column = new Column();
            column.setColumnId(server.mainplateid);
            column.setColumnName(server.mainplate);
            post.setColumn(column);
        }
        ArrayList<Type> rows = new ArrayList<>();
        if (server.resources != null) {
            for (ServerPostBodyItem item : server.resources) {
                Type row = new Type();
                // Text becomes style 1 with the text as its title. gif becomes 3 and every other
                // type 2, both carrying the URL and size.
                if ("text".equals(item.type)) {
                    row.setStyleType(1);
                    row.setTitle(item.content);
                } else {
                    row.setStyleType("gif".equals(item.type) ? 3 : 2);
                    row.setPicUrl(item.content);
                    // Sizes go through toInt, so missing values give 0.
                    row.setPicWidth(NumberUtils.toInt(item.width));
                    row.setPicHeight(NumberUtils.toInt(item.height));
                }
                // The index is the row's position, so the third resource gets index 2.
                row.setIndex(rows.size());
                rows.add(row);
            }
        }
        // A non-null row list also marks that the body has loaded, which getUserStatus checks.
        post.setTempTypeList(rows);
        return post;
    }

    /** 计数（阅读、评论、点赞）与自己是否点过赞、收藏过（这次打开算一次阅读）；正文已显示时刷新头部 */
    public void getUserStatus() {
        if (getView().getPost() == null) {
            return;
        }
        ApiCall.get("/hotchpotch/otherinfo.json", postParams(), ServerPostOtherInfo.class,
                new ApiCall.Converter<ServerPostOtherInfo, ServerPostOtherInfo>() {
                    @Override
                    public ServerPostOtherInfo convert(ServerPostOtherInfo server) {
                        return server.data;
                    }
                }, new RequestCallback<ServerPostOtherInfo, ServerPostOtherInfo>() {
                    @Override
                    public void onSuccess(ServerPostOtherInfo info, ServerPostOtherInfo server, Response response) {
                        // A reply with no data changes nothing.
                        if (getView() == null || info == null) {
                            return;
                        }
                        Post post = getView().getPost();
                        post.setAlreadyReadNum(info.readnum);
                        post.setCommentNum(info.replynum);
                        post.setLikedNum(info.praisenum);
                        // Like and collect state come only from numMap; without it the previous
                        // state stays.
                        if (info.numMap != null) {
                            post.setLiked(info.numMap.praise);
                            post.setCollected(info.numMap.favorite);
                        }
                        // If the body has not arrived yet, the new counts are shown when it is
                        // bound later.
                        if (post.getTempTypeList() != null) {
                            getView().bindTopView();
                        }
                    }
                });
    }

    /** 同一版块的其他帖子，单图或三图的推荐行 */
    private void requestRelatedPosts() {
        final Post post = getView().getPost();
        if (post.getColumn() == null) {
            return;
        }
        // Asks for one more than needed, so five remain after the current post is dropped.
        AttentionRepository.getInstance().requestPosts(getActivity(), 0, RELATED_SIZE + 1, post.getColumn(), null,
                new RequestCallback<ServerHotchpotch, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> posts, ServerHotchpotch server, Response response) {
                        if (getView() == null) {
                            return;
                        }
                        List<Type> rows = new ArrayList<>();
                        for (Post related : posts) {
                            // Skips the post being viewed and anything beyond the fifth row; six
                            // results that include the current post give five rows.
                            if (related.getId() != null && related.getId().equals(post.getId()) || rows.size() == RELATED_SIZE) {
                                continue;
                            }
                            // Three or more gallery images use the three-image style 7, and fewer
                            // use the single-image style 6.
                            related.setStyleType(related.getGalleryList() != null && related.getGalleryList().size() >= 3 ? 7 : 6);
                            // The row carries itself as extra, so the click handler receives the
                            // Post.
                            related.setExtra(related);
                            related.setIndex(rows.size());
                            rows.add(related);
                        }
                        getView().addTypes(rows);
                    }
                });
    }

    /** 详情页的广告，第一条放进广告块 */
    private void requestAds() {
        // The view's column wins over the one taken from the post detail.
        Column column = getView().getColumn() != null ? getView().getColumn() : getView().getPost().getColumn();
        AdsRequestManager.getInstance().requestAds(this, getActivity(), AdsRequestManager.AdsRequestType.NORMAL_DETAIL, column,
                column == null ? "" : column.getId(), "", "1", new AdsRequestManager.AdsRequestCallback() {
                    @Override
                    public void onSuccess(ArrayList<Post> posts, ArrayList<Post> posts2, String adCode, String msg, String title,
                                          AdsRequestManager.AdsRequestType requestType) {
                        if (getView() != null) {
                            // A null ad list reaches the view as an empty queue; the view takes
                            // the first entry for the ad block.
                            getView().onAdPostsLoaded(new LinkedList<>(posts == null ? new ArrayList<Post>() : posts));
                        }
                    }

                    @Override
                    public void onFailure(String adCode, String msg) {
                    }
                });
    }

    public void setPostTypes(List<Type> postTypes) {
        this.postTypes = postTypes;
    }

    public void setAdsLocationPoint(AdsLocationPoint point) {
        this.adsLocationPoint = point;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Resuming clears the paused flag and marks the page visible to the user.
     */
    public void onViewResume() {
        paused = false;
        getView().setVisibleToUser(true);
    }

    public void onViewPause() {
        // Marks the page hidden from the user.
        getView().setVisibleToUser(false);
    }

    /** 图片行的点击：正文的图片从这一张起看大图 */
    public void showPopupWindow(Type type) {
        // Collects every image and GIF row in order and starts the viewer at the clicked one.
        List<ImageBean> images = new ArrayList<>();
        int index = 0;
        for (Type row : postTypes) {
            if (row.getStyleType() == 2 || row.getStyleType() == 3) {
                // Matching is by URL: if the same URL appears twice the later position wins, and
                // with no match the viewer starts at 0. For rows text, image A, gif B, image C,
                // clicking B gives [A, B, C] starting at 1.
                if (row.getPicUrl() != null && row.getPicUrl().equals(type.getPicUrl())) {
                    index = images.size();
                }
                ImageBean bean = new ImageBean();
                bean.setUrl(row.getPicUrl());
                images.add(bean);
            }
        }
        UserProfileNavigator.openImages(getActivity(), images, index);
    }

    /** 点赞已先显示；服务端不认（如已赞过、未登录）时收回 */
    public void sendLikeMsgToServer(final Post post) {
        // The refused action resets the shown count to the Post's stored number, which only a
        // success increments.
        sendLike(getActivity(), post, new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().setLikeCount(NumberUtils.toInt(post.getLikedNum()));
                }
            }
        });
    }

    /** 给帖子点赞；服务端不认时帖子回到未赞，refused 收回显示 */
    static void sendLike(final Activity activity, final Post post, final Runnable refused) {
        Map<String, String> params = new HashMap<>();
        params.put("subId", post.getId());
        ApiCall.get("/hotchpotch/praise.json", params, ServerPostOtherInfo.class,
                new RequestCallback<ServerPostOtherInfo, ServerPostOtherInfo>() {
                    @Override
                    public void onSuccess(ServerPostOtherInfo data, ServerPostOtherInfo server, Response response) {
                        // Success adds one to the stored count as text, so "12" becomes "13" and a
                        // non-numeric count becomes "1".
                        post.setLikedNum(String.valueOf(NumberUtils.toInt(post.getLikedNum()) + 1));
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // On refusal the Post is marked not liked, the view is reverted, and then
                        // the server's message or a default is shown.
                        post.setLiked(false);
                        refused.run();
                        ToastUtils.show(activity, message == null ? "点赞失败" : message);
                    }
                });
    }

    /** 收藏或取消收藏（需登录） */
    public void collectPostOrCancel(final boolean collected) {
        collect(getActivity(), getView().getPost(), collected);
    }

    static void collect(final Activity activity, final Post post, final boolean collected) {
        // checkLogin must pass first; otherwise no request is sent.
        if (!UserSession.checkLogin(activity)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("subId", post.getId());
        // The current state decides the request: an already collected post sends cancel "1",
        // otherwise "0".
        params.put("cancel", collected ? "1" : "0");
        ApiCall.get("/hotchpotch/collect.json", params, ServerPostOtherInfo.class,
                new RequestCallback<ServerPostOtherInfo, ServerPostOtherInfo>() {
                    @Override
                    public void onSuccess(ServerPostOtherInfo data, ServerPostOtherInfo server, Response response) {
                        // Success flips the stored state, so collected true becomes false after
                        // cancelling.
                        post.setCollected(!collected);
                        ToastUtils.show(activity, server.msg);
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        ToastUtils.show(activity, message == null ? "操作失败" : message);
                    }
                });
    }

    /** 分享面板的选择：1-5 分享到平台，1001 复制链接，1002 收藏，1003 举报 */
    public void sharePost(Type item) {
        share(getActivity(), getView().getPost(), item);
    }

    static void share(final Activity activity, Post post, Type item) {
        // A non-numeric id becomes 0 and falls through to the platform share.
        int id = NumberUtils.toInt(item.getId());
        String url = post.getJsonUrl();
        if (id == 1002) {
            // Passing the current collected state makes this option a toggle: it collects if not
            // yet collected and cancels if already collected.
            collect(activity, post, post.isCollected());
        } else if (id == 1001) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the post's jsonUrl, the same link that is shared to platforms.
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
            ToastUtils.show(activity, "链接已复制");
        } else if (id == 1003) {
            ToastUtils.show(activity, "举报成功~");
        } else {
            // Any other id is taken as the share platform, with the title, description and
            // jsonUrl.
            ShareUtils.share(activity, id, post.getTitle(), post.getDesc(), url, null, new ShareHelper.ShareCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.show(activity, "分享成功");
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.show(activity, "分享失败");
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onAction(int action, Object data, Object extra) {
    }
}
