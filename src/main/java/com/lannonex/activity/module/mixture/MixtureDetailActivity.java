/*
 * Shows one post with its body, author header and a paged comment list, and lets the user like,
 * favorite, share, reply and jump between comment pages. initData inflates the header and finds
 * its views, initUi builds the comment adapter and starts loadDetail and initFaceList, and
 * initListener wires clicks on the header, the list and the rows. loadDetail turns the post body
 * into text and image rows, fills the header through showDetail and then, for an approved post,
 * loads the first comment page in the current order. Paging is shared state: page, orderType,
 * replyCount and the adapter data are read and advanced by initImageList, loadComments, the jump
 * dialog and the reply handler. Each subscription is registered through compositeDisposable or
 * addDisposable, and the tag on loadView holds the lowest page loaded after a jump so that earlier
 * pages can be prepended.
 */
package com.lannonex.activity.module.mixture;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.UrlBuilder;
import com.lannonex.activity.base.BaseBottomInputActivity;
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.mixture.BodyContent;
import com.lannonex.activity.bean.mixture.Hotchppotch1DetailBean;
import com.lannonex.activity.bean.mixture.MixtureCommentBean;
import com.lannonex.activity.bean.mixture.MixtureCommentListBean;
import com.lannonex.activity.bean.mixture.PicBean;
import com.lannonex.activity.bean.mixture.ReplayResultBean;
import com.lannonex.activity.bean.mixture.ReplyBean;
import com.lannonex.activity.module.mixture.adapter.BodyContentAdapter;
import com.lannonex.activity.module.mixture.adapter.MixtureDetailAdapter;
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.AvatarUploader;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.LoadingUtils;
import com.lannonex.activity.utils.NumberFormatUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ShareConfig;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.excepiton.ApiException;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.widget.CommentLoadMoreView;
import com.lannonex.activity.widget.CommentPopup;
import com.lannonex.activity.widget.GRecyclerView;
import com.lannonex.activity.widget.ShareBottomDialog;
import com.lannonex.activity.widget.ToolBottomDialog;
import com.lannonex.activity.module.video.VideoCommentDetailActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the comment adapter's load-more listener and as the listener of the share and tool
 * dialogs, so favorite, font size, share and jump actions from those dialogs land in the overrides
 * below.
 */
public class MixtureDetailActivity extends BaseBottomInputActivity implements BaseQuickAdapter.RequestLoadMoreListener, ShareBottomDialog.ShareActionListener, ToolBottomDialog.ToolActionListener {


    @Bind(R.id.rv_mixture_detail)
    GRecyclerView rv_mixture_detail;
    @Bind(R.id.iv_loading)
    ImageView iv_loading;
    @Bind(R.id.ll_all)
    LinearLayout ll_all;
    //当期滚动的位置
    private int firstVisiblePosition = 0;


