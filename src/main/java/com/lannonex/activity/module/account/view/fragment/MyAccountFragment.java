/*
 * Drives the account tab: it shows the user's avatar, name, signature, counters, coin balance,
 * sign-in button and message badge, and opens the related screens on click. The bound
 * MyAccountPresenter loads sign info, balance and task info, and the public setters such as
 * setBalance, updateSignState, initDefaultImages and showLoggedOut push results back into the
 * views. bindViews reads the rootView field that createContentView stores, and initListeners uses
 * the views that bindViews finds, so these steps depend on that order. Two pieces of state are
 * shared: checkedIn, written by updateSignState and read by onClick, and user, written by setUser
 * and read by initDefaultImages.
 */
package com.lannonex.activity.module.account.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.bean.Balance;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.account.presenter.MyAccountPresenter;
import com.lannonex.activity.module.account.statistics.AccountStatistics;
import com.lannonex.activity.module.account.view.widget.MyAccountPostListView;
import com.lannonex.activity.module.douyinvideo.view.widget.CircularWithBoxImage;
import com.lannonex.activity.module.message.MessageActivity;
import com.lannonex.activity.module.mopcoin.view.activity.UserMopCoinActivity;
import com.lannonex.activity.module.taskCenter.view.TaskCenterActivity;
import com.lannonex.activity.module.user.CheckTabPromView;
import com.lannonex.activity.module.user.CollectionActivity;
import com.lannonex.activity.module.user.SettingActivity;
import com.lannonex.activity.module.user.UserFollowActivity;
import com.lannonex.activity.module.user.UserInfoActivity;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.BarUtils;
import com.cyralin.imageloader.ImageLoader2;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 我的
 */
@PresenterBinding(presenter = MyAccountPresenter.class)
public class MyAccountFragment extends BaseFragment<MyAccountPresenter> implements View.OnClickListener {

    private FrameLayout messageLayout;
    private LinearLayout infoLayout;
    private CircularWithBoxImage headImage;
    private ImageView tagImage;
    private TextView nameText;
    private TextView messageNumText;
    private TextView signMsgText;
    private TextView signCoinText;
    private TextView followNumText;
    private TextView followText;
    private TextView fansNumText;
    private TextView fansText;
    private TextView sendNumText;
    private TextView sendText;
    private TextView maobiNumText;
    private TextView maobiText;
    private LinearLayout followLayout;
    private LinearLayout fansLayout;
    private LinearLayout sendLayout;
    private LinearLayout maobiLayout;
    private MyAccountPostListView postListView;
    private FrameLayout settingLayout;
    private CheckTabPromView promView;
    private View rootView;
    /**
     * Stays false until updateSignState copies its animated flag into it while the button is
     * visible. onClick reads it to choose between signing in and opening the task center.
     */
    private boolean checkedIn = false;
    /**
     * Starts as an empty bean rather than null, so initDefaultImages called before setUser reads
     * empty fields instead of failing on a null user.
     */
    private User user = new User();

