/*
 * Shows the detail screen for one post: a header with author and topic, a middle block with counts
 * and one ad slot, a list of content and comment rows, and a bottom bar for commenting, sharing
 * and liking. initData reads the post from the intent and asks the presenter for user status and
 * post info. The presenter then calls back into bindPostData, setLikeCount, addTypes,
 * notifyAdapterChanged and the two ad-loaded methods. The activity and the adapter share one list,
 * types, which the activity changes and then tells the adapter to redraw. Scrolling fades in the
 * title, checks whether the ad is on screen, and reports a one-time reading task.
 */
package com.lannonex.activity.module.home.ui;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.FileDownloader;
import com.lannonex.activity.ActivityCounter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.base.listener.AdTouchListener;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.Topic;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.ads.presenter.AdDisplayHelper;
import com.lannonex.activity.module.home.adapter.HomeAdapterManager;
import com.lannonex.activity.module.home.adapter.PasteDetailAdapter;
import com.lannonex.activity.module.home.presenter.AdViewBinder;
import com.lannonex.activity.module.home.presenter.PasteDetailPresenter;
import com.lannonex.activity.module.taskCenter.task.TaskReporter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.DensityUtils;
import com.lannonex.activity.utils.DeviceUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.widget.CommentLoadMoreView;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.likeanimation.LikeButtonView;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.ActivityStackManager;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 帖子详情
 */
@PresenterBinding(PasteDetailPresenter.class)
public class PasteDetailActivity extends BaseActivity<PasteDetailPresenter> {

    private FrameLayout emptyLayout;
    private ImageView backButton;
    private TextView titleText;
    private TextView optionsText;
    private ImageView optionsImage;
    protected RecyclerView recyclerView;
    private View topView;
    private View middleView;
    private FloatingActionButton scrollTopButton;
    private LinearLayoutManager layoutManager;
    private PasteDetailAdapter adapter;

    private ImageView avatarImage;
    private TextView userNameText;
    private TextView userTagText;
    private ImageView sexImage;
    private TextView timeText;
    private TextView postTitleText;
    private TextView plateText;
    private ImageView plateImage;
    private TextView columnText;
    private LinearLayout topLayout;

    private TextView readNumText;
    private TextView commentNumText;
    private TextView likeCountText;
    private LikeButtonView likeButton;
    private TextView likeNumText;

    private LinearLayout bottomLayout;
    private TextView inputText;
    private ImageView shareImage;
    private TextView commentText;

    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private ImageView loadingAnimImage;
    private AnimationDrawable loadingAnimation;
    private LinearLayout adsLayout;
    /**
     * The post shown on this screen. It comes from the intent extra "post" and can be swapped
     * through setPost. updateAdapter copies it into the adapter when bindPostData runs.
     */
    private Post post;
    private Column column;
    /**
     * True only when the intent carries is_from_push. In that case initData reports task "3" at
     * start.
     */
    private boolean fromPush = false;

    /**
     * The adapter was built over this list object, so every add or clear here shows up in the list
     * only after a notify call.
     */
    private List<Type> types = new ArrayList<>();
    /**
     * The post's own rows as they came in. The presenter gets this list, while types holds clones
     * of these rows plus the footer.
     */
    private List<Type> postTypes = new ArrayList<>();

    /**
     * A one-time guard shared by the push report and the scroll-read report. Once it is true,
     * reportScrollRead does nothing.
     */
    private boolean taskReported = false;
    /**
     * Makes the impression for the native ad response report once only.
     */
    boolean adShown = false;
    /**
     * The running sum of every dy seen by the scroll listener, used as the distance scrolled from
     * the top. Scrolling up subtracts from it.
     */
    private int scrollOffset = 0;
    /**
     * Set from outside. reportScrollRead needs this to be true as well as scrolledHalf before it
     * reports.
     */
    private boolean visibleToUser = false;
    /**
     * Becomes true the first time the list is scrolled past half its range and never turns back to
     * false.
     */
    private boolean scrolledHalf = false;

