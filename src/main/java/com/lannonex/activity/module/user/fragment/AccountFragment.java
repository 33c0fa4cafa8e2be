/*
 * Account tab that shows the user's profile summary, coin balance and counts, and opens the
 * related screens. The views are looked up in bindViews from the view made in createContentView.
 * initData asks UserPresenter to load the balance and user info. The public methods setUser,
 * initDefaultImages, showBalance, clearUserInfo and setMessageRedVisible fill in or reset those
 * views. Each row click leads to another activity; all rows except settings require a login check
 * first. The night-mode switch restarts the activity under the new theme.
 */
package com.lannonex.activity.module.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.TestActivity;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.bean.Balance;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.douyinvideo.view.widget.CircularWithBoxImage;
import com.lannonex.activity.module.message.MessageActivity;
import com.lannonex.activity.module.mopcoin.view.activity.UserMopCoinActivity;
import com.lannonex.activity.module.user.CollectionActivity;
import com.lannonex.activity.module.user.MyReCommentActivity;
import com.lannonex.activity.module.user.SettingActivity;
import com.lannonex.activity.module.user.UserFollowActivity;
import com.lannonex.activity.module.user.UserInfoActivity;
import com.lannonex.activity.module.user.ViewHistoryActivity;
import com.lannonex.activity.module.user.collection.MyCollectionActivity;
import com.lannonex.activity.module.user.presenter.UserPresenter;
import com.lannonex.activity.utils.NightModeUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.cyralin.imageloader.ImageLoader2;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * The presenter class is bound through the PresenterBinding annotation, and getPresenter() returns
 * it for the balance and user-info loads.
 */
@PresenterBinding(value = UserPresenter.class)
public class AccountFragment extends BaseFragment<UserPresenter> implements View.OnClickListener {
    private View rootView;
    private RelativeLayout userInfoLayout;
    private CircularWithBoxImage headImage;
    private ImageView userTagImage;
    private TextView nameText;
    private TextView signText;
    private RelativeLayout mopCoinLayout;
    private TextView coinText;
    private RelativeLayout mySendLayout;
    private TextView sendCountText;
    private RelativeLayout messageLayout;
    private TextView messageText;
    private RelativeLayout attentionLayout;
    private TextView attentionText;
    private Switch nightSwitch;
    private RelativeLayout reCommentLayout;
    private RelativeLayout collectionLayout;
    private TextView collectionNumText;
    private RelativeLayout browseLayout;
    private TextView readNumText;
    private RelativeLayout settingLayout;
    /**
     * Starts as an empty User rather than null, so initDefaultImages can run before setUser
     * without a null dereference.
     */
    private User user = new User();
    private TextView messageRedText;

