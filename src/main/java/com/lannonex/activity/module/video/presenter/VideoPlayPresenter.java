/*
 * Loads pages through VideoRequestManager and merges them into the fragment's post list, then
 * refreshes the RecyclerView found by id in the fragment's view. request maps the fragment's type
 * to the server's list type and page, and stamps each post with the page it came from. On refresh
 * it clears the list and its load-more positions and restarts auto-play from the top. The strip's
 * comments are buffered here across pages, and onAction handles the adapter's like and comment
 * taps.
 */
package com.lannonex.activity.module.video.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerComment;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.module.video.adapter.VideoPlayAdapter;
import com.lannonex.activity.module.video.fragment.VideoPlayViewFragment;
import com.lannonex.activity.module.video.history.VideoRequestManager;
import com.lannonex.activity.module.video.player.PlayerManager;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.widget.verticalroll.VerticalRollManager;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * The video list's data: pages of videos from the server for the list's type (the video tab and
 * the home list start at page 0, a user's lists at page 1), the current video's comments for the
 * rolling strip, likes, plays (a page loaded adds the videos the list does not hold yet), and the comment sheet a tap on the comment count opens (the home
 * screen's sheet for the video tab, the list's own sheet elsewhere).
 */
public class VideoPlayPresenter extends Presenter<VideoPlayViewFragment> implements ActionListener<Post> {

    /**
     * Comments loaded so far for the strip; a load at offset 0 empties it before the new page is
     * added.
     */
    private final List<Comment> comments = new ArrayList<>();

    /** Posts handed in by the host: the list shows them and plays the chosen one. */
    public void restorePosts() {
        // No request is made: the list is redrawn with the posts the fragment already holds, and
        // then auto-play is set up.
        notifyList();
        getView().setupAutoPlay(true);
    }

    /** home: the list shows the videos the home screen handed in; the page loaded is added after them. */
    public void loadPosts(final boolean refresh, boolean home) {
        // With home set the load never counts as a refresh, so the videos handed in are not
        // cleared; the refresh flag matters only without home.
        request(refresh && !home);
    }

    public void loadMorePosts() {
        request(false);
    }

    public void refreshMine() {
        request(true);
    }

    public void refreshMineLike() {
        request(true);
    }

    public void refreshOther() {
        request(true);
    }

    public void refreshVideo() {
        request(true);
    }

    private void request(final boolean refresh) {
        final VideoPlayViewFragment view = getView();
        String type = view.getType();
        // Any type other than the three named ones, the tab's type_video among them, asks for the
        // video list.
        String listType = StringUtils.equals(type, "type_mine") ? "mine"
                : StringUtils.equals(type, "type_mine_like") ? "like"
                : StringUtils.equals(type, "type_other") ? "other" : "video";
        // The tab's pages count from 0, a user's lists from 1; the server's from 1.
        final int page = "video".equals(listType) ? view.getPage() + 1 : view.getPage();
        String uid = null;
        // For another user's list the uid comes from the first post's owner; with no posts yet the
        // uid stays null and is sent empty.
        if ("other".equals(listType) && !view.getPosts().isEmpty() && view.getPosts().get(0).getOwner() != null) {
            uid = view.getPosts().get(0).getOwner().getId();
        }
        VideoRequestManager.getInstance().requestVideos(listType, uid, page, view.getPageSize(),
                new RequestCallback<ServerOtUserVideo, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> data, ServerOtUserVideo server, Response response) {
                        VideoPlayViewFragment view = getView();
                        if (view == null) {
                            return;
                        }
                        view.stopRefresh();
                        for (Post post : data) {
                            // Each post keeps the server page it came from.
                            post.setPage(page);
                        }
                        if (refresh) {
                            // A refresh drops the old posts and load-more positions only once the
                            // answer is in, so a failed refresh keeps the list on screen.
                            view.getPosts().clear();
                            view.getLoadMorePositions().clear();
                        }
                        for (Post post : data) {
                            // Matching is by id, so a page that overlaps the previous one adds
                            // only the new videos.
                            if (!contains(view.getPosts(), post)) {
                                view.getPosts().add(post);
                            }
                        }
                        notifyList();
                        view.showEmpty(view.getPosts().isEmpty());
                        if (refresh) {
                            // The tip gets the number of videos received, duplicates included, and
                            // play starts again from position 0.
                            view.showRecommendTip(data.size());
                            view.setPosition(0);
                            view.setupAutoPlay(true);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        VideoPlayViewFragment view = getView();
                        if (view == null) {
                            return;
                        }
                        view.stopRefresh();
                        // A failed load-more steps the page back, never below 0, so the next load
                        // asks for the same page; a failed refresh leaves the page as it is.
                        if (!refresh) {
                            view.setPage(Math.max(0, view.getPage() - 1));
                        }
                        view.showEmpty(view.getPosts().isEmpty());
                    }
                });
    }

    private static boolean contains(List<Post> posts, Post post) {
        for (Post p : posts) {
            // StringUtils.equals counts two posts with null ids as the same.
            if (StringUtils.equals(p.getId(), post.getId())) {
                return true;
            }
        }
        return false;
    }

    private void notifyList() {
        View root = getView().getView();
        // The list is looked up in the fragment's view; before that view exists, or while the list
        // has no adapter, nothing is notified.
        RecyclerView list = root == null ? null : (RecyclerView) root.findViewById(R.id.rlv_video);
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    public void onVideoPause(int index) {
        // A paused video stops the comment strip's rolling.
        VerticalRollManager.getInstance().stop();
    }

    /** The video on screen: its play is counted on the server. */
    public void onPostSelected(final Post post, int position) {
        VideoRequestManager.getInstance().play(post, new RequestCallback<ServerCodeMsg, String>() {
            @Override
            public void onSuccess(String data, ServerCodeMsg server, Response response) {
                // The post object itself is updated, so the list item shows the new read count the
                // next time it is bound.
                post.setAlreadyReadNum(data);
            }
        });
    }

    public void onPositionChanged(int position) {
        getView().setPosition(position);
    }

    /** A post changed elsewhere (its comments): the list's copy takes its counts. */
    public void updatePost(Post post) {
        // Every list entry with the post's id takes the comment count, like count and liked flag,
        // and its like state is redrawn at that index.
        List<Post> posts = getView().getPosts();
        for (int i = 0; i < posts.size(); i++) {
            if (StringUtils.equals(posts.get(i).getId(), post.getId())) {
                posts.get(i).setCommentNum(post.getCommentNum());
                posts.get(i).setLikedNum(post.getLikedNum());
                posts.get(i).setLiked(post.isLiked());
                getView().refreshLikeState(i);
            }
        }
    }

    public void pausePlayer() {
        PlayerManager.getInstance(getView().getContext()).pause();
    }

    public void startPlayer() {
        // Hands the activity and the fragment to VerticalRollManager.
        VerticalRollManager.getInstance().init(getView().getActivity(), getView());
    }

    public void resumePlayback() {
        VerticalRollManager.getInstance().setRollEnabled(true);
    }

    /** A page of the post's comments for the rolling strip; offset 0 starts over. */
    public void loadComments(Post post, final int offset, int size) {
        // With no post, no request is made.
        if (post == null) {
            return;
        }
        VideoRequestManager.getInstance().requestComments(getView().getActivity(), post, offset, size,
                new RequestCallback<ServerComment, List<Comment>>() {
                    @Override
                    public void onSuccess(List<Comment> data, ServerComment server, Response response) {
                        if (getView() == null) {
                            return;
                        }
                        if (offset == 0) {
                            comments.clear();
                        }
                        comments.addAll(data);
                        // The fragment gets a copy, so pages added to the buffer later do not
                        // change a list it already holds.
                        getView().setComments(new ArrayList<>(comments));
                    }
                });
    }

    @Override
    public void onAction(int action, final Post post, Object extra) {
        // The adapter passes the item's position as extra; any other value gives -1.
        final int position = extra instanceof Integer ? (Integer) extra : -1;
        switch (action) {
            case VideoPlayAdapter.ACTION_LIKE:
                // Without a login, checkLogin returns false and no like is sent.
                if (!AppUtils.UserSession.checkLogin(getView().getActivity())) {
                    return;
                }
                VideoRequestManager.getInstance().like(post, new RequestCallback<ServerCodeMsg, Boolean>() {
                    @Override
                    public void onSuccess(Boolean liked, ServerCodeMsg server, Response response) {
                        post.setLiked(liked);
                        // The count comes from the answer's data; NumberUtils.toInt turns null or
                        // non-numeric data into 0, so the count shown is then "0".
                        post.setLikedNum("" + NumberUtils.toInt(server.data));
                        // The view may be gone when the answer comes; the post itself is updated
                        // either way.
                        if (getView() != null) {
                            getView().refreshLikeState(position);
                        }
                    }
                });
                break;
            case VideoPlayAdapter.ACTION_COMMENT:
                if (StringUtils.equals(getView().getType(), "type_video")) {
                    // The video tab's comments open in the home screen's sheet.
                    EventMessage message = EventMessage.obtain();
                    message.type = EventEnum.OUT_SIDE_COMMENT_SHORT_VIDEO;
                    message.data = post;
                    EventBus.getDefault().post(message);
                } else {
                    // Other lists hand the post back to the fragment, which opens its own sheet.
                    getView().refreshPost(post);
                }
                break;
        }
    }
}
