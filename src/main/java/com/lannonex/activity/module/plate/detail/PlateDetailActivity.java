/*
 * Shows one discussion plate: a header with image, name, description and a follow toggle above a
 * paged, sortable list of posts. initUi takes a plate, or three ids, from the intent, fetches the
 * full plate info, and starts loadPosts only when that fetch completes. Later pages come from
 * onLoadMoreRequested, while refresh and onSortSelected reset page to 0 and reload. The callbacks
 * share page, sortType, posts and plate. A scroll listener fades in the toolbar and slides the
 * send and refresh buttons off or on screen; follow changes arrive over EventBus, and sharing
 * builds a plate link per channel.
 */
package com.lannonex.activity.module.plate.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyralin.imageloader.ImageLoader2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.UrlBuilder;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.event.PlateFollowCode;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.serverbean.ServerHotchpotch;
import com.lannonex.activity.module.home.api.CodeMsgApi;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.plate.follow.FollowHelper;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.DensityUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.ShareConfig;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.utils.shareutil.ShareHelper.ShareCallback;
import com.lannonex.activity.utils.shareutil.ShareUtils;
import com.lannonex.activity.widget.GRecyclerView;
import com.lannonex.activity.widget.LoadingDialog;
import com.lannonex.activity.widget.SortBottomDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the adapter's load-more listener and the sort dialog's selection listener, so
 * paging and sorting both end in loadPosts.
 */
public class PlateDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SortBottomDialog.SortSelectListener {

    @Bind(R.id.rv_plate_detail)
    GRecyclerView rv_plate_detail;
    @Bind(R.id.fab_send)
    FloatingActionButton fab_send;
    @Bind(R.id.tv_refresh)
    TextView tv_refresh;

    /**
     * Found in the activity layout, not the header; contentText and the header's nameText share
     * the id tv_content but come from different roots.
     */
    RelativeLayout emptyLayout;
    TextView contentText;

    PostAdapter postAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Backing list handed to PostAdapter; it is changed in place and never reassigned here,
     * followed by notifyDataSetChanged.
     */
    List<Post> posts = new ArrayList<>();

    TextView typeText;
    /**
     * Zero-based page index sent with each request; page 0 shows the loading dialog and replaces
     * the list, and higher pages append.
     */
    int page = 0;
    int pageSize = 15;
    /**
     * Total vertical pixels scrolled from the top, used for the toolbar fade; refresh and sort
     * reset it when they jump back to position 0.
     */
    int scrollDistance = 0;
    /**
     * These three ids come from the plate or from intent extras, and together they select the
     * plate in getPlateInfo.
     */
    int plateSource;
    int mainPlateId;
    int subPlateId;
    // 1001 最新回复 1002 最新发帖
    int sortType = 1001;

    View headerView;

    RelativeLayout headLayout;
    ImageView backgroundImage;
    ImageView headImage;
    TextView nameText;
    TextView descText;
    TextView followText;
    LinearLayout sortLayout;
    LinearLayout trendsLayout;

    Plate plate;
    /**
     * Pixels scrolled in the current direction only; a direction change resets it, so the plus and
     * minus 100 thresholds respond to recent movement.
     */
    private int scrollOffset = 0;
    private ObjectAnimator fabShowAnimator, fabHideAnimator;
    private ObjectAnimator refreshShowAnimator, refreshHideAnimator;
    /**
     * How far down the send and refresh buttons slide to leave the screen; it stays 0 until the
     * runnable posted in initData measures it.
     */
    float translationDistance;
    private LoadingDialog loadingDialog;
    /**
     * Reused for every post request and item click; loadPosts sets its id and name from the plate
     * before each request.
     */
    Column column = new Column();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, toolbar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acticity_plate_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        contentText = (TextView) findViewById(R.id.tv_content);

        layoutManager = new LinearLayoutManager(this);
        rv_plate_detail.setLayoutManager(layoutManager);
        // Inflated against the list's parent so its layout params resolve, but not attached,
        // because the adapter inserts it as the header row.
        headerView = getLayoutInflater().inflate(R.layout.head_plate_deatil, (ViewGroup)
                rv_plate_detail.getParent(), false);