    /**
     * Next comment page to request when getCommentPage gets -1. It is reset to 1 before a fresh
     * load and advanced after each loaded page that still leaves replies beyond page times page
     * size.
     */
    int page = 1;
    /**
     * Post id from the intent extra "subId", 0 when absent; it is sent with every request for the
     * post and its comments.
     */
    long subId;
    /**
     * Inflated once in initData and added as the adapter's header, so adapter positions are offset
     * from data indexes by the header count.
     */
    View header;
    ImageView sexView;
    RoundedImageView avatarView;
    TextView userNameView, titleView2, postTimeView, levelView, opView, subjectContentView, tagView;
    private ImageView likeIcon;
    private TextView likeView;
    TextView loadView;
    private LinearLayout commentLayout, upMasterLayout;
    LinearLayout commentTitleLayout;
    private View commentTab, upTab;
    private TextView reUpView;
    ProgressBar loadProgress;
    TextView commentTitleView;
    LinearLayoutManager layoutManager;
    BodyContentAdapter bodyAdapter;
    GRecyclerView imageRecyclerView;
    List<MixtureCommentBean> comments;
    MixtureDetailAdapter adapter;
    /**
     * replyCount is the post's reply total, set from the detail and from each initImageList page
     * and raised after each successful reply; it drives getTotalPages, the tab click guards and
     * the local append check. totalCommentCount holds the total from loadComments for the current
     * order.
     */
    int replyCount, totalCommentCount;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Images of the post body in display order, rebuilt on every detail load; the body adapter
     * finds a clicked image's index here by URL to open the preview.
     */
    List<ImageBean> images = new ArrayList<>();
    @Bind(R.id.iv_close)
    ImageView iv_close;
    /**
     * From the intent extra "productSource", 0 when absent. Value 1 selects "dzh" as the subject
     * type in every request and any other value selects "tt"; it also decides how loadDetail
     * builds the body and how image replies are sent.
     */
    int productSource;
    /**
     * Sent as the order argument of every comment list request, so load-more and page jumps follow
     * the current filter.
     */
    int orderType = 1;//1全部评论，3只看楼主
    /**
     * Current user's info, fetched on the first successful reply and reused to fill the author
     * fields of a locally appended reply.
     */
    UserInfo userInfo = null;
    /**
     * Built on the first jump request and kept; only its content line and input box are reset each
     * time it is shown.
     */
    MaterialDialog jumpDialog;
    MaterialDialog pageDialog = null;
    /**
     * Share page URL built by initFaceList; it stays null if that request fails or the article
     * lacks htmlname, and is handed to the share dialog as it is.
     */
    String htmlName;
    ShareBottomDialog shareDialog;
    /**
     * Whether the post is in the user's favorites, taken from the detail and flipped after each
     * successful collect request; the tool and share dialogs are opened with it.
     */
    boolean favorite;
    //评论下面的PopupWindow
    private TextView copyView;
    private TextView reCommentView;
    /**
     * Last detail received by showDetail; null until then, while the tag, avatar, like and share
     * handlers read it.
     */
    Hotchppotch1DetailBean detailBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mixture_detail;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        layoutManager = new LinearLayoutManager(this);
        rv_mixture_detail.setLayoutManager(layoutManager);
        // attachToRoot is false: the parent only supplies layout params, and the adapter attaches
        // the header when addHeaderView is called.
        header = getLayoutInflater().inflate(R.layout.header_mixture, (ViewGroup) rv_mixture_detail.getParent(), false);
        avatarView = (RoundedImageView) header.findViewById(R.id.iv_user_avatar);
        userNameView = (TextView) header.findViewById(R.id.tv_user_name);
        titleView2 = (TextView) header.findViewById(R.id.tv_mixture_title);
        postTimeView = (TextView) header.findViewById(R.id.tv_post_time);
        likeIcon = (ImageView) header.findViewById(R.id.iv_like);
        likeView = (TextView) header.findViewById(R.id.tv_like);
        loadView = (TextView) header.findViewById(R.id.tv_load);
        commentLayout = (LinearLayout) header.findViewById(R.id.ll_comment);
        upMasterLayout = (LinearLayout) header.findViewById(R.id.ll_up_master);
        commentTab = header.findViewById(R.id.view_co);
        upTab = header.findViewById(R.id.view_up);
        reUpView = (TextView) header.findViewById(R.id.tv_re_up);
        loadProgress = (ProgressBar) header.findViewById(R.id.progressBar_load);
        commentTitleLayout = (LinearLayout) header.findViewById(R.id.ll_comment_title);
        tagView = (TextView) header.findViewById(R.id.tv_tag);
        sexView = (ImageView) header.findViewById(R.id.iv_sex);
        imageRecyclerView = (GRecyclerView) header.findViewById(R.id.rv_img);
        subjectContentView = (TextView) header.findViewById(R.id.tv_subject_content);
        // Body rows get their own vertical layout manager inside the header, separate from the
        // comment list's.
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        levelView = (TextView) header.findViewById(R.id.tv_lv);
        opView = (TextView) header.findViewById(R.id.tv_op);
        commentTitleView = (TextView) header.findViewById(R.id.tv_comment_title);
    }

    @Override
    public void initUi() {
        super.initUi();
        ImageLoader2.clearCache(this);
        subId = getIntent().getLongExtra("subId", 0);
        productSource = getIntent().getIntExtra("productSource", 0);
        initStatusBar();
        ActivityCollector.register(this);
        adapter = new MixtureDetailAdapter(comments, productSource);
        adapter.openLoadAnimation();
        adapter.setLoadMoreView(new CommentLoadMoreView());
        adapter.addHeaderView(header);
        rv_mixture_detail.setAdapter(adapter);
        // Registers this activity as load-more listener, so reaching the list end calls
        // onLoadMoreRequested and from there initImageList.
        adapter.setOnLoadMoreListener(this, rv_mixture_detail);
        // true shows the progress observer's loading indicator on this first load; a swipe refresh
        // calls loadDetail(false) instead.
        loadDetail(true);
        initFaceList();
    }

    /**
     * Fetches the article record of the post only to derive htmlName for sharing; the JSON is read
     * as article.htmlname and turned into a URL for the same subject type.
     */
    private void initFaceList() {
        addDisposable(ApiClient.getInstance().getArticle("http://staticize.example/subject/getArticleById", subId, productSource == 1 ? "dzh" : "tt").compose(RxSchedulers.<JsonObject>applySchedulers()).subscribeWith(new HttpCallbacks.BaseObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject o) {
                        saveHtmlName(o);
                    }

                    public void saveHtmlName(JsonObject o) {
                        // A missing or wrong-typed field throws inside getAsJsonObject, get or
                        // getAsString and is only printed, leaving htmlName unchanged.
                        try {
                            htmlName = UrlBuilder.buildHtmlUrl(productSource == 1 ? "dzh" : "tt", o.getAsJsonObject("article").get("htmlname").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * Shakes the like icon with a spring on its X coordinate: it starts at 1000 px/s from the
     * current X with that same X as the rest point, and damping 0.2 with stiffness 1500 makes it
     * overshoot several times before settling. Label and icon switch to the new like state only in
     * the end listener, after the caller has flipped the flag in detailBean.
     */
    private void playLikeAnimation(final ImageView likeIcon) {
        SpringAnimation animator = new SpringAnimation(likeIcon, DynamicAnimation.X);
        animator.setStartVelocity(1000f);
        SpringForce spring = new SpringForce();                    //创建弹簧对象
        spring.setDampingRatio(0.2f);
        spring.setStiffness(1500f);
        spring.setFinalPosition(likeIcon.getX());
        animator.setSpring(spring);
        animator.start();
        // Added after start; it runs once the spring settles or is canceled and reads the flag at
        // that moment.
        animator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                if (detailBean.isPraiseSubject()) {
                    likeView.setText("已赞");
                    likeIcon.setImageResource(R.drawable.view_like_active);
                } else {
                    likeView.setText("点个赞吧");
                    likeIcon.setImageResource(R.drawable.view_like_normal);
                }
            }
        });
    }

    /**
     * Requests the post detail, converts its body into BodyContent rows in doOnNext before the
     * applySchedulers step, then renders it in showDetail; the swipe spinner is stopped in
     * onFinish.
     */
    private void loadDetail(final boolean showProgress) {

        compositeDisposable.add(ApiClient.getInstance().getMixtureDetail(productSource == 1 ? "dzh" : "tt", subId)
                .compose(new ResultTransformer<Hotchppotch1DetailBean>())
                .doOnNext(new Consumer<Hotchppotch1DetailBean>() {
                    @Override
                    public void accept(Hotchppotch1DetailBean mixtureDetailBean) throws Exception {
                        // images is cleared and refilled here, before showDetail runs, so preview
                        // indexes line up with the body rows this load shows.
                        images.clear();
                        List<BodyContent> contentList = new ArrayList<>();
                        if (!TextUtils.isEmpty(mixtureDetailBean.getBody())) {
                            // The body string is split into segments; blank ones are dropped,
                            // image segments become image rows and are also added to images, and
                            // other segments become text rows. Example: segments text, blank,
                            // image give two rows, text then image, and one entry in images.
                            String[] arr = NumberFormatUtils.splitBody(mixtureDetailBean.getBody());
                            for (int i = 0, len = arr.length; i < len; i++) {
                                if (!NumberFormatUtils.isBlank(arr[i])) {
                                    BodyContent bodyContent = new BodyContent();
                                    if (NumberFormatUtils.isImage(arr[i])) {
                                        ImageBean imageBean = NumberFormatUtils.parseImage(arr[i]);
                                        bodyContent.setContent(imageBean.getUrl());
                                        bodyContent.setW(imageBean.getWidth());
                                        bodyContent.setH(imageBean.getHeight());
                                        bodyContent.setImage(true);
                                        images.add(imageBean);
                                    } else {
                                        bodyContent.setImage(false);
                                        bodyContent.setContent(arr[i]);
                                    }
                                    contentList.add(bodyContent);
                                }
                            }
                        }
                        // Source 1 uses the body rows alone. Source 2 keeps any body rows and
                        // appends, for each pic, a text row for a non-empty description and then
                        // an image row for a non-empty URL; any other source leaves the bean's
                        // list as received.
                        if (productSource == 1) {
                            mixtureDetailBean.setBodyContentList(contentList);
                        } else if (productSource == 2) {
                            if (ListUtils.isNotEmpty(mixtureDetailBean.getPics())) {
                                for (PicBean picBean : mixtureDetailBean.getPics()) {
                                    if (!TextUtils.isEmpty(picBean.getPicDesc())) {
                                        BodyContent content = new BodyContent();
                                        content.setImage(false);
                                        content.setContent(picBean.getPicDesc());
                                        contentList.add(content);
                                    }
                                    if (!TextUtils.isEmpty(picBean.getUrl())) {
                                        BodyContent content = new BodyContent();
                                        content.setImage(true);
                                        content.setContent(picBean.getUrl());
                                        content.setH(picBean.getHeight());
                                        content.setW(picBean.getWidth());
                                        contentList.add(content);
                                        ImageBean imageBean = new ImageBean();
                                        imageBean.setUrl(picBean.getUrl());
                                        imageBean.setHeight(picBean.getHeight());
                                        imageBean.setWidth(picBean.getWidth());
                                        images.add(imageBean);
                                    }
                                }
                            }
                            mixtureDetailBean.setBodyContentList(contentList);
                        }

                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpCallbacks.ProgressObserver<Hotchppotch1DetailBean>(this, true, showProgress) {
                    @Override
                    public void onNext(Hotchppotch1DetailBean mixtureDetailBean) {
                        showDetail(mixtureDetailBean);
                    }

                    // Applies the detail to the header and toolbar and then, by audit status,
                    // either loads comments and enables the post actions or shows a pending or
                    // rejected image with the input hidden.
                    public void showDetail(Hotchppotch1DetailBean mixtureDetailBean) {
                        // The full-screen loading image is stopped and removed once a detail
                        // arrives; onDestroy repeats this for the case where none did.
                        LoadingUtils.stop(iv_loading);
                        ll_all.removeView(iv_loading);
                        replyCount = mixtureDetailBean.getReplyNum();
                        detailBean = mixtureDetailBean;
                        loadView.setVisibility(View.GONE);
                        ImageLoader2.loadAvatar(MixtureDetailActivity.this, mixtureDetailBean.getUid(), avatarView);
                        levelView.setText(mixtureDetailBean.getLevelDesc());
                        opView.setVisibility(View.VISIBLE);
                        // A null sex leaves the icon's visibility as the layout set it; 0 and 1
                        // pick an icon and any other value hides it.
                        if (mixtureDetailBean.getSex() != null) {
                            sexView.setVisibility(View.VISIBLE);
                            if (mixtureDetailBean.getSex() == 0) {
                                sexView.setImageResource(R.drawable.female);
                            } else if (mixtureDetailBean.getSex() == 1) {
                                sexView.setImageResource(R.drawable.male);
                            } else {
                                sexView.setVisibility(View.GONE);
                            }
                        }
                        // The sub-plate name is preferred over the main plate name when it is
                        // non-empty, for both the tag and the toolbar title.
                        tagView.setText(!TextUtils.isEmpty(mixtureDetailBean.getSubPlateName()) ? mixtureDetailBean.getSubPlateName() : mixtureDetailBean.getMainPlateName());
                        setToolbarTitle(!TextUtils.isEmpty(mixtureDetailBean.getSubPlateName()) ? mixtureDetailBean.getSubPlateName() : mixtureDetailBean.getMainPlateName());
                        userNameView.setText(mixtureDetailBean.getUserName());
                        titleView2.setText(mixtureDetailBean.getTitle());
                        postTimeView.setText(TimeFormatter.formatTime(mixtureDetailBean.getPostTime()));
                        //喜欢
                        if (mixtureDetailBean.isPraiseSubject()) {
                            likeView.setText("已赞");
                            likeIcon.setImageResource(R.drawable.view_like_active);
                        } else {
                            likeView.setText("点个赞吧");
                            likeIcon.setImageResource(R.drawable.view_like_normal);
                        }

                        //设置内容列表
                        if (ListUtils.isNotEmpty(mixtureDetailBean.getBodyContentList())) {

                            // The body adapter and its click listener are created on the first
                            // detail only; later refreshes just replace its data.
                            if (bodyAdapter == null) {
                                bodyAdapter = new BodyContentAdapter(mixtureDetailBean.getBodyContentList());
                                imageRecyclerView.setAdapter(bodyAdapter);
                                bodyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Only image rows react: the preview opens at the first
                                        // images entry whose URL equals the row's content.
                                        BodyContent content = (BodyContent) adapter.getItem(position);
                                        if (content.isImage()) {
                                            for (int i = 0; i < images.size(); i++) {
                                                if (content.getContent().equals(images.get(i).getUrl())) {
                                                    UserProfileNavigator.openImagePreview(MixtureDetailActivity.this, images, i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                bodyAdapter.setNewData(mixtureDetailBean.getBodyContentList());
                            }
                        }
                        favorite = mixtureDetailBean.isFavorite();
                        // With audit status 1 comments load and the actions are enabled; 0 shows
                        // the sub_wait image, any other value the sub_nopass image, and both hide
                        // the input and load no comments.
                        if (mixtureDetailBean.getAuditStatus() == 1) {
                            // page returns to 1 so a refresh reloads the first page in the current
                            // order; in order 3 the only-poster tab highlight is restored and
                            // loadComments is used instead.
                            page = 1;
                            if (orderType == 1) {
                                initImageList();
                            } else {
                                selectUpTab();
                                loadComments();
                            }

                            // The second toolbar icon toggles orderType between 1 and 3, resets to
                            // page 1 and reloads through loadComments; its drawable follows the
                            // current order. With no replies it only shows a toast.
                            setRightIcon2(orderType == 1 ? R.drawable.tag_op : R.drawable.tag_op_, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (replyCount <= 0) {
                                        ToastUtils.show("该帖还没有回复!");
                                    } else {
                                        page = 1;
                                        StatisticsUtils.onEvent("0600", "帖子详情", "只看楼主");
                                        if (orderType == 1) {
                                            orderType = 3;
                                            setRightIcon2Image(R.drawable.tag_op_);
                                            selectUpTab();
                                            loadComments();
                                        } else {
                                            orderType = 1;
                                            selectCommentTab();
                                            setRightIcon2Image(R.drawable.tag_op);
                                            loadComments();
                                        }
                                    }
                                }
                            });
                            // Opens the tool dialog with the current favorite flag; this activity
                            // receives its actions.
                            setRightIcon(R.drawable.mnue, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatisticsUtils.onEvent("0601", "帖子详情", "帖子操作");
                                    new ToolBottomDialog(MixtureDetailActivity.this, favorite).show(getSupportFragmentManager());
                                }
                            });
                            showInputViews();
                            // Preloads the share image from the post's picture URL.
                            addDisposable(ShareConfig.getInstance().loadShareImage(mixtureDetailBean.getPicUrl()));
                        } else {
                            //待审核或未通过
                            if (mixtureDetailBean.getAuditStatus() == 0) {
                                //待审核
                                hideInputViews();
                                iv_close.setVisibility(View.VISIBLE);
                                ImageLoader2.load(MixtureDetailActivity.this, R.drawable.sub_wait, iv_close);
                                commentTitleView.setText("还没有评论呢");
                            } else {
                                //没有通过
                                hideInputViews();
                                iv_close.setVisibility(View.VISIBLE);
                                ImageLoader2.load(MixtureDetailActivity.this, R.drawable.sub_nopass, iv_close);
                                commentTitleView.setText("还没有评论呢");
                            }
                        }
                        // The list becomes visible for every audit status, and the shown count
                        // comes from the detail's reply number.
                        rv_mixture_detail.setVisibility(View.VISIBLE);
                        setCommentCount(mixtureDetailBean.getReplyNum());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipeLayout.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position here is the data index, so the item is read from getData directly and
                // the index is passed on to the comment detail screen.
                MixtureCommentBean item = (MixtureCommentBean) adapter.getData().get(position);
                openCommentDetail(item, position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                final MixtureCommentBean item = (MixtureCommentBean) adapter.getItem(position);

                if (item != null) {
                    // Praise and the more-actions popup are the two child views handled; taps on
                    // other child ids do nothing.
                    if (view.getId() == R.id.praiseView) {

                        addDisposable(ApiClient.getInstance().praiseComment(productSource == 1 ? "dzh" : "tt", subId, item.getId()).compose(RxSchedulers.applySchedulers()).subscribeWith(new HttpCallbacks.ProgressObserver<HttpResult>(MixtureDetailActivity.this) {

                            @Override
                            public void onNext(HttpResult baseApiResult) {
                                handlePraiseResult(baseApiResult);
                            }

                            public void handlePraiseResult(HttpResult baseApiResult) {
                                // Code 0 adds one to the local praise count and redraws the row,
                                // whose adapter position is the data index plus the header count.
                                // Code -1 shows the duplicate-praise toast, and other codes show
                                // the server message.
                                if (baseApiResult.getCode() == 0) {
                                    item.setPraiseCount(item.getPraiseCount() + 1);
                                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), item);
                                    ToastUtils.show("点赞成功!");
                                } else if (baseApiResult.getCode() == -1) {
                                    ToastUtils.show("请勿重复点赞!");
                                } else {
                                    ToastUtils.show(baseApiResult.getMsg());
                                }
                            }
                        }));
                    } else if (view.getId() == R.id.iv_pop) {// 弹出更多

                        // A new popup content view is inflated for every tap and copyView and
                        // reCommentView are reassigned to it, so the listeners below act on this
                        // row's item.
                        View contentView = View.inflate(MixtureDetailActivity.this, R.layout.pop_layout, null);
                        copyView = (TextView) contentView.findViewById(R.id.tv_copy);
                        reCommentView = (TextView) contentView.findViewById(R.id.tv_re_comment);
                        final CommentPopup pop = new CommentPopup.Builder(MixtureDetailActivity.this)
                                .setContentView(contentView)
                                .setFocusable(true)
                                .setOutsideTouchable(true)
                                .build();
                        // Shown 10 px below the tapped icon.
                        pop.showAsDropDown(view, 0, 10);
                        copyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 得到剪贴板管理器
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the row's processed text content, which getCommentPage
                                // built from the body's non-image segments.
                                cmb.setPrimaryClip(ClipData.newPlainText("content", item.getContent()));
                                pop.dismiss();
                                ToastUtils.showSuccess("评论内容已复制到您的粘贴板！");
                            }
                        });
                        reCommentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCommentDetail(item, position);
                                pop.dismiss();
                            }
                        });
                    }
                }
            }
        });

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on detailBean having been loaded by showDetail; both plate ids are passed
                // on.
                UserProfileNavigator.openPlate(MixtureDetailActivity.this, productSource, detailBean.getMainPlate(), detailBean.getSubPlate());
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserProfileNavigator.openUserProfile(MixtureDetailActivity.this, Long.valueOf(detailBean.getUid()), detailBean.getUserName());
            }
        });

        // A pull re-runs loadDetail without the progress indicator; that call's onFinish stops the
        // spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail(false);
            }
        });


        rv_mixture_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the list cannot scroll further up, so a
                // downward drag in the middle of the comments scrolls the list instead of
                // refreshing.
                if (!recyclerView.canScrollVertically(-1)) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first visible row is recorded once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });


        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the page just before the lowest one shown, read from the Integer tag that
                // showPage sets after a jump, and prepends it at data index 0. Example: after a
                // jump to page 3 the tag is 3; one tap loads page 2 and sets the tag to 2, a
                // second tap loads page 1, sets it to 1 and hides the link.
                compositeDisposable.add(
                        getCommentPage((int) loadView.getTag() - 1)
                                .subscribeWith(new HttpCallbacks.BaseObserver<MixtureCommentListBean>() {
                                    @Override
                                    public void onNext(MixtureCommentListBean commentListBean) {
                                        handleMoreComments(commentListBean);

                                    }

                                    @Override
                                    protected void onStart() {
                                        super.onStart();
                                        loadView.setVisibility(View.GONE);
                                        loadProgress.setVisibility(View.VISIBLE);
                                    }

                                    public void handleMoreComments(MixtureCommentListBean commentListBean) {
                                        // The tag drops only on success, so after a failure the
                                        // same page is requested again on the next tap.
                                        loadView.setTag((int) loadView.getTag() - 1);
                                        adapter.addData(0, commentListBean.getReplyList().getEntityList());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        loadView.setText("加载失败");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Whether the link comes back depends only on the tag: any
                                        // page above 1 still has earlier pages to load.
                                        if (((int) loadView.getTag()) != 1) {
                                            loadView.setVisibility(View.VISIBLE);
                                        } else {
                                            loadView.setVisibility(View.GONE);
                                        }
                                        loadProgress.setVisibility(View.GONE);
                                    }
                                }));

            }
        });

        likeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fast repeated taps and logged-out users send no request.
                if (!AppContext.isFastClick()) {
                    if (UserSession.checkLogin(MixtureDetailActivity.this)) {
                        compositeDisposable.add(
                                getPraiseObservable()
                                        .compose(new ResultTransformer<BaseOldApiResult>())
                                        .compose(RxSchedulers.applySchedulers())
                                        .subscribeWith(new HttpCallbacks.ProgressObserver<BaseOldApiResult>(MixtureDetailActivity.this) {
                                            @Override
                                            public void onNext(BaseOldApiResult baseApiResult) {
                                                handleLikeResult(baseApiResult);
                                            }

                                            public void handleLikeResult(BaseOldApiResult baseApiResult) {
                                                // The local like flag is flipped only after the
                                                // server accepts, and playLikeAnimation then updates
                                                // the label and icon from it.
                                                if (detailBean.isPraiseSubject()) {
                                                    detailBean.setPraiseSubject(false);
                                                } else {
                                                    detailBean.setPraiseSubject(true);
                                                }
                                                ToastUtils.showSuccess(baseApiResult.getSuccess());
                                                playLikeAnimation(likeIcon);
                                            }
                                        }));

                    }
                }
            }
        });


        // This tab and the all-comments tab below set orderType to 3 and 1, reset to page 1, sync
        // the toolbar icon and reload; both do nothing while replyCount is 0 or less.
        upMasterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyCount > 0) {
                    selectUpTab();
                    page = 1;
                    orderType = 3;
                    setRightIcon2Image(R.drawable.tag_op_);
                    loadComments();
                }
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyCount > 0) {
                    selectCommentTab();
                    page = 1;
                    orderType = 1;
                    setRightIcon2Image(R.drawable.tag_op);
                    loadComments();
                }
            }
        });
    }


    /**
     * Highlights the all-comments title and shows its indicator; selectUpTab is the mirror image.
     * Neither changes orderType.
     */
    private void selectCommentTab() {
        commentTitleView.setTextColor(ThemeUtils.getAttrColor(this, R.attr.text_title));
        reUpView.setTextColor(ThemeUtils.getAttrColor(this, R.attr.text_hint));
        upTab.setVisibility(View.GONE);
        commentTab.setVisibility(View.VISIBLE);
    }

    private void selectUpTab() {
        reUpView.setTextColor(ThemeUtils.getAttrColor(this, R.attr.text_title));
        commentTitleView.setTextColor(ThemeUtils.getAttrColor(this, R.attr.text_hint));
        upTab.setVisibility(View.VISIBLE);
        commentTab.setVisibility(View.GONE);
    }

    /**
     * Chooses by the current like flag: unmark when the post is already liked, mark otherwise. The
     * caller flips the flag after success, so the next tap sends the other request.
     */
    private Observable<HttpResult<BaseOldApiResult>> getPraiseObservable() {
        if (detailBean.isPraiseSubject()) {
            return ApiClient.getInstance().unmarkSubject(productSource == 1 ? "dzh" : "tt", subId);
        } else {
            return ApiClient.getInstance().markSubject(productSource == 1 ? "dzh" : "tt", subId);
        }
    }

    /**
     * Opens the reply thread only for an item with a subject id; the data index is passed as
     * position so refComment can find the row again.
     */
    private void openCommentDetail(MixtureCommentBean item, int position) {
        if (item != null) {
            if (item.getSubjectId() != null) {
                startActivity(new Intent(this, VideoCommentDetailActivity.class)
                        .putExtra("subId", item.getSubjectId())
                        .putExtra("replyId", item.getId())
                        .putExtra("subType", productSource == 1 ? "dzh" : "tt")
                        .putExtra("type", "MIXTURE")
                        .putExtra("title", item.getFloor() + "楼")
                        .putExtra("position", position)
                );
            }
        }
    }


    /**
     * -1 tells getCommentPage to use the page field rather than a given number.
     */
    private Observable<MixtureCommentListBean> getFirstCommentPage() {
        return getCommentPage(-1);
    }


    /**
     * Requests one comment page in the current orderType and, before the scheduler step, rewrites
     * each reply's body into text content plus an image list. Segments that are empty or a single
     * space are dropped, image segments are parsed into images and the rest are joined with no
     * separator. Example: segments "a", an image, " ", "b" give content "ab" and one image.
     */
    private Observable<MixtureCommentListBean> getCommentPage(final int targetPage) {
        return ApiClient.getInstance().getCommentList(productSource == 1 ? "dzh" : "tt", subId, orderType, targetPage == -1 ? page : targetPage)
                .compose(new ResultTransformer<MixtureCommentListBean>())
                .doOnNext(new Consumer<MixtureCommentListBean>() {
                    @Override
                    public void accept(MixtureCommentListBean commentListBean) throws Exception {
                        for (int i = 0, len = commentListBean.getReplyList().getEntityList().size(); i < len; i++) {
                            String[] arr = NumberFormatUtils.splitBody((commentListBean.getReplyList().getEntityList().get(i)).getBody());
                            List<ImageBean> imgs = new ArrayList<>();
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0, l = arr.length; j < l; j++) {
                                if (!TextUtils.isEmpty(arr[j]) && !" ".equals(arr[j])) {
                                    if (NumberFormatUtils.isImage(arr[j])) {
                                        ImageBean imageBean = NumberFormatUtils.parseImage(arr[j]);
                                        imgs.add(imageBean);
                                    } else {
                                        builder.append(arr[j]);
                                    }
                                }
                            }
                            (commentListBean.getReplyList().getEntityList().get(i)).setContent(builder.toString());
                            (commentListBean.getReplyList().getEntityList().get(i)).setImages(imgs);
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Loads the page held in page without a progress dialog. It serves the first load in
     * all-comments order and every load-more request, replacing the data on page 1 and appending
     * otherwise.
     */
    public void initImageList() {
        compositeDisposable.add(
                getFirstCommentPage()
                        .subscribeWith(new HttpCallbacks.BaseObserver<MixtureCommentListBean>(false) {
                            @Override
                            public void onNext(MixtureCommentListBean commentListBean) {
                                showFirstComments(commentListBean);
                            }

                            public void showFirstComments(MixtureCommentListBean commentListBean) {
                                commentTitleLayout.setVisibility(View.VISIBLE);
                                // On page 1 an empty result turns the title into a padded
                                // no-comment message; a non-empty one sets the all-comments title
                                // and shows the only-poster tab.
                                if (page == 1) {
                                    if (!ListUtils.isEmpty(commentListBean.getReplyList().getEntityList())) {
                                        commentTitleView.setTextColor(ThemeUtils.getAttrColor(MixtureDetailActivity.this, R.attr.text_title));
                                        selectAllCommentsTab();
                                    } else {
                                        commentTitleView.setTextColor(ThemeUtils.getAttrColor(MixtureDetailActivity.this, R.attr.text_content));
                                        commentTitleView.setText("\n\n\n\n            " + getString(R.string.post_no_comment) + "\n\n\n\n\n\n");
                                    }
                                    adapter.setNewData(commentListBean.getReplyList().getEntityList());
                                } else {
                                    adapter.addData(commentListBean.getReplyList().getEntityList());
                                }
                                // replyCount takes the server total, and page advances only while
                                // the total exceeds the rows loaded so far: with total 45 and page
                                // size 20, page 1 gives 45 > 20 so page becomes 2, page 2 gives 45
                                // > 40 so page becomes 3, and page 3 gives 45 > 60 false, which
                                // ends load-more.
                                replyCount = commentListBean.getReplyList().getTotalCounts();
                                if (replyCount > page * commentListBean.getReplyList().getPageSize()) {
                                    page++;
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // With nothing shown the no-comment text takes the title's place;
                                // otherwise the load-more row switches to its failure state.
                                if (ListUtils.isEmpty(adapter.getData())) {
                                    commentTitleView.setTextColor(ThemeUtils.getAttrColor(MixtureDetailActivity.this, R.attr.text_content));
                                    commentTitleView.setText("\n\n\n\n            " + getString(R.string.post_no_comment) + "\n\n\n\n\n\n");
                                } else {
                                    adapter.loadMoreFail();
                                }
                            }
                        }));

    }


    /**
     * Reloads the comment list after an order switch, with a progress dialog and no error toast.
     * Unlike initImageList it removes any footer first, shows an empty-state footer whose text
     * depends on orderType, and stores the total in totalCommentCount instead of replyCount.
     */
    private void loadComments() {
        addDisposable(
                getFirstCommentPage()
                        .subscribeWith(new HttpCallbacks.ProgressObserver<MixtureCommentListBean>(MixtureDetailActivity.this) {
                            @Override
                            public void onNext(MixtureCommentListBean commentListBean) {
                                showComments(commentListBean);
                            }

                            public void showComments(MixtureCommentListBean commentListBean) {
                                commentTitleLayout.setVisibility(View.VISIBLE);
                                adapter.removeAllFooterView();
                                if (page == 1) {
                                    if (ListUtils.isEmpty(commentListBean.getReplyList().getEntityList())) {
                                        adapter.setNewData(null);
                                        if (orderType == 3) {
                                            adapter.setFooterView(getEmptyView("楼主没有发言"));
                                        } else {
                                            adapter.setFooterView(getEmptyView("暂无评论"));
                                        }

                                    } else {
                                        adapter.setNewData(commentListBean.getReplyList().getEntityList());
                                    }
                                } else {
                                    adapter.addData(commentListBean.getReplyList().getEntityList());
                                }
                                totalCommentCount = commentListBean.getReplyList().getTotalCounts();
                                if (totalCommentCount > page * commentListBean.getReplyList().getPageSize()) {
                                    page++;
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Only an ApiException on page 1 shows the empty footer; other
                                // errors leave the list as it was.
                                if (e instanceof ApiException) {
                                    if (page == 1) {
                                        adapter.setNewData(null);
                                        if (orderType == 3) {
                                            adapter.setFooterView(getEmptyView("楼主没有发言"));
                                        } else {
                                            adapter.setFooterView(getEmptyView("暂无评论"));
                                        }
                                    }
                                }
                            }

                            @Override
                            public boolean shouldShowErrorToast() {
                                return false;
                            }
                        }));
    }

    @Override
    public void onLoadMoreRequested() {
        initImageList();
    }


    @Override
    public void submitComment(final String content) {
        addDisposable(ApiClient.getInstance().addReply(productSource == 1 ? "dzh" : "tt", subId, content, "").doOnNext(new Consumer<ReplayResultBean>() {
            @Override
            public void accept(ReplayResultBean replayResultBean) throws Exception {
                // Cached on the first reply so handleReplyResult can fill the author fields of the
                // locally appended row.
                if (userInfo == null) {
                    userInfo = UserSession.getCurrentUserInfo();
                }
            }
        }).compose(RxSchedulers.<ReplayResultBean>applyReplySchedulers()).subscribeWith(new HttpCallbacks.ProgressObserver<ReplayResultBean>(this) {
                    @Override
                    public void onSuccess(ReplayResultBean replayBean) {
                        super.onSuccess(replayBean);
                        handleReplyResult(replayBean, content, null);
                    }

                })
        );


    }

    /**
     * Filled by each image submission and handed to handleReplyResult. It is replaced with a new
     * list at the start of every upload result.
     */
    List<ImageBean> replyImages = new ArrayList<>();

    @Override
    public void submitCommentWithImages(final String content, List<Media> mediaList) {
        addDisposable(AvatarUploader.uploadImages(productSource == 1 ? "dzh" : "tt", mediaList).retry(2L).flatMap(new io.reactivex.functions.Function<List<String>, ObservableSource<ReplayResultBean>>() {
            @Override
            public ObservableSource<ReplayResultBean> apply(List<String> replayBean) throws Exception {
                replyImages = new ArrayList<>();
                // Each returned string is also parsed into an ImageBean so the locally appended
                // row can show the images.
                for (String string : replayBean) {
                    replyImages.add(NumberFormatUtils.parseImage(string));
                }
                return ApiClient.getInstance().addReply(productSource == 1 ? "dzh" : "tt"
                        , subId
                        , productSource == 1 ? content : NumberFormatUtils.appendImages(content, replayBean)
                        , productSource == 1 ? NumberFormatUtils.joinImages(replayBean) : null);
            }
        }).doOnNext(new Consumer<ReplayResultBean>() {
            @Override
            public void accept(ReplayResultBean replayResultBean) throws Exception {
                if (userInfo == null) {
                    userInfo = UserSession.getCurrentUserInfo();
                }
            }
        }).compose(RxSchedulers.<ReplayResultBean>applyReplySchedulers()).subscribeWith(new HttpCallbacks.ProgressObserver<ReplayResultBean>(this) {
                    @Override
                    public void onSuccess(ReplayResultBean replayBean) {
                        super.onSuccess(replayBean);
                        handleReplyResult(replayBean, content, replyImages);
                    }

                })
        );
    }

    @Override
    public void onCollectClick(final boolean favorite) {
        addDisposable(getFavoriteObservable(productSource == 1 ? "dzh" : "tt", subId, this.favorite).compose(RxSchedulers.applySchedulers()).subscribeWith(new HttpCallbacks.ProgressObserver<BaseOldApiResult>(this) {
                    @Override
                    public void onNext(BaseOldApiResult baseOldApiResult) {
                        handleFavoriteResult(baseOldApiResult);
                    }

                    public void handleFavoriteResult(BaseOldApiResult baseOldApiResult) {
                        ToastUtils.showSuccess(baseOldApiResult.getSuccess());
                        if (favorite) {
                            MixtureDetailActivity.this.favorite = false;
                        } else {
                            MixtureDetailActivity.this.favorite = true;
                        }
                    }
                })
        );
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 1, 2 and 3 map to 20, 24 and 26; any other index, such as 0, gives 16. The size is
        // saved in the session and pushed to whichever adapters exist.
        int textSize = 16;
        switch (index) {
            case 1:
                textSize = 20;
                break;
            case 2:
                textSize = 24;
                break;
            case 3:
                textSize = 26;
                break;

            default:
                break;
        }
        UserSession.setTextSize(textSize);
        if (bodyAdapter != null) {
            bodyAdapter.setTextSize(textSize);
        }
        if (adapter != null) {
            adapter.setTextSize(textSize);
        }
    }

    @Override
    public void onShare() {
        StatisticsUtils.onEvent("0609", "帖子详情", "底部分享");
        shareDialog = new ShareBottomDialog(true, this, detailBean.getTitle(), detailBean.getSummary(), subId, productSource == 1 ? "dzh" : "tt", favorite, htmlName, this);
        shareDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onJumpClick() {
        // The dialog stays open on invalid input because autoDismiss is off; only a valid page
        // dismisses it.
        if (jumpDialog == null) {
            jumpDialog = new MaterialDialog.Builder(MixtureDetailActivity.this)
                    .title("跳页")
                    .input("不能超过最大页数", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            int pageNum;
                            try {
                                // Non-numeric or overflowing input becomes 0 and so fails the
                                // range check; valid pages are 1 to getTotalPages.
                                pageNum = Integer.parseInt(input.toString());
                            } catch (NumberFormatException e) {
                                pageNum = 0;
                            }
                            if (pageNum < 1 || pageNum > getTotalPages()) {
                                ToastUtils.show("该页不存在,请重新输入");
                            } else {
                                page = pageNum;
                                dialog.dismiss();

                                compositeDisposable.add(getFirstCommentPage().subscribeWith(new HttpCallbacks.BaseObserver<MixtureCommentListBean>() {
                                    @Override
                                    public void onNext(MixtureCommentListBean commentListBean) {
                                        showPage(commentListBean);
                                    }

                                    public void showPage(MixtureCommentListBean commentListBean) {
                                        // The jumped-to page replaces the list, and loadView's tag
                                        // records it so that earlier pages can be prepended; on
                                        // page 1 there is nothing earlier, so the link is hidden.
                                        if (page != 1) {
                                            loadView.setTag(page);
                                            loadView.setVisibility(View.VISIBLE);
                                        } else {
                                            loadView.setVisibility(View.GONE);
                                        }
                                        commentTitleLayout.setVisibility(View.VISIBLE);
                                        adapter.setNewData(commentListBean.getReplyList().getEntityList());
                                        replyCount = commentListBean.getReplyList().getTotalCounts();
                                        // Position 0 is the header, so this brings the first
                                        // loaded comment into view.
                                        rv_mixture_detail.scrollToPosition(1);
                                        if (replyCount > page * commentListBean.getReplyList().getPageSize()) {
                                            page++;
                                            adapter.loadMoreComplete();
                                        } else {
                                            adapter.loadMoreEnd(false);
                                        }
                                    }
                                }));
                            }

                        }
                    })
                    .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL)
                    .positiveText("确认")
                    .autoDismiss(false).build();

        }
        // The current page shown is page when the last loaded row's floor reaches replyCount, else
        // page - 1, because page has already been advanced past the last loaded page while more
        // remain. Example: replyCount 45, page size 20, only page 1 loaded: page is 2 and the last
        // floor is 20, so it shows 1/3.
        if (ListUtils.isEmpty(adapter.getData())) {
            jumpDialog.setContent("当前" + page + "/" + getTotalPages() + "页");
        } else {
            jumpDialog.setContent("当前" + (adapter.getItem(adapter.getData().size() - 1).getFloor() >= replyCount ? page : (page - 1)) + "/" + getTotalPages() + "页");
        }
        jumpDialog.getInputEditText().setText("");
        jumpDialog.show();
    }

    /**
     * Counts 20 replies per page and rounds up: replyCount 45 gives 3, 40 gives 2 and 0 gives 0.
     */
    private int getTotalPages() {
        return new BigDecimal(replyCount).divide(new BigDecimal(20), 0, RoundingMode.UP).intValue();
    }

    /**
     * true unmarks and false marks; ResultTransformer turns the wrapped HttpResult into the
     * BaseOldApiResult it carries.
     */
    public Observable<BaseOldApiResult> getFavoriteObservable(String subType, Long subId, boolean favorite) {
        if (favorite) {
            return com.lannonex.activity.utils.network.ApiClient.getInstance().unmarkSubject(subType, subId)
                    .compose(new ResultTransformer<BaseOldApiResult>());
        } else {
            return com.lannonex.activity.utils.network.ApiClient.getInstance().markSubject(subType, subId)
                    .compose(new ResultTransformer<BaseOldApiResult>());
        }
    }


    @Override
    protected void onDestroy() {
        // Repeats the loading cleanup for the case where no detail ever arrived, and releases the
        // share config after the base teardown.
        LoadingUtils.stop(iv_loading);
        ll_all.removeView(iv_loading);
        ImageLoader2.clearCache(this);
        super.onDestroy();
        ShareConfig.getInstance().release();
        ActivityCollector.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refComment(List<ReplyBean> subReplyList) {
        MixtureCommentBean commentBean = adapter.getData().get(subReplyList.get(0).getPosition());
        List<ReplyBean> list = new ArrayList();
        if (commentBean.getSubReplyList() != null) {
            list.addAll(commentBean.getSubReplyList());
        }
        list.addAll(subReplyList);
        commentBean.setSubReplyList(list);
        adapter.setData(subReplyList.get(0).getPosition(), commentBean);

    }

    /**
     * Used once comments exist: sets the all-comments title, shows its indicator and makes the
     * only-poster tab visible.
     */
    private void selectAllCommentsTab() {
        commentTitleView.setText("全部评论");
        commentTab.setVisibility(View.VISIBLE);
        upMasterLayout.setVisibility(View.VISIBLE);
        upTab.setVisibility(View.GONE);
    }

    private void handleReplyResult(ReplayResultBean replayBean, String content, List<ImageBean> imageBeanList) {
        // Success is the string "true"; a first reply on a post with none also switches the title
        // to all comments.
        if ("true".equals(replayBean.getResult().getSuccess())) {
            ToastUtils.show("添加评论成功!");
            if (replyCount == 0) {
                selectAllCommentsTab();
            }
            // A new reply is appended locally only in all-comments order and only when the loaded
            // pages already reach the end, that is when the last loaded row's floor reaches
            // replyCount. Example: replyCount 45 with pages 1 and 2 loaded gives last floor 40, so
            // it is skipped and will arrive with a later load-more page. replyCount goes up either
            // way.
            if (replyCount == 0 || (ListUtils.isNotEmpty(adapter.getData())
                    && adapter.getItem(adapter.getData().size() - 1).getFloor() >= replyCount)) {
                // Only all-comments order shows the reply locally; in only-poster order it is just
                // counted.
                if (orderType == 1) {
                    if (replayBean.getReply() != null) {
                        replayBean.getReply().setContent(content);
                        if (ListUtils.isNotEmpty(imageBeanList)) {
                            replayBean.getReply().setImages(imageBeanList);
                        }

                        // Author fields come from the user info cached in the doOnNext step;
                        // without it they stay as the server sent them.
                        if (userInfo != null) {
                            replayBean.getReply().setUserId(userInfo.getUser().getUid());
                            replayBean.getReply().setUserName(userInfo.getUser().getUserName());
                            replayBean.getReply().setLevelDesc(userInfo.getUser().getLevelDesc());
                            replayBean.getReply().setSex(userInfo.getUser().getSex());
                        }

                        if (replayBean.getReply().getSubId() == null) {
                            replayBean.getReply().setSubId(subId);
                        }
                        // A floor of 0 is replaced with the next number after replyCount, for
                        // example 46 when replyCount is 45.
                        if (replayBean.getReply().getFloor() == 0) {
                            replayBean.getReply().setFloor(replyCount + 1);
                        }

                        replayBean.getReply().setReplyTime(System.currentTimeMillis());
                        adapter.addData(replayBean.getReply());
                    }
                }
            }
            // Counted for every successful reply, whether shown or not, and the input is cleared.
            replyCount++;
            setCommentCount(replyCount);
            clearInput();
        } else if (ListUtils.isNotEmpty(replayBean.getResult().getErrorMeg())) {
            ToastUtils.show(replayBean.getResult().getErrorMeg());
        } else {
            ToastUtils.show("操作失败,请稍后重试成！");
        }
    }

}