    public void setVisibleToUser(boolean visibleToUser) { this.visibleToUser = visibleToUser; }
    /**
     * Returns the first ad post from onAdPostsLoaded, or null until ads arrive.
     */
    public Post getAdPost() { return adPost; }
    private Post adPost;
    /**
     * The native ad response from onNativeAdLoaded. When it is non-empty, checkAdExposure takes
     * its own impression path.
     */
    private NativeResponse nativeAd;

    /**
     * The footer row, style type 4, that bindPostData appends to the end of types.
     */
    private Type footerType;

    private static PasteDetailActivity instance;

    /**
     * The page name passed to AdViewBinder when it binds the ad slot.
     */
    private String pageName = "detail";

    public Post getPost() { return post; }
    public void setPost(Post post) {
        this.post = post;
    }

    public Column getColumn() { return column; }

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_paste_deatil;
    }

    @Override
    protected void initStatusBar() {
        // Above KitKat, BarUtils makes the status bar translucent and is given the title bar view.
        // On KitKat and older the base class setup is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            BarUtils.setTranslucentStatusBar(this, 0, findViewById(R.id.title_bar), true);
        } else {
            super.initStatusBar();
        }
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * The top and middle views are inflated with no parent, so the lookups inside them use
     * findView on those views. findViewById cannot be used because they are not part of the
     * activity layout until the adapter shows them.
     */
    @Override
    public void initViews() {
        emptyLayout = findViewById(R.id.fl_empty);
        /* title begin */
        backButton = findViewById(R.id.iv_title_back);
        titleText = findViewById(R.id.tv_title_content);
        optionsText = findViewById(R.id.tv_title_options1);
        // Stays hidden until bindCommentCount fills in the comment label and shows it.
        optionsText.setVisibility(View.GONE);
        optionsImage = findViewById(R.id.iv_title_options2);
        /* title end */
        recyclerView = findViewById(R.id.rlvPost);
        loadingLayout = findViewById(R.id.layout_loading);
        loadingAnimImage = findViewById(R.id.iv_anim_loading);
        loadingImage = findViewById(R.id.iv_loading);
        scrollTopButton = findViewById(R.id.fab);
        topView = LayoutInflater.from(activity).inflate(R.layout.mop_layout_post_detail_top, null);
        middleView = LayoutInflater.from(activity).inflate(R.layout.mop_layout_post_detail_middle, null);
        avatarImage = findView(topView, R.id.iv_user_avatar);
        userNameText = findView(topView, R.id.tv_user_name);
        userTagText = findView(topView, R.id.tv_user_tag);
        sexImage = findView(topView, R.id.iv_sex);
        timeText = findView(topView, R.id.tv_time);
        postTitleText = findView(topView, R.id.tv_title);
        topLayout = findView(topView, R.id.top_ll);
        plateText = findView(topView, R.id.plate_title);
        plateImage = findView(topView, R.id.plate_iv);
        columnText = findView(middleView, R.id.tv_clunm);
        readNumText = findView(middleView, R.id.tv_read_num);
        commentNumText = findView(middleView, R.id.tv_comment_num);
        likeCountText = findView(middleView, R.id.tv_like_num);
        bottomLayout = findViewById(R.id.ll_bottom);
        inputText = findViewById(R.id.tv_input);
        shareImage = findViewById(R.id.iv_share);
        commentText = findViewById(R.id.tv_comment);
        likeButton = findViewById(R.id.likeBtn);
        likeNumText = findViewById(R.id.tvPostLikeNum);
        adsLayout = findView(middleView, R.id.ll_ads);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Removing the item animator means notifyDataSetChanged redraws rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        // The adapter gets the live types list and the post as it is right now. updateAdapter
        // passes in the loaded post later.
        adapter = new PasteDetailAdapter(this, types, post, getPresenter());
        adapter.setLoadMoreView(new CommentLoadMoreView());
        // The middle view, which holds the counts and the ad slot, is handed to the adapter
        // separately from the header view.
        adapter.setAdsView(middleView);
        adapter.addHeaderView(topView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // When there are no extras, post and column stay null, fromPush stays false, and nothing
        // is requested beyond the user status.
        if (!CollectionUtils.isEmpty(getIntent().getExtras())) {
            post = getIntent().getParcelableExtra("post");
            // The extra key "colum" is read exactly as written here, so any sender has to use the
            // same spelling.
            column = getIntent().getParcelableExtra("colum");
            fromPush = getIntent().getBooleanExtra("is_from_push", false);
        }
        if (fromPush) {
            // A push arrival reports task "3" with the post id and sets taskReported. After that,
            // the scroll-read task "1" is never sent for this screen.
            TaskReporter.getInstance().reportTaskById(activity, "3", post.getId());
            taskReported = true;
        }
        getPresenter().getUserStatus();
        // Post info is requested only when the intent carried a post. The title is filled early
        // from the intent copy so the bar is not blank while loading.
        if (!CollectionUtils.isEmpty(post)) {
            titleText.setText(StringUtils.isEmpty(post.getTitle()) ? "" : post.getTitle());
            getPresenter().requestPostInfo();
        }
    }

    /**
     * The empty layout also works as a retry button, because clicking it requests the post info
     * again in initListeners.
     */
    public void setEmptyViewVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateAdapter() {
        if (adapter != null) {
            adapter.setPost(post);
        }
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        optionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.navigateToUserCommentPage(activity, post);
            }
        });
        optionsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current collected state, so the presenter can decide whether to
                // collect or cancel.
                getPresenter().collectPostOrCancel(post.isCollected());
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts marked hidden do not open the owner's page. The owner id is parsed with a
                // default of 0, so a non-numeric id such as "abc" becomes 0.
                User user = post.getOwner();
                if (!CollectionUtils.isEmpty(user) && !post.isHidden()) {
                    UserProfileNavigator.navigateToHomePage(activity, java.lang.Long.valueOf(NumberUtils.toLong(user.getId(), 0L)), user.getNickName());
                }
            }
        });
        columnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a column and a topic on the post. The topic type defaults to 3,
                // becomes 1 for source "dzh" and 2 for source "tt". The topic id is parsed with
                // toInt, so a non-numeric id becomes 0.
                Column column = post.getColumn();
                Topic topic = post.getTopic();
                if (!CollectionUtils.isEmpty(column) && !CollectionUtils.isEmpty(topic)) {
                    int topicType = 3;
                    if (StringUtils.equals(post.getPostSource(), "dzh")) {
                        topicType = 1;
                    } else if (StringUtils.equals(post.getPostSource(), "tt")) {
                        topicType = 2;
                    }
                    UserProfileNavigator.navigateTopicDetailActivity(activity, topicType, NumberUtils.toInt(topic.getId()), NumberUtils.toInt(topic.getId()));
                }
            }
        });
        // Positions come straight from the adapter and are checked against types before use. The
        // clicked row's extra is treated as a Post.
        adapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, AdsLocationPoint point) {
                if (position < 0 || position >= types.size()) {
                    return;
                }
                Type t = types.get(position);
                int index = t.getIndex();
                Post p = (Post) t.getExtra();
                NativeResponse nativeResponse = p.getNativeResponse();
                // For ad rows (post type 1001) that carry a native response, the click is reported
                // with the row index and the activity column, then handled by the response itself.
                // Ad rows without one keep the touch points on their Ads object before the detail
                // page is opened.
                if (p.getPostType() == 1001) {
                    if (!CollectionUtils.isEmpty(nativeResponse)) {
                        AdDisplayHelper.reportSdkClick(activity, "detail", CollectionUtils.isEmpty(column) ? "" : column.getId(), "", 1 + "", index + "", nativeResponse.getTitle(), nativeResponse.O00000oO());
                        nativeResponse.handleClick(view);
                        return;
                    } else {
                        Ads ads = p.getAds();
                        if (!CollectionUtils.isEmpty(ads) && !CollectionUtils.isEmpty(point)) {
                            ads.setLocationPoint(point);
                        }
                    }
                }
                // Every row without a native response, including a non-native ad row, opens a new
                // detail page for its post under this screen's column.
                if (CollectionUtils.isEmpty(nativeResponse)) {
                    UserProfileNavigator.navigatePostDetailActivity(activity, p, column);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= types.size()) {
                    return;
                }
                Type type = (Type) adapter.getItem(position);
                // Rows with style type 2 or 3 open the presenter's popup. All other styles ignore
                // plain clicks.
                if (type.getStyleType() == 2 || type.getStyleType() == 3) {
                    getPresenter().showPopupWindow(type);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                /* 对标题栏做相应的处理 */
                titleText.setAlpha(scrollOffset > DensityUtils.dp2px(60.0F) ? 1 : 0);
                // Every scroll step checks whether the ad slot has come on screen and whether the
                // reading task is now due.
                checkAdExposure();

                /* 检查用户任务 */
                reportScrollRead();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().requestPostInfo();
            }
        });
        // Keeps the touch points on the ad slot so the presenter can attach them to a later ad
        // click. onNativeAdLoaded replaces this listener when a native ad arrives.
        adsLayout.setOnTouchListener(new AdTouchListener() {
            @Override
            public void onTouchPoints(float downX, float downY, float upX, float upY) {
                AdsLocationPoint point = new AdsLocationPoint();
                point.setDownX(downX);
                point.setDownY(downY);
                point.setUpX(upX);
                point.setUpY(upY);
                getPresenter().setAdsLocationPoint(point);
            }
        });

        // Checking again on layout change reports an ad that is already on screen without any
        // scroll.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                checkAdExposure();
            }
        });

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Column column = post.getColumn();
                Topic topic = post.getTopic();
                if (!CollectionUtils.isEmpty(column) && !CollectionUtils.isEmpty(topic)) {
                    int topicType = 3;
                    if (StringUtils.equals(post.getPostSource(), "dzh")) {
                        topicType = 1;
                    } else if (StringUtils.equals(post.getPostSource(), "tt")) {
                        topicType = 2;
                    }
                    UserProfileNavigator.navigateTopicDetailActivity(activity, topicType, NumberUtils.toInt(topic.getId()), NumberUtils.toInt(topic.getId()));
                }
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the header row with no offset and no smooth scroll.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.navigateToUserCommentPage(activity, post);
            }
        });

        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.navigateToUserCommentPage(activity, post);
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog dialog = new ShareDialog();
                // The dialog shows the current collected state. The chosen share item comes back
                // as data2 and is passed to the presenter as a Type.
                dialog.setCollected(post.isCollected()).setOnItemClickListener(new ActionListener() {
                    @Override
                    public void onAction(int actionType, Object data1, Object data2) {
                        getPresenter().sharePost((Type) data2);
                    }
                }).show(getSupportFragmentManager());
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likePost();
            }
        });
    }

    /**
     * Writes the same formatted count to both the bottom bar and the middle count view.
     */
    public void setLikeCount(int count) {
        likeNumText.setText(UrlUtils.formatCount(count));
        likeCountText.setText(UrlUtils.formatCount(count));
    }

    /**
     * The half-way test compares the scroll offset with half the scroll range. For example, with a
     * range of 4000 an offset of 2001 sets scrolledHalf. The report waits until visibleToUser is
     * also true, uses the post's row key, and fires at most once.
     */
    public void reportScrollRead() {
        if (!taskReported && recyclerView != null) {
            if (recyclerView.computeVerticalScrollOffset() > recyclerView.computeVerticalScrollRange() / 2) {
                scrolledHalf = true;
            }
            if (scrolledHalf && visibleToUser) {
                TaskReporter.getInstance().reportTaskById(activity, "1", post.getRowKey());
                taskReported = true;
            }
        }
    }

    /**
     * getLocalVisibleRect is true while any part of the ad slot is on screen. A pending native
     * impression is reported first. In every other case the ad post path runs.
     */
    private void checkAdExposure() {
        Rect localRect = new Rect();
        boolean visible = adsLayout.getLocalVisibleRect(localRect);
        if (!CollectionUtils.isEmpty(nativeAd) && !adShown && visible) {
            adShown = true;
            String columnUd = CollectionUtils.isEmpty(column) ? "" : column.getId();
            AdDisplayHelper.reportSdkShow(activity, "detail", columnUd, "", "1", "1", nativeAd.getTitle(), nativeAd.O00000oO());
            nativeAd.recordImpression(adsLayout);
        } else if (!CollectionUtils.isEmpty(adPost)) {
            Ads ads = adPost.getAds();
            if (!CollectionUtils.isEmpty(ads) && visible) {
                // A DSP ad gets one third-party exposure report, guarded by exposureReported.
                // Other ads get one show report, guarded by showReported.
                if (ads.isDsp() && !ads.isExposureReported()) {
                    ads.setExposureReported(true);
                    AdDisplayHelper.reportThirdPartyShow(activity, adPost);
                } else if (!ads.isShowReported()) {
                    ads.setShowReported(true);
                    AdDisplayHelper.reportShow(activity, adPost);
                }
            }
        }
    }

    public void removeItemAt(int index) {
        adapter.setTextSize(index);
    }

    /**
     * Hidden posts show the default avatar instead of loading the owner's one. The sex icon is in
     * the selected state only when sex is 1.
     */
    public void bindTopView() {
        if (!CollectionUtils.isEmpty(post.getOwner())) {
            if (post.isHidden()) {
                avatarImage.setImageResource(R.drawable.default_user_icon);
            } else {
                ImageLoader2.getInstance().displayImage(UrlUtils.getAvatarUrl(NumberUtils.toLong(post.getOwner().getId())), avatarImage, imageOptions);
            }
            userNameText.setText(post.getOwner().getNickName() + " " + "·");
            sexImage.setSelected(post.getOwner().getSex() == 1 ? true : false);
        }

        // The topic row is shown once a topic exists. Nothing here hides it again.
        if (!CollectionUtils.isEmpty(post.getTopic())) {
            topLayout.setVisibility(View.VISIBLE);
            plateText.setText("来自·" + post.getTopic().getTitle());
        }
        // Counts are stored as strings and parsed with a default of 0, so an empty or bad value
        // shows as zero.
        readNumText.setText(UrlUtils.formatCount(NumberUtils.toInt(post.getAlreadyReadNum())));
        setLikeCount(NumberUtils.toInt(post.getLikedNum()));
        bindCommentCount();
    }

    /**
     * With a count of 0, both the title option and the bottom button show the plain "评论" label.
     * With 12, the title shows formatCount(12) plus "评论" and the bottom button shows
     * formatCount(12) alone. The input hint always puts in the raw count.
     */
    public void bindCommentCount() {
        int count = NumberUtils.toInt(post.getCommentNum());
        commentNumText.setText(UrlUtils.formatCount(count));
        String commentText = "";
        if (count == 0) {
            commentText = "评论";
        } else {
            commentText = UrlUtils.formatCount(count) + "评论";
        }
        optionsText.setText(commentText);
        optionsText.setVisibility(View.VISIBLE);
        String sText = "";
        if (count == 0) {
            sText = "评论";
        } else {
            sText = UrlUtils.formatCount(count);
        }
        this.commentText.setText(sText);
        inputText.setText(String.format(getString(R.string.sub_replyCount), count));
    }

    /**
     * Runs once the presenter has the post. The loaded post is first pushed into the adapter, then
     * the loading image is hidden and the list is shown.
     */
    public void bindPostData() {
        ActivityCounter.getInstance().record(this);
        updateAdapter();
        loadingImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        titleText.setText(StringUtils.isEmpty(post.getTitle()) ? "" : post.getTitle());
        userTagText.setText("楼主");
        timeText.setText(UrlUtils.formatTime(NumberUtils.toLong(post.getCreateTime())));
        postTitleText.setText(post.getTitle());
        // The presenter gets the original rows. The adapter gets clones, so changes to the shown
        // rows do not reach the presenter's list. HomeAdapterManager is reset before the list is
        // rebuilt.
        if (!CollectionUtils.isEmpty(post.getTempTypeList())) {
            postTypes.clear();
            postTypes.addAll(post.getTempTypeList());
            getPresenter().setPostTypes(postTypes);
            HomeAdapterManager.getInstance().reset();
            types.clear();
            for (Type type : postTypes) {
                types.add((Type) type.clone());
            }
            adapter.notifyDataSetChanged();
        }
        footerType = new Type();
        footerType.setStyleType(4);
        types.add(footerType);

        // Shows just "#" when the post has no topic, otherwise "#" followed by the topic title.
        columnText.setText(CollectionUtils.isEmpty(post.getTopic()) ? "#" : "#" + post.getTopic().getTitle());

        bindTopView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onViewResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is marked paused before its pause hook runs.
        getPresenter().setPaused(true);
        getPresenter().onViewPause();
    }

    @Override
    protected void onDestroy() {
        // One last chance to send the reading task before teardown. It still needs both the
        // half-way scroll and visibleToUser.
        reportScrollRead();

        Glide.get(this).clearMemory();

        instance = null;
        HomeAdapterManager.getInstance().release();
        // pauseAll works on the downloader instance shared across the app, not only on downloads
        // started from this screen.
        FileDownloader.getImpl().pauseAll();

        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level straight to Glide so it can free cached images to match.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * Callbacks that arrive after the activity is destroyed are dropped. An empty result hides the
     * ad slot. Otherwise only the first post is used: its show report may fire at once, and then
     * it is bound into the slot.
     */
    public void onAdPostsLoaded(LinkedList<Post> posts) {
        if (DeviceUtils.isDestroyed(this)) {
            return;
        }
        adsLayout.setVisibility(CollectionUtils.isEmpty(posts) ? View.GONE : View.VISIBLE);
        if (!CollectionUtils.isEmpty(posts)) {
            adPost = posts.get(0);
            reportAdImpression();
            AdViewBinder.bind(activity, pageName, adsLayout, adPost);
        }
    }

    /**
     * nativeAd is stored even when it is empty. In that case checkAdExposure skips the native
     * path. A non-empty response is bound into the slot, and a new touch listener replaces the one
     * set in initListeners.
     */
    public void onNativeAdLoaded(NativeResponse resp) {
        if (DeviceUtils.isDestroyed(this)) {
            return;
        }
        nativeAd = resp;
        adsLayout.setVisibility(CollectionUtils.isEmpty(resp) ? View.GONE : View.VISIBLE);
        if (!CollectionUtils.isEmpty(resp)) {
            AdViewBinder.bind(activity, pageName, adsLayout, resp);
            String columnUd = CollectionUtils.isEmpty(column) ? "" : column.getId();
            final String finalColumnId = columnUd;
            adsLayout.setOnTouchListener(new AdTouchListener() {
                @Override
                public void onTouchPoints(float downX, float downY, float upX, float upY) {
                    // A touch on the slot hands the click to the response and reports it at the
                    // fixed position "1" with this screen's column id.
                    resp.handleClick(adsLayout);
                    AdDisplayHelper.reportSdkClick(activity, "detail", finalColumnId, "", "1", "1", resp.getTitle(), resp.O00000oO());
                }
            });
        }
    }

    /**
     * A DSP ad's show report is sent as soon as it loads, with no visibility check. Its on-screen
     * exposure is reported separately by checkAdExposure.
     */
    private void reportAdImpression() {
        if (!CollectionUtils.isEmpty(adPost)) {
            Ads ads = adPost.getAds();
            if (!CollectionUtils.isEmpty(ads) && ads.isDsp() && !ads.isShowReported()) {
                ads.setShowReported(true);
                AdDisplayHelper.reportShow(activity, adPost);
            }
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            // The notify is posted to the UI thread, so callers can invoke this from any thread.
            // The adapter is checked again when the runnable runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            // The loading frames are the background of loadingAnimImage and are fetched only once
            // per showing. The cast needs that background to be an AnimationDrawable.
            loadingAnimation = (AnimationDrawable) loadingAnimImage.getBackground();
        }
        loadingAnimation.start();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            // The reference is dropped, so the next showLoading fetches the background again.
            loadingAnimation = null;
        }
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * Needs a logged-in user. The like is shown at once: the post is flagged and the count goes up
     * by one before the server is told. The post's stored liked number is left unchanged, so "41"
     * shows as 42. A second tap only shows a toast.
     */
    public void likePost() {
        if (UserSession.checkLogin(activity)) {
            if (post.isLiked()) {
                ToastUtils.show(activity, "您已点赞~");
            } else {
                likeButton.playLikeAnimation();
                post.setLiked(true);
                setLikeCount(NumberUtils.toInt(post.getLikedNum()) + 1);
                getPresenter().sendLikeMsgToServer(post);
            }
        }
    }

    /**
     * A null or empty list is ignored. Otherwise the rows are appended to the shared list and the
     * whole adapter is refreshed.
     */
    public void addTypes(List<Type> list) {
        if (!CollectionUtils.isEmpty(list)) {
            types.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