        typeText = (TextView) headerView.findViewById(R.id.tv_type);
        headLayout = (RelativeLayout) headerView.findViewById(R.id.rl_head);
        backgroundImage = (ImageView) headerView.findViewById(R.id.iv_background);
        headImage = (RoundedImageView) headerView.findViewById(R.id.iv_head);
        followText = (TextView) headerView.findViewById(R.id.tv_follow);
        nameText = (TextView) headerView.findViewById(R.id.tv_content);
        descText = (TextView) headerView.findViewById(R.id.tv_desc);
        sortLayout = (LinearLayout) headerView.findViewById(R.id.ll_sort);
        trendsLayout = (LinearLayout) headerView.findViewById(R.id.ll_trends);

        postAdapter = new PostAdapter(this, posts);
        postAdapter.addHeaderView(headerView);
        // Tied to the RecyclerView so the adapter calls onLoadMoreRequested when the list's end is
        // reached.
        postAdapter.setOnLoadMoreListener(this, rv_plate_detail);
        rv_plate_detail.setAdapter(postAdapter);
        loadingDialog = new LoadingDialog(this);

        // From KitKat the status bar can be translucent, so the header grows by the status bar
        // height and the head image moves down by the same amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
            params.height += BarUtils.getStatusBarHeight(this);
            headLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams imageparams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
            imageparams.topMargin += BarUtils.getStatusBarHeight(this);
            headImage.setLayoutParams(imageparams);
        }
        // Posted so it runs after layout, when getY is real; e.g. a 1920 px screen with the
        // button's top at 1700 gives 220 px, enough to clear the bottom edge. The null check
        // covers the views being unbound first.
        fab_send.post(new Runnable() {
            @Override
            public void run() {
                if (fab_send != null) {
                    translationDistance = ScreenUtils.getScreenHeight() - fab_send.getY();
                }
            }
        });

    }

    @Override
    public void initUi() {
        // Registered here and unregistered in onDestroy; followPlate receives follow changes
        // through it.
        EventBus.getDefault().register(this);
        plate = (Plate) getIntent().getSerializableExtra("plate");
        ImageLoader2.load(this, R.drawable.bg2x, backgroundImage);
        setWhiteBackIcon();
        setShareIcon(R.drawable.asc_white);
        // mutate keeps this alpha change from reaching other users of the same drawable; starting
        // at 0 leaves the toolbar transparent over the header until scrolling raises it.
        appBarLayout.getBackground().mutate().setAlpha(0);
        // Intent values fill the header at once; the server reply below overwrites them.
        if (plate != null) {
            ImageLoader2.loadImage(this, plate.getPlateImage(), headImage);
            nameText.setText(plate.getPlateName());
            descText.setText(plate.getPlateDesc());
            updateFollowState(plate.isFollow());
            plateSource = plate.getPlateSource();
            mainPlateId = plate.getMainPlateId();
            subPlateId = plate.getPlateId();
        } else {
            // Without a plate object only ids arrive, so the header text waits for the server;
            // missing extras default to 0.
            plateSource = getIntent().getIntExtra("plate_source", 0);
            mainPlateId = getIntent().getIntExtra("main_plate_id", 0);
            subPlateId = getIntent().getIntExtra("sub_plate_id", 0);
        }
        // Posts depend on plate, so they load only from onComplete; RxJava does not call
        // onComplete after onError, so a failed fetch loads no posts and hides the share icon
        // instead.
        addDisposable(ApiClient.getInstance().getPlateInfo(plateSource, mainPlateId, subPlateId)
                .compose(new ResultTransformer<Plate>())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ProgressObserver(this, true) {
                    @Override
                    public void onNext(Object result) {
                        onPlateLoaded((Plate) result);
                    }

                    public void onPlateLoaded(Plate results) {
                        // A reply without a result keeps whatever plate the intent supplied.
                        if (results != null && results.getResult() != null) {
                            plate = results.getResult();
                            ImageLoader2.loadImage(PlateDetailActivity.this, plate.getPlateImage(), headImage);
                            nameText.setText(plate.getPlateName());
                            descText.setText(plate.getPlateDesc());
                            updateFollowState(plate.isFollow());
                            // Preloads the share image that shareTo later reads from ShareConfig;
                            // onDestroy releases ShareConfig.
                            addDisposable(ShareConfig.getInstance().loadShareImage(plate.getPlateImage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideRightIcon();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadPosts();
                    }
                })
        );

    }

    private void updateFollowState(boolean followed) {
        // The label becomes visible only here, once a follow state is known from the intent plate,
        // the server or an event.
        followText.setVisibility(View.VISIBLE);
        if (followed) {
            followText.setText(R.string.plate_follow_cancel);
        } else {
            followText.setText(R.string.plate_follow);
        }
    }

    @OnClick(R.id.fab_send)
    public void sendSub() {
        // Both checks must pass; either returning false ends the tap with no screen opened.
        if (!UserSession.checkLogin(this)) {
            return;
        }
        if (!UserSession.checkUserStatus(this)) {
            return;
        }
        StatisticsUtils.onEvent("1100", "圈子板块内页", "排序");
        // With a known plate the compose screen gets it; otherwise the overload without a plate is
        // used.
        if (plate != null) {
            UserProfileNavigator.startSendPost(this, 2, plate);
        } else {
            UserProfileNavigator.startSendPost(this, 2);
        }
        overridePendingTransition(R.anim.activity_open_top, R.anim.anim_keep);
    }

    @OnClick(R.id.tv_refresh)
    void refresh() {
        // Does nothing until a plate is known; otherwise it jumps to the top and requests page 0,
        // which replaces the list when data comes back.
        if (plate != null) {
            scrollDistance = 0;
            rv_plate_detail.scrollToPosition(0);
            page = 0;
            loadPosts();
        }
    }

    private void showLoading() {
        // The isShowing guard keeps repeated page-0 loads from showing the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void loadPosts() {
        // Only the first page blocks with the loading dialog; later pages rely on the adapter's
        // load-more footer.
        if (page == 0) {
            showLoading();
        }
        // No request is made unless plate passes this non-empty check, so refresh and paging
        // before the plate arrives send nothing.
        if (!CollectionUtils.isEmpty(plate)) {
            // Posts are listed by getNewPlateId, a different getter from the getPlateId used for
            // the share link.
            column.setColumnId(plate.getNewPlateId());
            column.setColumnName(plate.getPlateName());
            // sortType is sent as a string, e.g. "1001" after choosing sort type 1.
            CodeMsgApi.getInstance().getPostList(this, page, pageSize, column, "" + sortType,
                    new RequestCallback<ServerHotchpotch, List<Post>>() {

                        @Override
                        public void onSuccess(List<Post> data, ServerHotchpotch total, Response response) {
                            hideLoading();
                            // The list changes only when data arrives, so an empty reply leaves
                            // the current posts in place, even on page 0.
                            if (!CollectionUtils.isEmpty(data)) {
                                if (page == 0) {
                                    posts.clear();
                                }
                                posts.addAll(data);
                            }
                            // Empty data means no further pages, so the adapter stops asking;
                            // otherwise it re-arms load-more for the next page.
                            if (CollectionUtils.isEmpty(data)) {
                                postAdapter.loadMoreEnd();
                            } else {
                                postAdapter.loadMoreComplete();
                            }
                            postAdapter.notifyDataSetChanged();
                            showEmpty(CollectionUtils.isEmpty(posts));
                            checkNetwork();
                        }

                        @Override
                        public void onResult(List<Post> data, ServerHotchpotch total, Response response) {
                            hideLoading();
                            if (!CollectionUtils.isEmpty(data)) {
                                if (page == 0) {
                                    posts.clear();
                                }
                                posts.addAll(data);
                            }
                            postAdapter.notifyDataSetChanged();
                            showEmpty(CollectionUtils.isEmpty(posts));
                        }

                        @Override
                        public void onError(String errorMsg, String errorCode, Response response, Exception e) {
                            hideLoading();
                            // A failed later page rolls the counter back so a retry requests it again.
                            if (page > 0) {
                                page--;
                            }
                            // Puts the footer in its failed state so the same page can be
                            // requested again.
                            postAdapter.loadMoreFail();
                            showEmpty(CollectionUtils.isEmpty(posts));
                            checkNetwork();
                        }
                    });
        }
    }

    private void checkNetwork() {
        // Called after each successful reply or failure, so an offline user sees a notice either
        // way.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showNotice(this, getString(R.string.no_net_prom));
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the call by the plate's current flag, which followPlate keeps in step with
                // the label.
                if (plate.isFollow()) {
                    addDisposable(FollowHelper.unfollowPlate(PlateDetailActivity.this, plate));
                } else {
                    addDisposable(FollowHelper.followPlate(PlateDetailActivity.this, plate));
                }
            }
        });
        rv_plate_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content moves up, so the running sum tracks distance from
                // the top.
                scrollDistance = scrollDistance + dy;
                // Resets on a change of direction: e.g. offset 80 then dy -10 resets to 0 and ends
                // at -10, so showing needs 100 px of upward scrolling from there.
                if (dy < 0 && scrollOffset > 0 ||
                        dy > 0 && scrollOffset < 0){
                    scrollOffset = 0;
                }
                scrollOffset = scrollOffset + dy;
                // Past 100 dp the toolbar is opaque with a title and dark icons; below that, alpha
                // is 2.55 per dp, e.g. 40 dp gives 102 and 100 dp gives 255.
                if (scrollDistance > DensityUtils.dp2px(100.0F)) {
                    setToolbarTitle(plate.getPlateName());
                    appBarLayout.getBackground().mutate().setAlpha(255);
                    setBackIcon();
                    setShareIcon(R.drawable.mop_ic_share);
                } else {
                    setToolbarTitle("");
                    appBarLayout.getBackground().mutate().setAlpha((int) (2.55 * DensityUtils.px2dp(scrollDistance)));
                    setWhiteBackIcon();
                    setShareIcon(R.drawable.mop_ic_share_plate);
                }
                //显示或隐藏发帖按钮
                if (scrollOffset > 100) {
                    // Animators are built on first use with the current translationDistance and
                    // then kept.
                    if(fabHideAnimator == null) {
                        fabHideAnimator = ObjectAnimator.ofFloat(fab_send, "translationY", 0, translationDistance);
                        fabHideAnimator.setDuration(300);
                    }
                    // Starts only from rest at 0, so a slide that is finished or running is not
                    // restarted on every scroll event.
                    if(! fabHideAnimator.isRunning() && fab_send.getTranslationY() == 0) {
                        fabHideAnimator.start();
                    }
                    if(refreshHideAnimator == null) {
                        refreshHideAnimator = ObjectAnimator.ofFloat(tv_refresh, "translationY", 0, translationDistance);
                        refreshHideAnimator.setDuration(300);
                    }
                    if(! refreshHideAnimator.isRunning() && tv_refresh.getTranslationY() == 0) {
                        refreshHideAnimator.start();
                    }
                } else if (scrollOffset < -100){
                    if (fabShowAnimator == null) {
                        fabShowAnimator = ObjectAnimator.ofFloat(fab_send, "translationY", translationDistance, 0);
                        fabShowAnimator.setDuration(300);
                    }
                    // Showing likewise starts only when the button sits exactly at
                    // translationDistance, its hidden position.
                    if (! fabShowAnimator.isRunning() && fab_send.getTranslationY() == translationDistance) {
                        fabShowAnimator.start();
                    }
                    if(refreshShowAnimator == null){
                        refreshShowAnimator = ObjectAnimator.ofFloat(tv_refresh, "translationY", translationDistance, 0);
                        refreshShowAnimator.setDuration(300);
                    }
                    if(! refreshShowAnimator.isRunning() && tv_refresh.getTranslationY() == translationDistance) {
                        refreshShowAnimator.start();
                    }
                }
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("1100", "圈子板块内页", "排序");
                // The dialog is given this activity, whose onSortSelected applies the choice.
                new SortBottomDialog(PlateDetailActivity.this).show(getSupportFragmentManager());
            }
        });
        postAdapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, AdsLocationPoint adsLocationPoint) {
                // Positions outside posts are ignored.
                if (position >= 0 && position < posts.size()) {
                    Post post = posts.get(position);
                    // Marks the post read and redraws the list before opening its detail.
                    posts.get(position).setRead(true);
                    adapter.notifyDataSetChanged();
                    int postType = post.getPostType();
                    String postSource = post.getPostSource();
                    StatisticsUtils.onPostClick(post, column.getColumnCode(), postType + "",
                            postSource + "");
                    UserProfileNavigator.startPostDetail(PlateDetailActivity.this, post, column);
                }
            }
        });
    }

    private void showEmpty(boolean isEmpty) {
        // Skipped while the empty view is absent; the text reads no data when connected and no
        // network otherwise.
        if (contentText != null) {
            contentText.setText(NetworkUtils.isConnected() ? getString(R.string.no_data) :
                    getString(R.string.no_network));
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page advances before the request; e.g. a failed page 2 drops back to 1, so the next
        // request asks for 2 again.
        page++;
        loadPosts();
    }

    @Override
    public void onSortSelected(int type) {
        StatisticsUtils.onEvent("1100", "圈子板块内页", "排序");
        if (plate != null) {
            scrollDistance = 0;
            rv_plate_detail.scrollToPosition(0);
            page = 0;
            // Type 1 selects sort 1001 and any other value selects 1002; page and scroll reset so
            // the reordered list starts fresh.
            if (type == 1) {
                sortType = 1001;
                typeText.setText("最新回复");
            } else {
                sortType = 1002;
                typeText.setText("最新发帖");
            }
            loadPosts();
        }
    }

    private void setShareIcon(int resId) {
        // Replaces the toolbar's right icon and its listener; the scroll listener calls this to
        // swap icon colours, and taps do nothing until a plate is known.
        setRightIcon(resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plate != null) {
                    new ShareDialog().setCopyLinkVisible(false).setCollectVisible(false)
                            .setOnItemClickListener(new ActionListener() {
                                @Override
                                public void onAction(int position, Object source, Object value) {
                                    // Each dialog item's value is a Type whose id names the
                                    // channel.
                                    shareToPlatform((Type) value);
                                }
                            }).show(getSupportFragmentManager());
                }
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped before super.onDestroy, so it is not left attached
        // to a finishing window.
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
        // Pairs with the register in initUi; release pairs with the loadShareImage call in
        // onPlateLoaded.
        EventBus.getDefault().unregister(this);
        ShareConfig.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followPlate(PlateFollowCode plateFollowCode) {
        updateFollowState(plateFollowCode.isFollow());
        plate.setFollow(plateFollowCode.isFollow());
    }

    private void shareToPlatform(Type type) {
        // NumberUtils.toInt gives 0 for an unparsable id; only the five listed channels share, and
        // any other value is ignored.
        switch (NumberUtils.toInt(type.getId())) {
            case ShareUtils.QQ:
                shareTo(ShareUtils.QQ);
                break;
            case ShareUtils.QZONE:
                shareTo(ShareUtils.QZONE);
                break;
            case ShareUtils.WEIXIN:
                shareTo(ShareUtils.WEIXIN);
                break;
            case ShareUtils.WEIXIN_CIRCLE:
                shareTo(ShareUtils.WEIXIN_CIRCLE);
                break;
            case ShareUtils.WEIBO:
                shareTo(ShareUtils.WEIBO);
                break;
            default:
                break;
        }
    }

    private void shareTo(int channel) {
        // Title and description come from the plate; the URL adds share-source and platform-name
        // query parameters for the chosen channel.
        String shareTitle = "最爱的" + plate.getPlateName() + "板块推荐给你";
        String shareDec = plate.getPlateDesc();
        String packageName = ShareUtils.getPlatformName(channel);
        // Kept in a field so shareListener can report the URL of the latest share.
        shareUrl = UrlBuilder.buildPlateUrl(plate.getPlateId(), plate.getPlateSource()) +
                "&shareSource=androidShare&wakeupplat=" + packageName;
        ShareUtils.share(this, channel, shareTitle, shareDec, shareUrl
                , ShareConfig.getInstance().getShareImage(), shareListener);
    }

    private String shareUrl;

    /**
     * Created with the activity and used by every shareTo call; each outcome shows a toast, and
     * only success is logged.
     */
    ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onSuccess() {
            StatisticsUtils.onShare(shareUrl, "", "");
            ToastUtils.show(PlateDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(Exception exception) {
            ToastUtils.show(PlateDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show(PlateDetailActivity.this, "分享取消");
        }
    };
}
