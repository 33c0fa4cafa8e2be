/*
 * Shows a vertically paged video feed where one post at a time fills the screen, and plays
 * whichever post the list has settled on through the shared PlayerManager. Scroll events pick the
 * active index and call switchVideo, which records the post, tells the presenter and calls
 * updatePlayback; updatePlayback checks the tip overlay and the network type before playVideo
 * wires the player listeners and attaches the player view to the row. The presenter feeds data
 * back through setters such as setComments, stopRefresh and showEmpty. Lifecycle and EventBus
 * network callbacks pause playback, store the playback position, and later resume with a seek.
 * Cover images near the active item are cached by PreloadImageTask.
 */
package com.lannonex.activity.module.video.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannonex.activity.ActivityCounter;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.NetStateBean;
import com.lannonex.activity.common.FragmentWeakTask;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.manager.AppConfig;
import com.lannonex.activity.module.video.adapter.VideoPlayAdapter;
import com.lannonex.activity.module.video.history.VideoHistoryManager;
import com.lannonex.activity.module.video.player.PlayerManager;
import com.lannonex.activity.module.video.presenter.VideoPlayPresenter;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.widget.BottomSheetInputLayout;
import com.lannonex.activity.widget.verticalroll.VerticalRollManager;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.videocache.VideoCacheServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PresenterBinding(VideoPlayPresenter.class)
public class VideoPlayViewFragment extends BaseFragment<VideoPlayPresenter> implements SwipeRefreshLayout.OnRefreshListener, BottomSheetInputLayout.CommentSelectListener, VerticalRollManager.RollListener {
    /**
     * The list uses a PagerSnapHelper, so each row snaps to fill the screen and at rest exactly
     * one row is visible.
     */
    private RecyclerView videoRecyclerView;//视频列表
    SwipeRefreshLayout refreshLayout;//刷新
    private FrameLayout emptyLayout;//空布局面板
    private TextView contentText;//空布局显示内容
    private TextView promText;
    private RelativeLayout tipShade;
    private BottomSheetInputLayout inputLayout;
    private AlertDialog wifiDialog;
    private View fragmentView;

    /**
     * Index of the row that is playing. It is distinct from position, which only seeds the first
     * scroll and the auto-play target.
     */
    int activeIndex = 0;//当前位置
    /**
     * The previous active index; playVideo reads the post at this index and passes it to the
     * player together with activeIndex.
     */
    int lastIndex = 0;//记录上一次的位置
    private String type = "type_video";//列表类型
    private List<Comment> comments = new ArrayList<>();//评论列表
    private Post currentPost;//当前视频item
    /**
     * Starts false and initData writes that false to the user session, so mobile-data consent has
     * to be given again each time the fragment initializes.
     */
    private boolean wifiAllowed = false;//记录是否允许非wifi下使用流量播放
    private VideoCacheServer videoCache;//视频缓存类
    private View currentItemView;//当前显示的视频item
    private VideoPlayAdapter adapter;
    /**
     * Set by onPause and the network callbacks and cleared by the prepared listener once the seek
     * has been applied.
     */
    private boolean needsSeek = false;//是否需要定位到之前的播放位置
    /**
     * The adapter is built from whichever list this field holds when bindViews runs, so setPosts
     * has to come before that.
     */
    private CopyOnWriteArrayList<Post> posts = new CopyOnWriteArrayList<>();//视频数据集合
    private int position = 0;//当前位置
    /**
     * onRefresh resets this to 0 or 1 depending on type; each loadMore call adds one before the
     * presenter is asked for more.
     */
    private int page = 0;//接口页数
    private int pageSize = 15;//接口每页的数量
    private LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    /**
     * Remembers the indices that already triggered the near-end load so that scrolling back and
     * forth past the same row requests only once.
     */
    private List<Integer> loadMorePositions = new ArrayList<>();//加载更多的位置列表
    /**
     * Appended on every switch, so revisiting an index adds it again.
     */
    private List<Integer> playedPositions = new ArrayList<>();//已播放的位置列表
    private boolean isVisibleToUser = false;//Fragment当前是否为用户可见状态
    boolean videoPrepared = false;//视频是否准备好
    /**
     * Tied to the thread that constructs the fragment; playVideo uses it to delay comment loading
     * after the first frame.
     */
    Handler handler = new Handler();
    private long seekPosition = 0L;//播放时间偏移，用于恢复播放时定位到之前的位置
    ValueAnimator centerTipAnimator;
    /**
     * Offset into the current post's comments; loadComments resets it to 0 and loadMoreComments
     * advances it by pageSize.
     */
    private int commentOffset = 0;//评论偏移量

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CopyOnWriteArrayList<Post> getPosts() {
        return posts;
    }

