/*
 * Shows another user's profile page with two switchable content tabs, posts and videos. initData
 * reads the user id and name from the launching intent, shows the posts tab, then asks the
 * presenter to load the profile. updateUserInfo fills the header from a loaded User and replaces
 * the placeholder user, so later follow taps use the loaded id and follow flag. toggleFollow flips
 * that flag locally, relabels the button and posts a change event. Tab taps swap fragments inside
 * fl_content by hiding and showing them, and collapsing the app bar shows a compact
 * name-and-avatar header.
 */
package com.lannonex.activity.module.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.listener.AppBarStateChangeListener;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.module.message.call.CallDetailActivity;
import com.lannonex.activity.module.user.fragment.UserPostFragment;
import com.lannonex.activity.module.user.presenter.UserHomePresenter;
import com.lannonex.activity.module.video.fragment.OtUserVideoFragment;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.BarUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.views.CircleImageView;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户 - 首页
 */
@PresenterBinding(UserHomePresenter.class)
public class UserHomePageActivity extends BaseActivity<UserHomePresenter> {

    /** Params - 1 **/
    private long userId = 0;
    private String nickname = "";
    /**
     * Index of the visible tab: 0 is posts and 1 is videos. selectTab stores any value, but only
     * these two show a fragment.
     */
    private int currentTab = 0;
    /**
     * Placeholder holding only the id and nickname from initData until updateUserInfo swaps in the
     * loaded User. Before that, the follow button reads this object's default follow flag.
     */
    private User user = new User();

    // ================================ UI
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ImageView backButton;
    private FrameLayout contentLayout;

    /** 遮罩层 **/
    private RelativeLayout topLayout;

    /** 遮罩 - 发私聊 **/
    private TextView sendMsgText;

    /** 遮罩 - 用户 **/
    private RelativeLayout userInfoLayout;
    private CircleImageView userHead;
    private TextView userNameText;


    /** Tab **/
    private ImageView background;
    private ImageView avatar;
    private TextView nameText;
    private TextView levelText;
    private TextView signText;
    private LinearLayout postLayout;
    private TextView postTab;
    private TextView postNum;
    private LinearLayout videoLayout;
    private TextView videoTab;
    private TextView videoNum;
    private LinearLayout followLayout;
    private TextView followTab;
    private TextView followNum;
    private LinearLayout fansLayout;
    private TextView fansTab;
    private TextView fansNum;
    private TextView followButton;

    /** Fragment **/
    private UserPostFragment postFragment;
    private OtUserVideoFragment videoFragment;


    /**
     * Returns the id read from the intent. It is 0 before initData runs or when the launching
     * intent had no "uid" extra.
     */
    public long getUid() {
        return userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_user_home_page;
    }

