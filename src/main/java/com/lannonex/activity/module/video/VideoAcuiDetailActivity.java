/*
 * Shows a video post's detail page. The post and a column arrive in the launching Intent, and the
 * title, like and comment counts and owner are shown from the post. VideoAcuiDetailPresenter
 * creates the player and loads recommended posts into a list backed by recommendPosts. The
 * activity holds the current post, the recommendation list and the player, exposes them through
 * public getters, and offers public setters that toggle the empty, replay and network-error views.
 * Tapping a recommendation makes it the current post, switches the video and rebuilds the list.
 */
package com.lannonex.activity.module.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.common.util.CommonUtils;
import com.lannonex.activity.module.video.adapter.AcuiVideoDetailAdapter;
import com.lannonex.activity.module.video.presenter.VideoAcuiDetailPresenter;
import com.lannonex.activity.utils.StatisticsUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.videoplaydetail.widget.VideoPlayer;
import com.cyralin.uicore.widget.DfttOtherListView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 视频详细页面
 *
 */
@PresenterBinding(value = VideoAcuiDetailPresenter.class)
@NBSInstrumented
public class VideoAcuiDetailActivity extends BaseActivity<VideoAcuiDetailPresenter>
        implements TraceFieldInterface {

    @Bind(R.id.tv_video_title)
    protected TextView tvVideoTitle;

    @Bind(R.id.tv_attention_num)
    protected TextView tvAttentionNum;

    @Bind(R.id.tv_comment_num)
    protected TextView tvCommentNum;

    @Bind(R.id.tv_user_nickname)
    protected TextView tvUserNickname;

    @Bind(R.id.iv_user_pic)
    protected RoundedImageView ivUserPic;

    @Bind(R.id.lv_video_recommend)
    protected DfttOtherListView lvVideoRecommend;

    @Bind(R.id.tv_empty)
    protected TextView tvEmpty;

    @Bind(R.id.ll_replay)
    protected View llReplay;
    @Bind(R.id.app_video_internet_problem)
    protected View viewInternetProblem;
    @Bind(R.id.app_video_internet_button)
    protected Button btnInternetProblem;

    private AcuiVideoDetailAdapter adapter;
    /**
     * Read from the presenter after initPlayer; it stays null when the intent's post, column or
     * video is empty.
     */
    private VideoPlayer videoPlayer;

    private Intent intent;

    /**
     * This one list is handed to every adapter and returned by getPosts, so the recommendation
     * view reads it directly.
     */
    private ArrayList<Post> recommendPosts = new ArrayList<>();
    /**
     * Replaced by the intent extra in initData and by the tapped recommendation in the item
     * listener.
     */
    private Post currentPost = new Post();
    private Column postColumn = new Column();
    private Column column;
    private Video postVideo = new Video();

    /**
     * Returns the column passed under the "colum" extra, not postColumn taken from the post.
     */
    public Column getColumn() {
        return column;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_acui_detail;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        intent = getIntent();
        currentPost = intent.getParcelableExtra("POST_INFO");
        column = intent.getParcelableExtra("colum");
        // prepare runs before the post is checked, so it runs even when the page ends up in the
        // empty state.
        getPresenter().prepare();
        // A missing post, or a post without a column or a video, leads to the empty view instead
        // of a player.
        if (CollectionUtils.isEmpty(currentPost)) {
            // 进入页面的异常情况
            setEmptyVisible(true);
        } else {
            // 显示视频基本信息
            showPostInfo();
            postColumn = currentPost.getColumn();
            postVideo = currentPost.getVideo();
            if (CollectionUtils.isEmpty(postColumn) || CollectionUtils.isEmpty(postVideo)) {
                // 进入页面的异常情况
                setEmptyVisible(true);
            } else {
                // The player exists only after initPlayer, so it must be called before the player
                // is read back.
                getPresenter().initPlayer();
                videoPlayer = getPresenter().getVideoPlayer();
                initAdapter();
            }
        }
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // Recommendations are requested before the adapter exists; since the adapter wraps
        // recommendPosts itself, entries added to that list appear once refreshAdapter notifies
        // it.
        getPresenter().loadRecommendPosts();
        adapter = new AcuiVideoDetailAdapter(context, recommendPosts);
        lvVideoRecommend.setAdapter(adapter);
    }

    /**
     * 初始化视频相关信息
     */
    private void showPostInfo() {
        if (!CollectionUtils.isEmpty(currentPost)) {
            // 显示视频相关数据
            tvVideoTitle.setText(currentPost.getTitle());
            // Counts arrive as text; NumberUtils.toInt turns null or unparsable text into 0, so
            // "abc" is shown as the formatted 0.
            tvAttentionNum.setText(CommonUtils.format(NumberUtils.toInt(currentPost.getLikedNum(), 0)));
            tvCommentNum.setText(CommonUtils.format(NumberUtils.toInt(currentPost.getCommentNum(), 0)));
            // 初始化视频发布人信息
            if (!CollectionUtils.isEmpty(currentPost.getOwner())) {
                tvUserNickname.setText(currentPost.getOwner().getNickName());
                ImageLoader2.getInstance().loadImage(currentPost.getOwner().getAvatarUrl(), ivUserPic, imageOptions);
            }
        }
    }

    @Override
    protected void initListeners() {

        lvVideoRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                StatisticsUtils.reportPageClick("首页", "0506", "热门推荐视频");
                // The row id, not the position, indexes the list; id 5 with 5 posts falls outside,
                // so only the trace is closed.
                if ((int) id >= recommendPosts.size()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // Taken before currentPost is replaced, so the report names the post being left as
                // the source.
                String fromId = CommonUtils.getFromId(currentPost);
                currentPost = recommendPosts.get((int) id);
                // The position is reported 1-based, so id 2 is sent as "3".
                StatisticsUtils.reportPostClick(currentPost, fromId, "1", ((int) id + 1) + "");
                showPostInfo();
                // Order matters: the header shows the new post first, then switchVideo runs with
                // currentPost already replaced, then a new adapter is built and recommendations
                // are requested again.
                getPresenter().switchVideo();
                initAdapter();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Restarts playback and hides the replay overlay.
                getPresenter().playVideo();
                setReplayVisible(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btnInternetProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Retries playback and hides the network-error view.
                getPresenter().playVideo();
                setInternetProblemVisible(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * 处理配置变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // videoPlayer is null when initData stopped at the empty state, so a rotation then only
        // goes through super.
        if (videoPlayer != null) {
            videoPlayer.onConfigurationChanged(newConfig);//设置横竖屏切换
            videoPlayer.updateLayout();
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether the activity closes is left to the presenter.
        getPresenter().onBackPressed();
    }

    public void refreshAdapter() {
        // Guards against calls made before initAdapter has built an adapter.
        if (CollectionUtils.isNotEmpty(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public Post getPost() {
        return currentPost;
    }

    public List<Post> getPosts() {
        return recommendPosts;
    }

    public void setEmptyVisible(boolean isVisible) {
        // The empty message and the recommendation list are shown one at a time: true shows the
        // message and hides the list, false does the reverse.
        tvEmpty.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        lvVideoRecommend.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }

    public void setReplayVisible(boolean isVisible) {
        llReplay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setInternetProblemVisible(boolean isVisible) {
        viewInternetProblem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy tears down the activity.
        getPresenter().release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after super.onCreate has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The post-create and post-resume events are reported before their super calls; start and
        // stop follow the same order.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