    /**
     * Replacing the list after bindViews has run does not give the adapter the new list.
     */
    public void setPosts(CopyOnWriteArrayList<Post> posts) {
        this.posts = posts;
    }

    public Post getCurrentPost() {
        return currentPost;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Read by bindViews for the first scroll and by setupAutoPlay, so it has to be set before the
     * views are bound.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Integer> getLoadMorePositions() {
        return loadMorePositions;
    }

    public List<Integer> getPlayedPositions() {
        return playedPositions;
    }

    /**
     * Registers with EventBus so that netStateChange receives events; onDestroy unregisters. Marks
     * the fragment visible, since hiding is reported separately through onHiddenChanged.
     */
    @Override
    protected View createContentView(ViewGroup root, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        fragmentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_play_view, null);
        isVisibleToUser = true;
        return fragmentView;
    }

    /**
     * Finds the views, builds the adapter around the shared posts list with the presenter as its
     * action listener, and sets up the comment roll with this fragment as its listener.
     */
    @Override
    protected void bindViews(View fragmentView) {
        refreshLayout = (SwipeRefreshLayout) findView(fragmentView, R.id.swipeLayout);
        refreshLayout.setColorSchemeColors(Color.rgb(0xda, 0x3b, 0x38));
        refreshLayout.setOnRefreshListener(this);
        emptyLayout = (FrameLayout) findView(fragmentView, R.id.fl_empty);
        contentText = (TextView) findView(fragmentView, R.id.tv_content);
        promText = (TextView) findView(fragmentView, R.id.tv_prom);
        videoRecyclerView = (RecyclerView) findView(fragmentView, R.id.rlv_video);
        tipShade = (RelativeLayout) findView(fragmentView, R.id.tip_shade);
        inputLayout = (BottomSheetInputLayout) findView(fragmentView, R.id.bsi);
        inputLayout.setListener(this);

        videoRecyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(videoRecyclerView);

        //创建适配器，并传入视频列表
        adapter = new VideoPlayAdapter(posts, (ActionListener) getPresenter(), getContext(), videoRecyclerView);
        //给列表绑定适配器
        videoRecyclerView.setAdapter(adapter);
        // With a cache size of 0, off-screen rows go straight to the recycled pool, so a row that
        // scrolls back gets rebound instead of reusing a detached view that may still hold the
        // player.
        videoRecyclerView.setItemViewCacheSize(0);
        // Screens opened on a particular video start at position and turn off pull-to-refresh,
        // because a refresh would replace the list the caller indexed into.
        if (StringUtils.equals(type, "type_mine_like")
                || StringUtils.equals(type, "type_video_watch")
                || StringUtils.equals(type, "type_mine")
                || StringUtils.equals(type, "type_other")
                || StringUtils.equals(type, "type_home")
                ) {//指定界面
            refreshLayout.setEnabled(false);//需要指定具体初始化的视频时设置刷新不能用
            LinearLayoutManager layoutManager = (LinearLayoutManager) videoRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
            layoutManager.setSmoothScrollbarEnabled(true);
        }
        adapter.notifyDataSetChanged();
        VerticalRollManager.getInstance().init(activity, this);

    }