    /**
     * Only stores the bean. No view changes until initDefaultImages runs.
     */
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root takes no layout params from the
        // container. The result is kept in a field because bindViews looks up views through this
        // field.
        rootView = LayoutInflater.from(activity).inflate(R.layout.mop_my_account_fragment, null);
        return rootView;
    }


    @Override
    protected void bindViews(View rootView) {
        messageLayout = findView(this.rootView, R.id.fl_account_message);
        messageNumText = findView(this.rootView, R.id.tv_account_message_num);
        infoLayout = findView(this.rootView, R.id.iv_user_account_info);
        settingLayout = findView(this.rootView, R.id.fl_right);
        promView = findView(this.rootView, R.id.tv_right_prom);
        headImage = findView(this.rootView, R.id.iv_user_account_head);
        tagImage = findView(this.rootView, R.id.iv_user_account_tag);
        nameText = findView(this.rootView, R.id.tv_user_account_name);
        signMsgText = findView(this.rootView, R.id.tv_user_account_sign_msg);
        signCoinText = findView(this.rootView, R.id.tv_user_account_sign_coin);
        followNumText = findView(this.rootView, R.id.tv_post_account_follow_num);
        followText = findView(this.rootView, R.id.tv_post_account_follow);
        fansNumText = findView(this.rootView, R.id.tv_post_account_fans_num);
        fansText = findView(this.rootView, R.id.tv_post_account_fans);
        sendNumText = findView(this.rootView, R.id.tv_post_account_send_num);
        sendText = findView(this.rootView, R.id.tv_post_account_send);
        maobiNumText = findView(this.rootView, R.id.tv_post_account_maobi_num);
        maobiText = findView(this.rootView, R.id.tv_post_account_maobi);
        followLayout = findView(this.rootView, R.id.layout_post_account_follow);
        fansLayout = findView(this.rootView, R.id.layout_post_account_fans);
        sendLayout = findView(this.rootView, R.id.layout_post_account_send);
        maobiLayout = findView(this.rootView, R.id.layout_post_account_maobi);
        postListView = findView(this.rootView, R.id.mPostView);
        // Whether the coin entry shows is decided once, from the login state at bind time.
        // showLoggedOut resets only its number and never hides it.
        maobiLayout.setVisibility(AppUtils.UserSession.isLoggedIn()?View.VISIBLE:View.GONE);

        // This is the one lookup made through the parameter instead of the field. The spacer gets
        // the system status bar height so the content starts below the bar.
        View statusBar = findView(rootView,R.id.statusBar);
        int statusBarHeight = BarUtils.getStatusBarHeight(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBar.setLayoutParams(params);

    }

    @Override
    protected void initData(Bundle bundle) {
        // Sign info and balance are requested on first load. onVisibleChanged fetches the balance
        // again later.
        getPresenter().loadSignInfo();//签到信息
        getPresenter().loadBalance();// 棒币信息
    }

    //用户信息
    public void initDefaultImages() {
        // Refreshes the post list and asks for task info before filling the header from the stored
        // user bean.
        postListView.refresh();
        getPresenter().loadTaskInfo();//用户任务信息
        // The same head drawable is passed for both image slots, so a missing or failed avatar
        // still shows the default head.
        setAvatarOptions(R.drawable.mop_mine_user_head, R.drawable.mop_mine_user_head, true);
        // NumberUtils.toLong returns 0 for a null or non-numeric id, for example "abc" becomes 0L,
        // and that 0 is still turned into a URL.
        String path = UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getAvatarId()));
        // Animated avatars need displayGif. Every other URL goes through the ordinary display
        // call.
        if (UrlUtils.isGifUrl(path)) {
            ImageLoader2.getInstance().displayGif(path, headImage, avatarOptions);
        } else {
            ImageLoader2.getInstance().display(path, headImage, avatarOptions);
        }
        nameText.setText(user.getNickName());
        // StringUtils.isEmpty is true for both null and "", and either case shows the edit prompt
        // instead of a signature.
        String signMsg = StringUtils.isEmpty(user.getDescription()) ? "签名是一个人的态度、点击可编辑" : user.getDescription();
        signMsgText.setText(signMsg);
        followNumText.setText(user.getAttentionNum());
        fansNumText.setText(user.getFansNum());
        sendNumText.setText(user.getPostNum());

    }

    /**
     * Puts the header into its logged-out form: default head, login prompt, all four counters at
     * "0" and the sign-in button hidden. It leaves checkedIn and the coin entry's visibility as
     * they were.
     */
    public void showLoggedOut() {
        postListView.refresh();
        ImageLoader2.getInstance().display(R.drawable.mop_mine_user_head, headImage);
        nameText.setText("点击可登录");
        signMsgText.setText("签名是一个人的态度、点击可编辑");
        followNumText.setText("0");
        fansNumText.setText("0");
        sendNumText.setText("0");
        maobiNumText.setText("0");
        signCoinText.setVisibility(View.GONE);
    }

    public void refreshPromView() {
        promView.updateVisibility();
    }

    /**
     * Only hides or shows the badge. The count text is set separately through setMessageNum.
     */
    public void setMessageVisible(boolean visible) {
        messageNumText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessageNum(String count) {
        messageNumText.setText(count);
    }

    @Override
    protected void initListeners() {
        // All eight views share one handler that switches on the view id, so these calls must come
        // after bindViews has filled the fields.
        messageLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        signCoinText.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        maobiLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most branches log the click first and then open their screen only if checkLogin passes.
        // The settings branch opens its screen with no login check.
        switch (v.getId()) {
            case R.id.fl_account_message://消息
                AccountStatistics.onMessageClick();
                if (AppUtils.UserSession.checkLogin(getHostContext())) {
                    launchActivity(new Intent(getHostContext(), MessageActivity.class));
                }
                break;
            case R.id.fl_right://设置
                AccountStatistics.onSettingClick();
                launchActivity(new Intent(getHostContext(), SettingActivity.class));
                break;
            case R.id.iv_user_account_info://个人设置
                AccountStatistics.onUserInfoClick();
                if (AppUtils.UserSession.checkLogin(getHostContext())) {
                    launchActivity(new Intent(getHostContext(), UserInfoActivity.class));
                }
                break;
            case R.id.tv_user_account_sign_coin://签到

                AccountStatistics.onSignClick();

                // When not yet checked in, the presenter is asked to sign in without a login check
                // here. When already checked in, the task center opens, but only after checkLogin
                // passes.
                if (!checkedIn){
                    getPresenter().signIn();
                }else {
                    if (AppUtils.UserSession.checkLogin(getHostContext())) {
                        launchActivity(new Intent(getHostContext(), TaskCenterActivity.class));
                    }
                }
                break;
            case R.id.layout_post_account_follow://我的关注
                AccountStatistics.onFollowClick();
                if (AppUtils.UserSession.checkLogin(getHostContext())) {
                    // The follow and fans branches open the same activity and differ only in the
                    // "type" extra. Both pass the current session uid.
                    launchActivity(new Intent(getHostContext(), UserFollowActivity.class).putExtra("type", "follow").putExtra("uid", AppUtils.UserSession.getUid()));
                }
                break;
            case R.id.layout_post_account_fans://我的粉丝
                AccountStatistics.onFansClick();
                if (AppUtils.UserSession.checkLogin(getHostContext())) {
                    launchActivity(new Intent(getHostContext(), UserFollowActivity.class).putExtra("type", "fans").putExtra("uid", AppUtils.UserSession.getUid()));
                }
                break;
            case R.id.layout_post_account_send://我的发贴
                AccountStatistics.onPostClick();
                if (AppUtils.UserSession.checkLogin(getHostContext())) {
                    launchActivity(new Intent(getHostContext(), CollectionActivity.class).putExtra("type", "post"));
                }
                break;
            case R.id.layout_post_account_maobi://我的棒币
                AccountStatistics.onMopCoinClick();
                if (AppUtils.UserSession.checkLogin(getHostContext())) {
                    launchActivity(new Intent(getHostContext(), UserMopCoinActivity.class));
                }
                break;
        }
    }

    /**
     * Only the sign info is requested again. The balance is reloaded through onVisibleChanged
     * instead.
     */
    public void reloadData() {
        getPresenter().loadSignInfo();//签到信息
    }

    public void setBalance(Balance b) {
        // NumberUtils.toInt gives 0 for null or anything that is not a whole number, for example
        // "37" shows 37 while "12.5" shows 0.
        int intBalance = NumberUtils.toInt(b.getMbAmount());
        maobiNumText.setText(String.valueOf(intBalance));
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // The base class is notified first, before the visibility flag triggers any reload.
        super.onVisibleChanged(visible);
        // The balance is reloaded each time the tab becomes visible.
        if (visible) {
            getPresenter().loadBalance();
        }
    }

    /**
     * When the user is logged out, the button is always hidden, whatever the arguments say. When
     * logged in and visible, checkedIn takes the animated flag, and the text becomes "连续签到5天" for
     * animated with count 5, or "签到+10MB" for not animated with addCount 10. When not visible,
     * checkedIn and the text keep their previous values.
     */
    public void updateSignState(boolean visible, boolean animated, int count, int addCount) {
        if (AppUtils.UserSession.isLoggedIn()) {//登录状态
            signCoinText.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                checkedIn = animated;
                String text = animated ? "连续签到" + count + "天" : "签到+" + addCount + "MB";
                signCoinText.setText(text);
            }
        }else {
            signCoinText.setVisibility( View.GONE);
        }

    }
}