    /**
     * initDefaultImages reads this field, so it must be set before that call to show new data.
     * Passing null would make initDefaultImages throw.
     */
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected View createContentView(ViewGroup container, Bundle bundle) {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.mop_fragment_account, null);
        return this.rootView;
    }

    @Override
    protected void bindViews(View view) {
        // Every lookup goes through rootView, so createContentView must run before this method.
        this.userInfoLayout = (RelativeLayout) findView(this.rootView, R.id.rl_user_info);
        this.headImage = (CircularWithBoxImage) findView(this.rootView, R.id.iv_user_head);
        this.userTagImage = (ImageView) findView(this.rootView, R.id.iv_user_tag);
        this.nameText = (TextView) findView(this.rootView, R.id.tv_name);
        this.signText = (TextView) findView(this.rootView, R.id.tv_sign);
        this.mopCoinLayout = (RelativeLayout) findView(this.rootView, R.id.rl_mop_coin);
        this.coinText = (TextView) findView(this.rootView, R.id.tv_message_coin);
        this.mySendLayout = (RelativeLayout) findView(this.rootView, R.id.rl_my_send);
        this.sendCountText = (TextView) findView(this.rootView, R.id.tv_message_send);
        this.messageLayout = (RelativeLayout) findView(this.rootView, R.id.rl_message);
        this.messageText = (TextView) findView(this.rootView, R.id.tv_message);
        this.messageRedText = (TextView) findView(this.rootView, R.id.tv_message_red);
        this.attentionLayout = (RelativeLayout) findView(this.rootView, R.id.rl_attention);
        this.attentionText = (TextView) findView(this.rootView, R.id.tv_mine_attention);
        this.nightSwitch = (Switch) findView(this.rootView, R.id.switchNight);
        this.reCommentLayout = (RelativeLayout) findView(this.rootView, R.id.rl_my_re_comment);
        this.collectionLayout = (RelativeLayout) findView(this.rootView, R.id.rl_my_collection);
        this.collectionNumText = (TextView) findView(this.rootView, R.id.tv_collection_num);
        this.browseLayout = (RelativeLayout) findView(this.rootView, R.id.rl_my_browse);
        this.readNumText = (TextView) findView(this.rootView, R.id.tv_read_num);
        this.settingLayout = (RelativeLayout) findView(this.rootView, R.id.rl_setting);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The coin row is hidden entirely when UserSession reports the coin feature as off.
        this.mopCoinLayout.setVisibility(UserSession.isMopCoinEnabled() ? View.VISIBLE : View.GONE);
        // Calling setChecked on a switch that already has a listener would run that listener, so
        // this must happen before initListeners attaches it.
        this.nightSwitch.setChecked(ThemeUtils.isNightMode());
        getPresenter().loadBalance();
        getPresenter().loadUserInfo();
    }

    /**
     * Fills the profile area from the user field, so setUser should be called first.
     */
    public void initDefaultImages() {
        setAvatarOptions(R.drawable.mop_mine_user_head, R.drawable.mop_mine_user_head, true);
        // The avatar URL is built from the user's uid passed through NumberUtils.O000000o.
        String avatarUrl = UrlUtils.getAvatarUrl((long) NumberUtils.O000000o(this.user.getUid()));
        // GIF avatars use loadGif; other URLs use the normal load call. Both use the avatarOptions
        // set just above.
        if (UrlUtils.isGif(avatarUrl)) {
            ImageLoader2.getInstance().loadGif(avatarUrl, this.headImage, this.avatarOptions);
        } else {
            ImageLoader2.getInstance().load(avatarUrl, this.headImage, this.avatarOptions);
        }
        this.nameText.setText(this.user.getUserName());
        // The fixed prompt text is shown in place of the sign when the StringUtils.O000000o check
        // on the sign passes.
        this.signText.setText(StringUtils.O000000o((CharSequence) this.user.getSign()) ? "签名是一个人的态度、点击可编辑" : this.user.getSign());
        // Counts are joined with their unit text, so a post count of 12 shows as "12个帖子".
        this.sendCountText.setText(this.user.getPostNum() + "个帖子");
        this.messageText.setText("");
        this.collectionNumText.setText(this.user.getCollectNum() + "条收藏");
        this.readNumText.setText(this.user.getReadNum() + "条记录");
    }

    /**
     * Resets every field to its logged-out text, blanks the counts and the coin text, and hides
     * the unread-message marker.
     */
    public void clearUserInfo() {
        ImageLoader2.getInstance().loadResource(R.drawable.mop_mine_user_head, this.headImage);
        this.nameText.setText("点击登录");
        this.signText.setText("签名是一个人的态度、点击可编辑");
        this.coinText.setText("");
        this.sendCountText.setText("");
        this.messageText.setText("");
        this.attentionText.setText("");
        this.collectionNumText.setText("");
        this.readNumText.setText("");
        setMessageRedVisible(false);
    }

    /**
     * Controls only the red unread marker. The message text itself is cleared in initDefaultImages
     * and clearUserInfo.
     */
    public void setMessageRedVisible(boolean hasMessage) {
        this.messageRedText.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        this.userInfoLayout.setOnClickListener(this);
        this.mopCoinLayout.setOnClickListener(this);
        this.mySendLayout.setOnClickListener(this);
        this.messageLayout.setOnClickListener(this);
        this.attentionLayout.setOnClickListener(this);
        this.reCommentLayout.setOnClickListener(this);
        this.collectionLayout.setOnClickListener(this);
        this.browseLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
        // The switch only takes effect when NightModeUtils.canSwitch allows it; otherwise nothing
        // happens.
        this.nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         final boolean isChecked) {
                if (NightModeUtils.canSwitch()) {
                    ThemeUtils.beforeThemeSwitch(getActivity());
                    // TestActivity is started before the saved mode changes.
                    startActivity(new Intent(getActivity(), TestActivity.class));
                    // After 100 ms the choice is saved and applied, and the host activity is
                    // recreated only if the fragment is still attached.
                    nightSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isChecked is final so the delayed Runnable can capture the value
                            // chosen at click time.
                            ThemeUtils.saveNightMode(isChecked);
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

    @Override
    public void onClick(View v) {
        // Every case except user info and settings first logs a StatisticsUtils event under the
        // account-page label. All cases except settings open their screen only when
        // UserSession.checkLogin passes.
        switch (v.getId()) {

            case R.id.rl_user_info:
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.rl_mop_coin:
                StatisticsUtils.onEvent("0815", "账户页", "我的猫币");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), UserMopCoinActivity.class));
                }
                break;
            case R.id.rl_my_send:
                StatisticsUtils.onEvent("0807", "账户页", "发布的帖子");
                if (UserSession.checkLogin(getActivity())) {
                    // The "type" extra "post" makes CollectionActivity list the user's own posts,
                    // matching the posted-threads row.
                    startActivity(new Intent(getActivity(), CollectionActivity.class).putExtra("type", "post"));
                }
                break;
            case R.id.rl_attention:
                StatisticsUtils.onEvent("0803", "账户页", "关注");
                if (UserSession.checkLogin(getActivity())) {
                    // The follow screen receives both the "follow" type and the current session
                    // uid.
                    startActivity(new Intent(getActivity(), UserFollowActivity.class)
                            .putExtra("type", "follow")
                            .putExtra("uid", UserSession.getUid()));
                }
                break;
            case R.id.rl_message:
                StatisticsUtils.onEvent("0806", "账户页", "我的消息");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.rl_my_re_comment:
                StatisticsUtils.onEvent("0808", "账户页", "回复");
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyReCommentActivity.class));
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
                    // The browse row opens ViewHistoryActivity with type "read".
                    startActivity(new Intent(getActivity(), ViewHistoryActivity.class).putExtra("type", "read"));
                }
                break;
            // Settings opens without a login check, so it stays reachable when the user is logged
            // out.
            case R.id.rl_setting:
                StatisticsUtils.onEvent("0811", "账户页", "设置");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The balance's amount is converted by NumberUtils.O000000o and shown with an "MB" suffix; a
     * converted value of 30 displays as "30MB".
     */
    public void showBalance(Balance balance) {
        int balanceNum = NumberUtils.O000000o(balance.getMbAmount());
        this.coinText.setText(balanceNum + "MB");
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // User info is reloaded only when the fragment becomes hidden, not when it is shown.
        if (!visible) {
            getPresenter().loadUserInfo();
        }
    }
}