    /**
     * Clears the load-more and played bookkeeping, then chooses the initial load by type.
     * type_video refreshes from scratch. type_home first shows posts[0] as current and asks the
     * presenter to load. Any other type loads nothing here and relies on the posts set by the
     * caller.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadMorePositions.clear();
        playedPositions.clear();
        AppUtils.UserSession.saveWifiAllowed(wifiAllowed);
        videoCache = AppConfig.getInstance().getVideoCache();
        if (!CollectionUtils.isEmpty(posts)) {
            getPresenter().restorePosts();
        }
        AppLogger.debug("type:" + type);
        if (StringUtils.equals(type, "type_video")) {
            onRefresh();
        } else if (StringUtils.equals(type, "type_home")) {
            if (!CollectionUtils.isEmpty(posts)) {
                currentPost = posts.get(0);
            }
            getPresenter().loadPosts(true, true);
        }
    }

    @Override
    protected void initListeners() {

        // Scroll handling drives both the switch to the next video and the requests for more
        // pages.
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//控制是否显示弹幕
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VerticalRollManager.getInstance().setRollEnabled(false);
                } else {
                    VerticalRollManager.getInstance().setRollEnabled(true);
                }
                // A second load trigger: coming to rest at the very bottom while online loads
                // another page. This path does not check loadMorePositions, so each idle event at
                // the bottom advances page again.
                if (isAtBottom(recyclerView)) {//滑动到底部加载更多
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && NetworkUtils.isNetworkConnected()) {//判断加载更多的条件
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstIndex = layoutManager.findFirstVisibleItemPosition();
                int endIndex = layoutManager.findLastVisibleItemPosition();

                // During a snap, two rows are visible; the switch happens only when first and last
                // visible are the same row. Example: moving from row 2 to row 3 gives first 2 and
                // last 3 mid-scroll, so nothing happens; at rest both are 3, which differs from
                // activeIndex 2, so row 2 is paused, lastIndex becomes 2 and row 3 starts.
                if (firstIndex != activeIndex && firstIndex == endIndex) {//只剩下一个完整的item则显示，以免切换错误的视频
                    //滚动完成之则播放当前视频
                    getPresenter().onVideoPause(activeIndex);
                    lastIndex = activeIndex;
                    activeIndex = firstIndex;//已经完全切换index
                    View view = layoutManager.findViewByPosition(activeIndex);
                    switchVideo(view, activeIndex);//视频切换
                }


                // Prefetches when scrolling forward reaches the third-from-last row. Example: with
                // 15 posts the request fires when row 12 is first visible, and only once for that
                // index.
                if (dy > 0 && !loadMorePositions.contains(firstIndex) && firstIndex == posts.size() - 3) {//判断滑动方向是否上滑
                    loadMorePositions.add(firstIndex);
                    Log.w("loadmore", "postion:" + firstIndex);
                    Log.w("loadmore", "size" + posts.size());
                    Log.w("loadmore", "load" + firstIndex);
                    loadMore();
                }
            }
        });
        // Touching the tip overlay stops its animation, clears the stored tip flag so the overlay
        // won't return, and retries playback with the mobile-data dialog allowed.
        tipShade.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCenterTip(tipShade);
                AppUtils.UserSession.setTipShown(false);
                updatePlayback(true);
                return false;
            }
        });
    }


    /**
     * page is incremented before the presenter request, so every call moves the page forward, even
     * if the request later fails.
     */
    private void loadMore() {
        page++;
        getPresenter().loadMorePosts();
    }

