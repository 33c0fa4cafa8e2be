/*
 * Drives the detail page's VideoPlayer and its recommended list. prepare hides the replay and
 * network views. initPlayer builds the player, whose listeners show those views, and starts the
 * page's post. switchVideo hides the views again before playing whatever post the page holds now.
 * The recommendation request runs apart from the player, and release drops the player so later
 * play calls do nothing.
 */
package com.lannonex.activity.module.video.presenter;

import com.cyralin.uicore.videoplaydetail.widget.VideoPlayer;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.module.video.VideoAcuiDetailActivity;
import com.lannonex.activity.module.video.history.VideoRequestManager;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.List;

import okhttp3.Response;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video detail page: its player plays the page's post (the replay view shows when it ends, the
 * network-problem view when it fails), and the recommended list is the video tab's first page
 * without the post being shown (an empty one shows the empty view).
 */
public class VideoAcuiDetailPresenter extends Presenter<VideoAcuiDetailActivity> {

    /**
     * Size of the single recommendation page that is asked for.
     */
    private static final int RECOMMEND_SIZE = 10;

    /**
     * Null until initPlayer and again after release; playVideo and onBackPressed check for that.
     */
    private VideoPlayer videoPlayer;

    public void prepare() {
        getView().setReplayVisible(false);
        getView().setInternetProblemVisible(false);
    }

    public void initPlayer() {
        videoPlayer = new VideoPlayer(getView());
        videoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (getView() != null) {
                    getView().setReplayVisible(true);
                }
            }
        });
        videoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (getView() != null) {
                    getView().setInternetProblemVisible(true);
                }
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        playVideo();
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void playVideo() {
        Post post = getView().getPost();
        // No player, no post, or a post without a video: nothing is played.
        if (videoPlayer != null && post != null && post.getVideo() != null) {
            videoPlayer.play(post.getVideo().getPlayUrl());
        }
    }

    public void switchVideo() {
        // Clears both overlays before playing, so a replay or error view left by the previous
        // video does not stay over the new one.
        getView().setReplayVisible(false);
        getView().setInternetProblemVisible(false);
        playVideo();
    }

    public void loadRecommendPosts() {
        // List type video with an empty uid and page 1 asks for the tab's first page, since
        // VideoPlayPresenter also counts server pages from 1.
        VideoRequestManager.getInstance().requestVideos("video", "", 1, RECOMMEND_SIZE,
                new RequestCallback<ServerOtUserVideo, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> data, ServerOtUserVideo server, Response response) {
                        VideoAcuiDetailActivity view = getView();
                        if (view == null) {
                            return;
                        }
                        // With no current post, nothing is filtered out.
                        String currentId = view.getPost() == null ? null : view.getPost().getId();
                        // The list is replaced, not appended to; if 10 posts come back and one of
                        // them is the post on the page, 9 are shown.
                        view.getPosts().clear();
                        for (Post post : data) {
                            if (currentId == null || !currentId.equals(post.getId())) {
                                view.getPosts().add(post);
                            }
                        }
                        view.refreshAdapter();
                        // Emptiness is checked after filtering, so an answer holding only the
                        // current post also shows the empty view.
                        view.setEmptyVisible(view.getPosts().isEmpty());
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // A failed load keeps the list as it was and shows the empty view only if
                        // the list holds nothing.
                        if (getView() != null) {
                            getView().setEmptyVisible(getView().getPosts().isEmpty());
                        }
                    }
                });
    }

    public void onBackPressed() {
        // The player gets the back press first; the page finishes only when there is no player or
        // the player does not consume the press.
        if (videoPlayer == null || !videoPlayer.onBackPressed()) {
            getView().finish();
        }
    }

    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