    @Override
    protected void initStatusBar() {
        // Reads the toolbar field, so it gets whatever initViews has assigned by the time this
        // runs.
        BarUtils.setImmersiveStatusBar(this, 0, toolbar);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        sendMsgText = (TextView) findViewById(R.id.tv_send_msg);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        userHead = (CircleImageView) findViewById(R.id.iv_user_head);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        background = (ImageView) findViewById(R.id.img_bg);

        avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        levelText = (TextView) findViewById(R.id.tv_lv_mp);
        signText = (TextView) findViewById(R.id.tv_sign);
        postLayout = (LinearLayout) findViewById(R.id.ll_my_info);
        postTab = (TextView) findViewById(R.id.tv_post);
        postNum = (TextView) findViewById(R.id.tv_post_num);
        videoLayout = (LinearLayout) findViewById(R.id.ll_my_video);
        videoTab = (TextView) findViewById(R.id.tv_video);
        videoNum = (TextView) findViewById(R.id.tv__num);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow);
        followTab = (TextView) findViewById(R.id.tv_follow);
        followNum = (TextView) findViewById(R.id.tv_follow_num);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans);
        fansTab = (TextView) findViewById(R.id.tv_fans);
        fansNum = (TextView) findViewById(R.id.tv_fans_num);
        followButton = (TextView) findViewById(R.id.tv_is_follow);
    }

    @Override
    protected void initData() {
        // getLongExtra falls back to 0 when there is no "uid" extra. The id is kept as a string by
        // concatenation, so 42 becomes "42".
        userId = getIntent().getLongExtra("uid", 0);
        user.setId(userId + "");

        // getStringExtra returns null when the extra is absent, so the "" default can be replaced
        // by null here.
        nickname = getIntent().getStringExtra("name");
        user.setNickName(nickname);

        // Runs after the id is read because the first fragment is created with userId. It adds the
        // posts fragment before any profile data arrives.
        selectTab(currentTab);

        getPresenter().loadUserInfo();
    }

    @Override
    protected void initListeners() {
        postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already shown does nothing, which avoids an empty
                // transaction and resetting the selection.
                if (currentTab != 0) {
                    selectTab(0);
                }
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking event comes before the tab check, so it fires on every tap, even
                // when videos is already the current tab.
                StatisticsUtils.trackEvent("0814","账户页","他人视频");
                if (currentTab != 1) {
                    selectTab(1);
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.this.finish();
            }
        });

        /** 遮罩 - 发私聊 **/
        sendMsgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen opens only for a logged-in session. It gets the id, the name
                // taken from the intent and a flag to open the keyboard.
                if(AppUtils.UserSession.isLogin(UserHomePageActivity.this)) {
                    startActivity(new Intent(UserHomePageActivity.this, CallDetailActivity.class)
                            .putExtra("uid", userId)
                            .putExtra("userName", nickname)
                            .putExtra("openKeyBoard", true)
                    );
                }
            }
        });


        /** 关注 **/
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.UserSession.isLogin(UserHomePageActivity.this)) {
                    // Sends the user's current follow flag along with the id. Before
                    // updateUserInfo runs, both come from the placeholder built in initData.
                    getPresenter().followUser(user.getId(), user.isAttention());
                }
            }
        });

        /** 粘性顶部Bar **/
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded hides the compact header and uses the white back icon, and collapsed
                // reverses both. Any other state leaves the views as they are.
                if (state == State.EXPANDED) {
                    //展开状态
                    userInfoLayout.setVisibility(View.GONE);
                    backButton.setImageResource(R.drawable.icon_toolbar_back_w);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    userInfoLayout.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.icon_toolbar_back);
                }
            }
        });

    }


    /**
     * Stores the index and swaps the fragment first, then marks the chosen tab's label and count
     * as selected. Follow and fans are always deselected here. For an index other than 0 or 1,
     * showFragment hides both fragments and the selection flags stay unchanged.
     */
    public void selectTab(int index){

        currentTab = index;
        showFragment(currentTab);

        switch (index){
            case 0:
                postTab.setSelected(true);
                postNum.setSelected(true);
                videoTab.setSelected(false);
                videoNum.setSelected(false);
                followTab.setSelected(false);
                followNum.setSelected(false);
                fansTab.setSelected(false);
                fansNum.setSelected(false);
                refreshTabColors();
                break;
            case 1:
                postTab.setSelected(false);
                postNum.setSelected(false);
                videoTab.setSelected(true);
                videoNum.setSelected(true);
                followTab.setSelected(false);
                followNum.setSelected(false);
                fansTab.setSelected(false);
                fansNum.setSelected(false);
                refreshTabColors();
                break;
            default:
                break;

        }
    }

    /**
     * Colors each of the eight label and count views from its selected flag: the text_title theme
     * color when selected, text_content otherwise. It must run after the setSelected calls.
     */
    private void refreshTabColors(){
        postTab.setTextColor(postTab.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
        postNum.setTextColor(postNum.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
        videoTab.setTextColor(videoTab.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
        videoNum.setTextColor(videoNum.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
        followTab.setTextColor(followTab.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
        followNum.setTextColor(followNum.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
        fansTab.setTextColor(fansTab.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
        fansNum.setTextColor(fansNum.isSelected() ? ThemeUtils.getThemeColor(this, R.attr.text_title) : ThemeUtils.getThemeColor(this, R.attr.text_content));
    }

    /**
     * 展示Fragment
     */
    @SuppressLint("NewApi")
    public void showFragment(int index){
        // Builds one transaction per call. It hides every existing fragment first so only the
        // chosen one stays visible. Example: switching 0 to 1 to 0 first adds posts, then hides
        // posts and adds videos, then hides both and shows posts again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        hideFragments(transaction);
        switch (index){
            case 0:
                // Fragments are created lazily on first selection and reused afterwards. The id is
                // passed as a string before the fragment is added.
                if(postFragment == null){
                    postFragment = new UserPostFragment();
                    postFragment.setUserId(userId + "");
                    transaction.add(R.id.fl_content, postFragment);
                }else{
                    transaction.show(postFragment);
                }
                break;
            case 1:
                if(videoFragment == null){
                    videoFragment = new OtUserVideoFragment();
                    videoFragment.setUserId(userId + "");
                    videoFragment.setUserName(nickname);
                    transaction.add(R.id.fl_content, videoFragment);
                }else{
                    transaction.show(videoFragment);
                }
                break;
            default:
                break;

        }

        // commit() schedules the transaction on the main thread instead of applying it
        // immediately.
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction){
        // The null checks are needed because a tab never opened has no fragment yet, so there is
        // nothing to hide.
        if(postFragment != null){
            transaction.hide(postFragment);
        }
        if(videoFragment != null){
            transaction.hide(videoFragment);
        }

    }

    /** 重建时取回已附加的Fragment **/
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Restoring the references on recreation makes showFragment show and hide the reattached
        // fragments instead of adding a second copy. Only the first fragment of each type is kept.
        if(this.postFragment == null && fragment instanceof UserPostFragment){
            this.postFragment  = (UserPostFragment) fragment;
        }
        if(this.videoFragment == null && fragment instanceof OtUserVideoFragment){
            this.videoFragment  = (OtUserVideoFragment) fragment;
        }
    }

    public void updateUserInfo(User user) {

        // Returns without changes when CollectionUtils reports either the given user or the follow
        // button as empty.
        if(CollectionUtils.isEmpty(user) || CollectionUtils.isEmpty(followButton)){
            return;
        }
        this.user = user;

        followButton.setText(user.isAttention() ? "取消关注" : "关注");

        // Both avatars are loaded by the id from the intent, not by the id inside the loaded User.
        ImageLoader2.loadAvatar(this,userId,avatar);
        ImageLoader2.loadAvatar(this,userId,userHead);
        nameText.setText(user.getNickName());
        userNameText.setText(user.getNickName());
        // setCompoundDrawables does not size drawables itself, so bounds are set from each
        // drawable's minimum size first.
        Drawable drawWoman = getResources().getDrawable(R.drawable.mop_ic_sex_woman);
        drawWoman.setBounds(0, 0, drawWoman.getMinimumWidth(), drawWoman.getMinimumHeight());
        Drawable drawMan = getResources().getDrawable(R.drawable.mop_ic_sex_man);
        drawMan.setBounds(0, 0, drawMan.getMinimumWidth(), drawMan.getMinimumHeight());
        // Sex 0 shows the woman icon and 1 shows the man icon. Any other value clears the icon.
        if (user.getSex() == 0) {
            nameText.setCompoundDrawables(null, null, drawWoman, null);
        } else if (user.getSex() == 1) {
            nameText.setCompoundDrawables(null, null, drawMan, null);
        } else {
            nameText.setCompoundDrawables(null, null, null, null);
        }
        // With title T and account A, the text becomes "头衔  T  |   MP A  ".
        levelText.setText("头衔  " + user.getLevel().getTitle() + "  " + "|" + "   " + "MP " + user.getAccountName() + "  ");
        postNum.setText(user.getPostNum());
        // An empty or null video count is shown as "0".
        videoNum.setText(StringUtils.isEmpty(user.getVideoPostNum()) ? "0" : user.getVideoPostNum());
        followNum.setText(user.getAttentionNum());
        fansNum.setText(user.getFansNum());
    }

    public void toggleFollow() {
        // Flips only the local flag and does not reload the profile. The button label follows the
        // new value.
        user.setAttention(!user.isAttention());
        followButton.setText(user.isAttention() ? "取消关注" : "关注");
        notifyUserInfoChanged();
    }

    private void notifyUserInfoChanged() {
        // Reuses the shared helper object, sets its type to CHANGE_USRINFO and posts it on the
        // event bus.
        this.helper.type = EventEnum.CHANGE_USRINFO;
        this.eventBus.post(this.helper);
    }

}