    /**
     * 显示空布局
     *
     * @param visibility true显示，false不显示
     */
    public void showEmpty(boolean visibility) {
        // The null check skips calls made before bindViews. The text depends on connectivity: the
        // no-data message when online, otherwise the no-network message.
        if (contentText != null) {
            contentText.setText(NetworkUtils.isNetworkConnected() ? activity.getResources().getString(R.string.no_data) : activity.getResources().getString(R.string.no_network));
            emptyLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
            videoRecyclerView.setVisibility(visibility ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // type_home and type_video reload page 0 through loadPosts; the personal lists restart at
        // page 1 through their own presenter refresh calls.
        if (StringUtils.equals(type, "type_home") || StringUtils.equals(type, "type_video")) {
            page = 0;
            getPresenter().loadPosts(true, false);
        } else if (StringUtils.equals(type, "type_mine")) {
            page = 1;
            getPresenter().refreshMine();
        } else if (StringUtils.equals(type, "type_mine_like")) {
            page = 1;
            getPresenter().refreshMineLike();
        } else if (StringUtils.equals(type, "type_other")) {
            page = 1;
            getPresenter().refreshOther();
        } else if (StringUtils.equals(type, "type_video")) {
            page = 1;
            getPresenter().refreshVideo();
        }
    }

    /**
     * 下拉刷新结束
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 是否要自动播放第一个视频
     *
     * @param autoPlay true自动播放第一个视频 false需要用户点击播放视频
     */
    public void setupAutoPlay(final boolean autoPlay) {
        AppLogger.debug(posts);
        adapter.setOnLoadedListener(new VideoPlayAdapter.OnLoadedListener() {
            public void onLoaded() {
                if (!posts.isEmpty() && autoPlay) {//视频列表存在
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.debug("videoPlayView.getChildCount()>>" + videoRecyclerView.getChildCount());
                            activeIndex = position;
                            View view = layoutManager.findViewByPosition(activeIndex);
                            switchVideo(view, activeIndex);

                        }
                    });
                }
            }
        });
    }

    /**
     * Only updates a row that is laid out; if the row is off screen, findViewByPosition returns
     * null and nothing changes here. A like count that can't be parsed is shown as 0, because
     * NumberUtils.toInt falls back to 0.
     */
    public void refreshLikeState(int position) {
        if (position >= 0 && position < posts.size()) {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                ImageView like = view.findViewById(R.id.iv_like);
                like.setSelected(posts.get(position).isLiked());
                TextView tv_num = view.findViewById(R.id.tv_like_num);
                tv_num.setText("" + NumberUtils.toInt(posts.get(position).getLikedNum()));
            }
        }
    }

    /**
     * 显示推荐视频提示信息
     *
     * @param recommended 推荐视频个数
     */
    public void showRecommendTip(int recommended) {//显示新的视频数量提示
        if (recommended > 0) {
            showTip("已为您推荐新的视频~");
        }
    }

    /**
     * Each call posts its own hide after 1000 ms. If tips overlap, the first timer hides the text
     * even when a later tip is still within its second.
     */
    public void showTip(String text) {
        promText.setText(text);
        promText.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                promText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * 判断是否滑动到底部
     */

    public boolean isAtBottom(RecyclerView recyclerView) {
        // True once the visible extent plus the scroll offset reaches the total range. Example:
        // range 3000, extent 1000, offset 2000 gives 3000 >= 3000, so the list is at the bottom.
        return recyclerView != null &&
                (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >=
                        recyclerView.computeVerticalScrollRange();
    }


    /**
     * Needs a bound current row with a holder tag and a visible fragment; otherwise it does
     * nothing. needsConfirm decides whether a mobile connection without consent opens the dialog
     * (true) or just stays silent (false, as onResume passes). A network type not covered by the
     * switch starts nothing.
     */
    private void updatePlayback(boolean needsConfirm) {
        if (!CollectionUtils.isEmpty(currentItemView) && !CollectionUtils.isEmpty(currentItemView.getTag()) && isVisibleToUser) {
            //进行必要的ui更新
            if (AppUtils.UserSession.isTipShown() && StringUtils.equals(type, "type_video")) {
                tipShade.setVisibility(View.VISIBLE);
                showCenterTip(tipShade);
            } else {
                tipShade.setVisibility(View.GONE);
                switch (NetworkUtils.getNetworkType()) {
                    case NetworkUtils.NETWORK_WIFI:
                        playVideo();
                        break;
                    case NetworkUtils.NETWORK_MOBILE:
                        if (!wifiAllowed) {
                            if (needsConfirm) {
                                showWifiDialog();
                            }
                        } else {
                            playVideo();
                        }
                        break;
                    case NetworkUtils.NETWORK_NONE:
                        playVideo();
                        break;
                }
            }
        }
    }

    /**
     * The guards stop a second dialog from stacking over one that is showing, and stop the dialog
     * from appearing on wifi or once consent is given. The dialog can't be cancelled, so the user
     * has to pick a button; the negative button pauses the shared player, the positive one records
     * consent and plays.
     */
    public void showWifiDialog() {
        if (isVisibleToUser && !wifiAllowed && !NetworkUtils.isWifiConnected() && (wifiDialog == null || !wifiDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.wifi_message)
                    .setNegativeButton(R.string.wifi_neg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wifiAllowed = false;
                            AppUtils.UserSession.saveWifiAllowed(wifiAllowed);
                            PlayerManager.getInstance(getContext()).pause();
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.wifi_posi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wifiAllowed = true;
                            AppUtils.UserSession.saveWifiAllowed(wifiAllowed);
                            playVideo();
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(false);
            wifiDialog = builder.create();
            wifiDialog.show();

        }
    }

    /**
     * videoPrepared is reset so that showCover and PreloadImageTask can show the cached cover
     * until the first frame renders. A post with no play URL only marks its cover as not loaded
     * and never reaches the player.
     */
    private void playVideo() {//播放当前所在位置的视频
        videoPrepared = false;
        final PlayerManager playerManager = PlayerManager.getInstance(getContext());
        if (!CollectionUtils.isEmpty(currentItemView)) {
            final VideoPlayAdapter.ViewHolder holder = (VideoPlayAdapter.ViewHolder) currentItemView.getTag();
            if (StringUtils.isEmpty(currentPost.getVideo().getPlayUrl())) {
                holder.setCoverLoaded(false);
            } else {
                final String playUrl = currentPost.getVideo().getPlayUrl();
                Log.w("deactivate", "playUrl" + playUrl);
                showCover(holder, playUrl, videoPrepared);
                VerticalRollManager.getInstance().stop();
                // When the list is shorter than lastIndex, for example after a refresh, lastIndex
                // falls back to the active item so that play is still called.
                if (lastIndex >= posts.size()) {
                    lastIndex = activeIndex;
                }
                if (lastIndex < posts.size()) {
                    playerManager.play(activity, playUrl, holder.getVideoContainer(), holder.getSurface(), holder.getProgressBar(), activeIndex, posts.get(lastIndex));
                }
                // The listeners are set after play() is called, on every play. They capture this
                // call's holder and playUrl, so callbacks act on the row that was current when
                // they were set.
                playerManager.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
                        switch (what) {
                            // After the play is counted and the first frame rendered, history is
                            // recorded except on the watch-history and liked lists. Comments load,
                            // and the cover hides, 100 ms later if a row is still current. There
                            // is no break, so control falls through and also marks the cover
                            // loaded.
                            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://第一帧渲染完成

                                //记录播放次数
                                ActivityCounter.getInstance().onPlayStart(activity);
                                videoPrepared = true;
                                if (!type.equals("type_video_watch") && !type.equals("type_mine_like")) {//不是历史记录和我喜欢的
                                    VideoHistoryManager.getInstance().record(getContext(), currentPost.getPage());
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CollectionUtils.isEmpty(currentItemView)) {
                                            loadComments();
                                            holder.cover.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }, 100);

                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START://进度缓冲开始

                            case 10001:

                            case 10002:
                                holder.setCoverLoaded(true);
                                break;
                        }
                        return false;
                    }
                });

                /*
                Listener callback when an erro has occurred with the current player.

        Returning true will prevent the onCompletionListener from being called.
        */
                playerManager.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer iMediaPlayer, int what, int i1) {
                        switch (what) {//视频播放出错
                            case -10000:
                            case -1010:
                            case -1007:
                            case -1004:
                            case -110:
                            case 100:
                            case 200:
                                // For each listed error code the player is reset. The cover is
                                // then marked loaded only if a cached image exists for playUrl, so
                                // rows without one show no cover.
                                playerManager.reset();//重置播放器
                                if (currentPost != null && currentPost.canRetry()) {
                                    // The toast appears only when the failing URL is still the
                                    // current post's URL and the list is idle, so
                                    // a stale or mid-scroll failure stays silent.
                                    if (StringUtils.equals(currentPost.getVideo().getPlayUrl(), playerManager.getUrl()) && videoRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                        ToastUtils.show(activity, "网络不给力~喵~");
                                    }
                                    boolean isCached = UrlUtils.isCached(playUrl);
                                    holder.setCoverLoaded(isCached);
                                }
                                break;


                        }
                        return false;
                    }
                });
                /**
                 * Register a callback to be invoked when the media source is ready
                 *  for playback.
                 */
                playerManager.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        // The seek happens only when the list is at rest. If the list is
                        // scrolling, needsSeek stays true and a later prepared callback applies
                        // seekPosition.
                        if (videoRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (needsSeek) {
                                needsSeek = false;
                                iMediaPlayer.seekTo(seekPosition);//定位到上一次位置
                            }
                        }
                    }
                });
                // The shared player view is attached to this row's holder once the listeners for
                // this play are in place.
                holder.attachPlayer(PlayerManager.getInstance(getContext()).getPlayerView());//绑定
            }
        }
    }

    /**
     * Callers must set activeIndex first, because PreloadImageTask reads the fragment's
     * activeIndex and not the passed position. An empty list or an out-of-range position leaves
     * currentPost and currentItemView unchanged and does not start playback.
     */
    public void switchVideo(View view, int position) {
        StatisticsUtils.report("1301", "视频页", "切换视频");
        if (!CollectionUtils.isEmpty(posts)) {
            if (position >= 0 && position < posts.size()) {
                //加载缓存图片
                new PreloadImageTask(this).execute(activeIndex);
                currentPost = posts.get(position);
                AppLogger.debug("netPageIndex>>" + currentPost.getPage());
                currentItemView = view;
                getPresenter().onPostSelected(currentPost, position);//切换视频
                getPresenter().onPositionChanged(position);
                playedPositions.add(position);
                updatePlayback(true);//更新相关ui
            }
        }
    }

    /**
     * 更新列表中的视频
     */
    public void refreshPost(final Post post) {
        // On the main video feed the presenter updates the post in the list; on other screens the
        // post is handed to the bottom input sheet, which shows its comments.
        if (!CollectionUtils.isEmpty(post)) {
            if (StringUtils.equals(type, "type_video")) {//视频页评论进行更新处理
                getPresenter().updatePost(post);
            } else {
                inputLayout.showComments(post);
            }
        }

    }

    /**
     * Caches cover images for the rows around the active one and reports each newly written file,
     * so the active row can show its cover before the video starts. It keeps the fragment through
     * FragmentWeakTask and reaches its fields directly.
     */
    static class PreloadImageTask extends FragmentWeakTask<VideoPlayViewFragment, Integer, Pair<View, Integer>, Void> {


        public PreloadImageTask(VideoPlayViewFragment fragment) {
            super(fragment);
        }

        /**
         * The varargs argument isn't used; the window comes from fragment.activeIndex. It covers
         * one row before to two rows after and stops at the list end. Example: activeIndex 5 with
         * 7 posts visits 4, 5 and 6; activeIndex 0 skips -1 and visits 0, 1 and 2.
         */
        @Override
        protected Void cacheImages(VideoPlayViewFragment fragment, Integer... integers) {
            //缓存当前位置附近视频的封面图片
            for (int index = fragment.activeIndex - 1; index < fragment.activeIndex + 3 && index < fragment.posts.size(); index++) {
                if (index >= 0) {
                    try {
                        Post post = fragment.posts.get(index);
                        String url = post.getVideo().getPlayUrl();
                        if (!UrlUtils.isCached(url)) {
                            File cacheImage = new File(UrlUtils.getCachePath(url));
                            // The image is loaded from the post's play URL and written as PNG to
                            // that URL's cache path. PNG ignores the quality value of 50. An
                            // exception on one index is printed, and the loop moves on to the next
                            // index.
                            Bitmap bitmap = UrlUtils.loadBitmap(url);
                            if (bitmap != null) {
                                FileOutputStream outputStream = new FileOutputStream(cacheImage);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                bitmap.recycle();
                                publishImage(fragment, index);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Pairs the view of the current active row with the index that was just cached;
         * updateCover uses the index to decide whether that view should show it.
         */
        private void publishImage(VideoPlayViewFragment fragment, int index) {
            View view = fragment.layoutManager.findViewByPosition(fragment.activeIndex);
            publishProgress(new Pair<>(view, index));
        }

        @Override
        protected void updateCover(VideoPlayViewFragment fragment, Pair<View, Integer>... pairs) {
            if (pairs != null && !fragment.videoPrepared && pairs[0].second == fragment.activeIndex) {
                try {
                    Post post = fragment.posts.get(fragment.activeIndex);
                    showCover((VideoPlayAdapter.ViewHolder) pairs[0].first.getTag(), post.getVideo().getPlayUrl(), fragment.videoPrepared);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Does nothing while the cover is already visible, so repeated calls don't reload it. The
     * cover becomes visible only when a cached file exists and the video is not prepared. Glide
     * loads the file with the application context, so the load is not tied to the row's activity
     * lifecycle.
     */
    private static void showCover(VideoPlayAdapter.ViewHolder holder, String url, boolean videoPrepared) {
        if (holder.cover.getVisibility() != View.VISIBLE) {
            int visibility = UrlUtils.isCached(url) && !videoPrepared ? View.VISIBLE:View.INVISIBLE;
            holder.cover.setVisibility(visibility);
            if (UrlUtils.isCached(url)) {
                holder.setCoverLoaded(true);
                Glide.with(holder.cover.getContext().getApplicationContext()).load(UrlUtils.getCachePath(url)).dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.cover);
            }
        }

    }


    public void setCurrentPost(Post post) {
        this.currentPost = post;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePlayback(false);//恢复播放
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onVideoPause(activeIndex);
        PlayerManager.getInstance(getContext()).pause();
        needsSeek = true;//恢复时需要定位到暂停前的位置
        seekPosition = PlayerManager.getInstance(getContext()).getCurrentPosition();//暂停时的播放位置

    }

    @Override
    public void onHiddenChanged(boolean hidden) {//Fragment 是否切换到不可见状态
        super.onHiddenChanged(hidden);
        if (hidden) {
            isVisibleToUser = false;
            getPresenter().onVideoPause(activeIndex);
            PlayerManager.getInstance(getContext()).pause();
            getPresenter().pausePlayer();
        } else {
            isVisibleToUser = true;
            getPresenter().startPlayer();
            getPresenter().resumePlayback();
            updatePlayback(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().pausePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().startPlayer();
        getPresenter().resumePlayback();
    }

    /**
     * 弹窗提示网络变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netStateChange(NetStateBean netStateBean) {
        if (!CollectionUtils.isEmpty(currentItemView) && !CollectionUtils.isEmpty(currentItemView.getTag()) && isVisibleToUser) {
            if (!CollectionUtils.isEmpty(netStateBean)) {
                switch (netStateBean.getState()) {
                    case 1001:
                        new PreloadImageTask(this).execute(activeIndex);
                        needsSeek = true;
                        seekPosition = PlayerManager.getInstance(getContext()).getCurrentPosition();
                        if (!CollectionUtils.isEmpty(wifiDialog)) {
                            wifiDialog.dismiss();
                            wifiDialog = null;
                        }
                        playVideo();
                        break;
                    case 1002:
                        needsSeek = true;
                        seekPosition = PlayerManager.getInstance(getContext()).getCurrentPosition();
                        PlayerManager.getInstance(getContext()).pause();
                        if (!wifiAllowed) {
                            showWifiDialog();
                        } else {
                            playVideo();
                        }
                        break;
                }
            }
        }
    }


    @Override
    public void onCommentSelected(Comment comment) {
        comment.setNewSend(true);
        VerticalRollManager.getInstance().addComment(comment);
        if (currentItemView != null) {
            VideoPlayAdapter.ViewHolder viewHolder = (VideoPlayAdapter.ViewHolder) currentItemView.getTag();//rollView
            currentPost.setCommentNum("" + (NumberUtils.toInt(currentPost.getCommentNum()) + 1));
            //评论数+1
            viewHolder.commentNumText.setText("" + (NumberUtils.toInt(viewHolder.commentNumText.getText().toString()) + 1));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        VerticalRollManager.getInstance().stop();
        super.onDestroy();
    }

    /**
     * The alpha goes 0 → 1 → 0 over 3000 ms and repeats without end, so the icon pulses until
     * hideCenterTip cancels it. The null check keeps repeated calls from starting a second
     * animator. The prompt text inside the overlay hides after 2000 ms.
     */
    public void showCenterTip(View tipShade) {
        if (centerTipAnimator == null) {
            final ImageView centerTipIcon = (ImageView) tipShade.findViewById(R.id.center_tip_iv);
            final TextView promView = (TextView) tipShade.findViewById(R.id.tv_prom);
            promView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    promView.setVisibility(View.GONE);
                }
            }, 2000);
            centerTipAnimator = ValueAnimator.ofFloat(0, 1f, 0);
            // 给ImageView设置一个动画
            centerTipAnimator.setInterpolator(new LinearInterpolator());
            centerTipAnimator.setDuration(3000);
            centerTipAnimator.setRepeatCount(ValueAnimator.INFINITE);
            centerTipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) (animation.getAnimatedValue());
                    centerTipIcon.setAlpha(alpha);
                }
            });
            centerTipAnimator.start();
        }

    }

    /**
     * Acts only when an animator is running, so the overlay is hidden here only if showCenterTip
     * started it first. Update listeners are removed before cancel so that no further alpha writes
     * reach the icon.
     */
    public void hideCenterTip(View tipShade) {
        if (centerTipAnimator != null) {
            centerTipAnimator.removeAllUpdateListeners();
            centerTipAnimator.cancel();
            centerTipAnimator = null;
            ImageView CenterTipIcon = (ImageView) tipShade.findViewById(R.id.center_tip_iv);
            CenterTipIcon.clearAnimation();
            tipShade.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the previous post's comments, requests the first 15, and points the comment roll at
     * the current row's roll view before starting it. It is called from the first-frame callback,
     * so comments begin only after playback starts.
     */
    private void loadComments() {//加载评论信息
        if (currentItemView.getTag() != null) {
            comments.clear();
            commentOffset = 0;
            getPresenter().loadComments(currentPost, commentOffset, 15);//每次加载15条评论
            final VideoPlayAdapter.ViewHolder holder = (VideoPlayAdapter.ViewHolder) currentItemView.getTag();//rollView
            VerticalRollManager.getInstance().bindView(holder.rollView);
            VerticalRollManager.getInstance().start(activity);
        }

    }

    /**
     * Skipped when no row is bound; the comments stay stored in the comments field.
     */
    private void pushComments() {
        if (currentItemView != null && currentItemView.getTag() != null) {
            VerticalRollManager.getInstance().setComments(comments);
        }
    }

    /**
     * Replaces the stored list with the presenter's result and forwards it to the comment roll.
     */
    public void setComments(final List<Comment> comments) {
        this.comments = comments;
        pushComments();
    }

    @Override
    public void loadMoreComments() {
        commentOffset += pageSize;//增加偏移量
        getPresenter().loadComments(currentPost, commentOffset, 15);//每次加载15条评论
    }

    @Override
    public boolean onBackPressed() {
        if (inputLayout.handleBackPress()) {
            return true;
        }
        return super.onBackPressed();
    }
}
