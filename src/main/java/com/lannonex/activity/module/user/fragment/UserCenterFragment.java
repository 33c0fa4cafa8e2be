/*
 * Account-centre screen: builds a pull-to-zoom page from three inflated layouts (zoom image,
 * header, list of entries) and fills them from a UserInfo, either a placeholder for a logged-out
 * user or real profile data. initView creates and sizes the views, initListener routes every entry
 * to onClick, and initData registers for EventBus events and loads the first UserInfo.
 * updateUserInfo is the single place that writes profile data to the views, and refreshUserInfo,
 * onResume and the EventBus handlers all feed it. The sign-in (punch) button, the share dialog and
 * logout each run their own network call, and the results come back through callbacks that refresh
 * or reset the screen.
 */
package com.lannonex.activity.module.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.TestActivity;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.PushTransText;
import com.lannonex.activity.bean.SignBean;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.message.MessageActivity;
import com.lannonex.activity.module.mopcoin.view.activity.UserMopCoinActivity;
import com.lannonex.activity.module.user.CollectionActivity;
import com.lannonex.activity.module.user.FeedBackActivity;
import com.lannonex.activity.module.user.MyReCommentActivity;
import com.lannonex.activity.module.user.api.AccountService;
import com.lannonex.activity.module.user.SettingActivity;
import com.lannonex.activity.module.user.UserFollowActivity;
import com.lannonex.activity.module.user.UserInfoActivity;
import com.lannonex.activity.module.user.ViewHistoryActivity;
import com.lannonex.activity.module.user.collection.MyCollectionActivity;
import com.lannonex.activity.module.video.VideoUserActivity;
import com.lannonex.activity.utils.BarUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.NightModeUtils;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.ShareConfig;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.AppUtils.UserTypeUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.ShareUtils;
import com.lannonex.activity.widget.PullToZoom.PullToZoomScrollViewEx;

import io.reactivex.functions.Consumer;

import net.gaoxin.easttv.framework.network.http.callback.RequestCallback;

import okhttp3.O000o0;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName UserCenterFragment
 *            <p>
 *            个人中心页面
 */
public class UserCenterFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * These are the three views handed to scroll_view in initView: zoomView is the image behind
     * the header, headView holds the avatar and name, and contentView holds the entry rows.
     */
    ImageView zoomView;
    View headView;
    View contentView;

    /**
     * initView dereferences this right away, so the ViewBinder must have filled it before initView
     * runs.
     */
    @Bind(R.id.scroll_view)
    PullToZoomScrollViewEx scroll_view;

    /**
     * Rows inside contentView; each one is wired to onClick in initListener and told apart there
     * by view id.
     */
    RelativeLayout myMopCoinLayout;
    RelativeLayout nightModeLayout;
    RelativeLayout myMessageLayout;
    RelativeLayout mySendLayout;
    RelativeLayout myCollectionLayout;
    RelativeLayout myVideoLayout;
    RelativeLayout myBrowseLayout;
    RelativeLayout settingLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout shareLayout;
    RelativeLayout myReCommentLayout;
    LinearLayout fansLayout;
    LinearLayout followLayout;
    LinearLayout myInfoLayout;
    Switch nightSwitch;

    TextView loginText;
    TextView sendNumText;
    TextView followNumText;
    TextView fansNumText;
    TextView reCommentNumText;
    TextView collectionNumText;
    TextView videoNumText;
    TextView readNumText;
    TextView lvMpText;
    TextView addCardText;
    TextView nameText;

    RoundedImageView avatarImage;

    ImageView messageHasImage;

    /**
     * Last UserInfo passed to updateUserInfo. It stays null until that first call, and onResume
     * uses that null to skip refreshing before initData has shown anything.
     */
    UserInfo userInfo;

    String userName = "";
    /**
     * Filled only when a logged-in UserInfo is shown; until then it is null. It is passed as the
     * "uid" extra when opening the follow and fans lists.
     */
    Long uid;

    /**
     * Created on the first successful sign-in and then reused, so later shows reuse the SignBean
     * it was built with.
     */
    SignFragment signFragment;

    /**
     * Main-thread EventBus handler for plain strings. "logout" resets the screen to the
     * placeholder user and then calls the server, "ADD_CARD" reloads the profile, and any other
     * string is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(String from) {
        if ("logout".equals(from)) {
            updateUserInfo(new UserInfo(true));
            requestLogout();
        } else if ("ADD_CARD".equals(from)) {
            refreshUserInfo();
        }

    }

    boolean initialized = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The header is inflated without a parent, and its child views are looked up before it is
        // attached as the scroll view's header.
        headView = View.inflate(getContext(), R.layout.head_user_center, null);
        userHeadLayout = (RelativeLayout) headView
                .findViewById(R.id.rl_user_center_head);
        unLoginLayout = (LinearLayout) headView.findViewById(R.id.ll_un_login);
        loginImage = (ImageView) headView.findViewById(R.id.iv_user_login);
        scroll_view.setHeaderView(headView);
        avatarImage = (RoundedImageView) headView
                .findViewById(R.id.iv_user_avatar);


        addCardText = (TextView) headView.findViewById(R.id.tv_add_card);
        // Shown here by default; updateUserInfo later hides it for logged-out users and shows it
        // again for logged-in ones.
        addCardText.setVisibility(View.VISIBLE);

        lvMpText = (TextView) headView.findViewById(R.id.tv_lv_mp);
        loginText = (TextView) headView.findViewById(R.id.tv_login);
        nameText = (TextView) headView.findViewById(R.id.tv_name);


        contentView = View
                .inflate(getContext(), R.layout.user_center_item, null);
        nightSwitch = (Switch) contentView.findViewById(R.id.switchNight);
        nightModeLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_night_mode);

        myMopCoinLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_mopcoin);
        myMessageLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_message);
        mySendLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_all_send);
        myCollectionLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_collection);
        myVideoLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_video);
        myBrowseLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_browse);
        settingLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_setting);
        feedbackLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_feedback);
        shareLayout = (RelativeLayout) contentView.findViewById(R.id.rl_share);
        myReCommentLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_my_re_comment);
        followLayout = (LinearLayout) contentView.findViewById(R.id.ll_follow);
        fansLayout = (LinearLayout) contentView.findViewById(R.id.ll_fans);
        myInfoLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_info);
        loginText = (TextView) contentView.findViewById(R.id.tv_login);

        messageHasImage = (ImageView) contentView
                .findViewById(R.id.iv_message_has);

        fansNumText = (TextView) contentView.findViewById(R.id.tv_fans_num);
        followNumText = (TextView) contentView.findViewById(R.id.tv_follow_num);
        readNumText = (TextView) contentView.findViewById(R.id.tv_read_num);
        sendNumText = (TextView) contentView.findViewById(R.id.tv_send_num);
        collectionNumText = (TextView) contentView
                .findViewById(R.id.tv_collection_num);
        videoNumText = (TextView) contentView.findViewById(R.id.tv_video_num);
        reCommentNumText = (TextView) contentView
                .findViewById(R.id.tv_re_comment_num);

        // The root of view_zoom must be an ImageView for this cast to succeed.
        zoomView = (ImageView) View
                .inflate(getContext(), R.layout.view_zoom, null);
        scroll_view.setZoomView(zoomView);
        scroll_view.setScrollContentView(contentView);
        scroll_view.setParallax(false);
        scroll_view.setOverScrollMode(PullToZoomScrollViewEx.OVER_SCROLL_NEVER);
        // This cast only works if rl_user_center_head sits inside a FrameLayout in
        // head_user_center; any other parent type throws ClassCastException.
        FrameLayout.LayoutParams headLp = (FrameLayout.LayoutParams) userHeadLayout
                .getLayoutParams();
        ViewGroup.LayoutParams zoomLp = zoomView.getLayoutParams();
        // On both branches the header is half the screen width, e.g. 1080 px wide gives 540 px.
        // From API 19 the header also gets top padding equal to the status bar height, so its
        // content sits below a see-through status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            headLp.height = ScreenUtils.getScreenWidth() / 2;
            userHeadLayout.setLayoutParams(headLp);
            // 沉浸式状态栏下为头部留出状态栏高度
            userHeadLayout.setPadding(0, BarUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
            scroll_view.setHeaderLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headLp.height));
        } else {
            headLp.height = ScreenUtils.getScreenWidth() / 2;
            userHeadLayout.setLayoutParams(headLp);
            scroll_view.setHeaderLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() / 2));
        }
        // The zoom image is given the same height as the header so it covers exactly the header
        // area before any pull.
        zoomLp.height = headLp.height;
        zoomView.setLayoutParams(zoomLp);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every clickable view uses this fragment as its listener, so each id registered here
        // needs a matching case in onClick or the click does nothing.
        unLoginLayout.setOnClickListener(this);
        addCardText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        myMopCoinLayout.setOnClickListener(this);
        myMessageLayout.setOnClickListener(this);
        mySendLayout.setOnClickListener(this);
        myCollectionLayout.setOnClickListener(this);
        myVideoLayout.setOnClickListener(this);
        myBrowseLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);

        myReCommentLayout.setOnClickListener(this);
        lvMpText.setOnClickListener(this);
        nightSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 final boolean isChecked) {
                        // When NightModeUtils.canSwitch() is false, nothing else happens and the
                        // switch simply keeps its new checked state.
                        if (NightModeUtils.canSwitch()) {
                            // The snapshot is taken and TestActivity is started before the theme
                            // changes, so the switch can be covered while the page is rebuilt.
                            ThemeUtils.takeSnapshot(getActivity());
                            startActivity(new Intent(getActivity(), TestActivity.class));

                            // 稍后切换日/夜间模式并重建页面
                            nightSwitch.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The mode is applied and then stored. recreate runs only if
                                    // the fragment is still attached, because the callback fires
                                    // 100 ms later and the activity may be gone by then.
                                    ThemeUtils.applyNightMode(isChecked);
                                    ThemeUtils.setNightMode(isChecked);
                                    if (getActivity() != null) {
                                        getActivity().recreate();
                                    }
                                }
                            }, 100);
                        }
                    }
                });
    }

    /**
     * Cached in initData and used as the context for the sign-in progress observer.
     */
    Activity activity;
    @Override
    public void initData() {
        // Registration starts here and is undone in onDestroy; the logout and push handlers only
        // receive events between those two calls.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        activity = getActivity();
        initialized = true;
        // A logged-in user first sees the session's stored UserInfo, and a fresh fetch is then
        // started from its onNext. A logged-out user gets the placeholder right away, so userInfo
        // is non-null as soon as initData returns.
        if (UserSession.isLogin()) {
            compositeDisposable.add(UserSession.getUserInfo().O000000o(RxSchedulers.applySchedulers())
                    .O00000o0(new BaseSubscriber<UserInfo>() {
                        @Override
                        public void onNext(UserInfo info) {
                            updateUserInfo(info);

                            refreshUserInfo();
                        }


                    }));
        } else {
            updateUserInfo(new UserInfo(true));
        }

        // Syncs the switch with the stored theme so it shows the current mode when the screen
        // opens.
        nightSwitch.setChecked(ThemeUtils.isNightMode());
    }

    /**
     * Writes one UserInfo to every profile view and stores it in userInfo. isEmpty picks between
     * the placeholder branch and the logged-in branch, and the logged-in branch expects getUser()
     * to return a user.
     */
    private void updateUserInfo(UserInfo info) {
        userInfo = info;
        if (info.isEmpty()) {
            userHeadLayout.setVisibility(View.GONE);
            unLoginLayout.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            loginText.setText("登录");
            lvMpText.setText("点击登录");
            lvMpText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            messageHasImage.setVisibility(View.GONE);

            // Logged-out counters: fans and follow show "0" while the other counters are blank,
            // and both avatar views show the app logo.
            fansNumText.setText("0");
            followNumText.setText("0");
            readNumText.setText("");
            collectionNumText.setText("");
            videoNumText.setText("");
            reCommentNumText.setText("");
            sendNumText.setText("");
            addCardText.setVisibility(View.GONE);

            ImageLoader2.loadResource(getActivity(), R.mipmap.logo, avatarImage);
            ImageLoader2.loadResource(getActivity(), R.mipmap.logo, loginImage);
        } else {
            userHeadLayout.setVisibility(View.VISIBLE);
            unLoginLayout.setVisibility(View.GONE);
            // The level/MP line uses 12sp when logged in and 18sp for the larger "tap to log in"
            // prompt in the placeholder branch.
            lvMpText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            addCardText.setVisibility(View.VISIBLE);
            // The unread-message dot depends on the per-uid state kept by UserTypeUtils; the push
            // handler can turn it on later without a refresh.
            if (UserTypeUtils.hasMessage(info.getUser().getUid())) {
                messageHasImage.setVisibility(View.VISIBLE);
            } else {
                messageHasImage.setVisibility(View.GONE);
            }


            nameText.setVisibility(View.VISIBLE);
            uid = info.getUser().getUid();
            ImageLoader2
                    .loadAvatar(getActivity(), userInfo.getUser().getUid(), avatarImage);
            // Only isPunch == 1 counts as already signed in today; any other value shows the
            // sign-in label, and onClick applies the same test.
            if (userInfo.getUser().getIsPunch() == 1) {
                addCardText.setText("已打卡");
            } else {
                addCardText.setText("打卡");
            }
            // For level description "Lv3" and MP 20 this builds "头衔 Lv3  |  MP 20  ".
            lvMpText.setText("头衔 " + userInfo.getUser().getLevelDesc() + "  |  MP "
                    + userInfo.getUser().getMp() + "  ");
            nameText.setText(userInfo.getUser().getUserName());

            userName = userInfo.getUser().getUserName();

            // Bounds are set by hand because setCompoundDrawables draws nothing for a drawable
            // without bounds; each icon uses its minimum size.
            Drawable drawWoman = getResources().getDrawable(
                    R.drawable.mop_ic_sex_woman);
            drawWoman.setBounds(0, 0, drawWoman.getMinimumWidth(),
                    drawWoman.getMinimumHeight());
            Drawable drawMan = getResources().getDrawable(
                    R.drawable.mop_ic_sex_man);
            drawMan.setBounds(0, 0, drawMan.getMinimumWidth(),
                    drawMan.getMinimumHeight());

            // Sex 0 shows the female icon, 1 the male icon, and any other value clears the icon.
            // getSex() returns a boxed number here.
            if (userInfo.getUser().getSex().intValue() == 0) {
                nameText.setCompoundDrawables(null, null, drawWoman, null);
            } else if (userInfo.getUser().getSex().intValue() == 1) {
                nameText.setCompoundDrawables(null, null, drawMan, null);
            } else {
                nameText.setCompoundDrawables(null, null, null, null);
            }


            // These counters are shown only when positive, e.g. readNum 12 shows "12" and 0 shows
            // an empty label.
            readNumText.setText(userInfo.getUser().getReadNum() > 0 ? ""
                    + userInfo.getUser().getReadNum() : "");
            collectionNumText.setText(userInfo.getUser().getCollectionNum() > 0 ? ""
                    + userInfo.getUser().getCollectionNum() : "");
            videoNumText.setText(userInfo.getUser().getVideoNum() > 0 ? ""
                    + userInfo.getUser().getVideoNum() : "");
            reCommentNumText.setText(userInfo.getUser().getReplyNum() > 0 ? ""
                    + userInfo.getUser().getReplyNum() : "");
            sendNumText.setText(userInfo.getUser().getSubjectNum() > 0 ? ""
                    + userInfo.getUser().getSubjectNum() : "");

            // Fans and follow counts are always shown, including "0".
            fansNumText.setText("" + userInfo.getUser().getFansNum());
            followNumText.setText("" + userInfo.getUser().getFollowNum());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void onClick(View v) {
        // Most cases record a statistics event and then open their screen only if
        // UserSession.checkLogin passes. Settings opens without a login check, and MopCoin and
        // feedback record no event.
        switch (v.getId()) {
            case R.id.iv_user_avatar:
                StatisticsUtils.onEvent("0802", "账户页", "头像");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;

            case R.id.ll_my_info:
                StatisticsUtils.onEvent("0805", "账户页", "资料");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;

            case R.id.ll_follow:
                StatisticsUtils.onEvent("0803", "账户页", "关注");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UserFollowActivity.class)
                            .putExtra("type", "follow").putExtra("uid", uid));
                }
                break;

            case R.id.ll_fans:
                StatisticsUtils.onEvent("0804", "账户页", "粉丝");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UserFollowActivity.class)
                            .putExtra("type", "fans").putExtra("uid", uid));
                }
                break;

            case R.id.tv_add_card:
                StatisticsUtils.onEvent("0800", "账户页", "打卡");
                if (UserSession.checkLogin(getActivity())) {
                    // The sign-in request is sent only when the shown profile is not already
                    // signed in; otherwise a toast says the user has already signed in today.
                    if (userInfo.getUser().getIsPunch() != 1) {

                        // The sign-in request passes through a ResultTransformer and the shared
                        // schedulers. A ProgressObserver tied to the cached activity handles the
                        // result, and the disposable is added to compositeDisposable.
                        compositeDisposable.add(ApiClient.getInstance().sign()
                                .O00000Oo(new ResultTransformer<SignBean>())
                                .O000000o(RxSchedulers.applySchedulers())
                                .O00000o0(new HttpCallbacks.ProgressObserver<SignBean>(activity) {
                                    @Override
                                    public void onNext(SignBean bean) {
                                        onSignResult(bean);
                                    }

                                    public void onSignResult(SignBean bean) {
                                        // The profile is reloaded so the button changes to its
                                        // signed-in label; the dialog is then shown on the hosting
                                        // activity's support fragment manager.
                                        refreshUserInfo();
                                        if (signFragment == null) {
                                            signFragment = new SignFragment(bean);
                                        }
                                        signFragment.show(getActivity()
                                                .getSupportFragmentManager(), "signFragment");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                    }

                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                    }
                                }));
                    } else {
                        ToastUtils.showShort("今天已经打过卡了");
                    }
                }
                break;

            case R.id.ll_un_login:
                if (UserSession.checkLogin(getActivity())) {
                }
                break;
            case R.id.tv_lv_mp:
                if (UserSession.checkLogin(getActivity())) {
                }
                break;
            case R.id.rl_my_re_comment:
                StatisticsUtils.onEvent("0808", "账户页", "回复");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyReCommentActivity.class));
                }
                break;
            case R.id.rl_my_all_send:
                StatisticsUtils.onEvent("0807", "账户页", "发布的帖子");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), CollectionActivity.class)
                            .putExtra("type", "post"));
                }
                break;
            case R.id.rl_my_collection:
                StatisticsUtils.onEvent("0809", "账户页", "收藏");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }
                break;
            case R.id.rl_my_browse:
                StatisticsUtils.onEvent("0810", "账户页", "浏览");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), ViewHistoryActivity.class)
                            .putExtra("type", "read"));
                }
                break;
            case R.id.rl_setting:
                StatisticsUtils.onEvent("0811", "账户页", "设置");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_my_mopcoin:
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UserMopCoinActivity.class));
                }
                break;
            case R.id.rl_my_message:
                StatisticsUtils.onEvent("0806", "账户页", "我的消息");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.rl_my_video:
                StatisticsUtils.onEvent("0813", "账户页", "我的视频");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), VideoUserActivity.class)
                            );
                }
                break;
            case R.id.rl_feedback:
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                }
                break;
            case R.id.rl_share:
                StatisticsUtils.onEvent("0812", "账户页", "分享");
                // The share dialog hides its copy-link and collect items; the item chosen is
                // passed as a Type to shareTo.
                new ShareDialog()
                        .setCopyLinkVisible(false)
                        .setCollectVisible(false)
                        .setOnItemClickListener(new ActionListener() {
                            @Override
                            public void onAction(int position,
                                                 Object source, Object o) {
                                shareTo((Type) o);
                            }
                        }).show(getFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Each resume re-caches the share image. Once the screen has shown any UserInfo, it
        // reloads the profile if the session is logged in, or resets to the placeholder if the
        // user logged out elsewhere.
        super.onResume();
        addDisposable(ShareConfig.getInstance().cacheShareImage(R.drawable.share_pic));
        if (userInfo != null) {
            if (UserSession.isLogin()) {
                refreshUserInfo();
            } else {
                updateUserInfo(new UserInfo(true));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initData.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the current profile, saves it to UserSession and then shows it through
     * updateUserInfo. It is called from initData, onResume, the "ADD_CARD" event and sign-in
     * success.
     */
    public void refreshUserInfo() {
        compositeDisposable.add(ApiClient.getInstance().getUserInfo().O00000Oo(new ResultTransformer<UserInfo>())
                .O000000o(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo info) throws Exception {
                        UserSession.saveUserInfo(info);
                        UserSession.saveUid(String.valueOf(info.getUser()
                                .getUid()));
                        // A mobile counts as unbound only when both hold: the number is empty and
                        // bindMobile is 0. E.g. an empty number with bindMobile 1 is still treated
                        // as bound.
                        if (TextUtils.isEmpty(info.getUser().getMobile())
                                && info.getUser().getBindMobile() == 0) {
                            UserSession.setBindMobile(false);
                        } else {
                            UserSession.setBindMobile(true);
                        }

                    }
                })
                .O000000o(RxSchedulers.applySchedulers())
                .O00000o0(new HttpCallbacks.BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo info) {
                        // Shows the freshly saved profile; an error goes to BaseObserver and
                        // leaves the views unchanged.
                        updateUserInfo(info);
                    }
                }));
    }

    ImageView loginImage;
    LinearLayout unLoginLayout;
    RelativeLayout userHeadLayout;

    /**
     * Any PushTransText event turns on the unread-message dot, whatever the message says; it stays
     * on until updateUserInfo recomputes it.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void push(PushTransText msg) {
        messageHasImage.setVisibility(View.VISIBLE);
    }

    /**
     * Set by shareApp just before sharing so shareListener.onSuccess can report which link was
     * shared.
     */
    private String shareUrl;

    /**
     * Converts the dialog item's page string to a platform number and shares only for 1 to 5.
     * NumberUtils.toInt returns 0 for null or non-numeric text, so such items fall to the default
     * case and do nothing.
     */
    private void shareTo(Type shareType) {
        int sharePlatform = org.apache.commons.lang3.math.NumberUtils
                        .toInt(shareType.getPage());
        switch (sharePlatform) {
            case 1:
                shareApp(1);
                break;
            case 2:
                shareApp(2);
                break;
            case 3:
                shareApp(3);
                break;
            case 4:
                shareApp(4);
                break;
            case 5:
                shareApp(5);
                break;
            default:
                break;
        }
    }

    /**
     * One callback shared by every share. Success records a share event for the current shareUrl
     * and shows a toast; cancel and error only show a toast.
     */
    ShareHelper.ShareCallback shareListener = new ShareHelper.ShareCallback() {

        @Override
        public void onSuccess() {
            StatisticsUtils.onShareEvent(shareUrl, "", "");
            com.lannonex.activity.utils.ToastUtils.showToast(getActivity(), "分享成功");

        }

        @Override
        public void onCancel() {
            com.lannonex.activity.utils.ToastUtils.showToast(getActivity(), "分享取消");

        }

        @Override
        public void onError(Exception ex) {
            com.lannonex.activity.utils.ToastUtils.showToast(getActivity(), "分享失败");

        }

    };

    /**
     * Builds the app's download link, with the platform's name appended as a parameter, and stores
     * it in shareUrl. It then shares a fixed title and text with the cached share image.
     */
    private void shareApp(int platform) {

        shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lannonex.activity&shareSource=androidShare&wakeupplat="
                + ShareUtils.getPlatformName(platform);

        ShareUtils
                .share(getActivity(), platform,
                        "乐读(ฅ>ω<*ฅ)",
                        "这是我最喜欢的App，我要把Ta推荐给你~",
                        shareUrl,
                        ShareConfig.getInstance().getShareImage(),
                        shareListener);
    }

    /**
     * Tells the server about the logout only while the session still counts as logged in. The
     * session is cleared only when the server reports success; on error it is left as it is,
     * although the screen was already reset by the caller.
     */
    private void requestLogout() {
        if (UserSession.isLogin()) {
            AccountService
                    .getInstance()
                    .logout(
                            getActivity(),
                            new RequestCallback<ServerCodeMsg, String>() {

                                @Override
                                public void onSuccess(String responseMsg,
                                                      ServerCodeMsg msg, O000o0 response) {
                                    UserSession.clear();
                                }

                                @Override
                                public void onError(
                                        String resultCode, String responseMsg,
                                        O000o0 response, Exception e) {
                                }
                            });
        }
    }

}
