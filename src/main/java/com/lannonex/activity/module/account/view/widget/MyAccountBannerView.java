/*
 * Shows a promotional banner whose visibility, texts, click target and login or phone-binding
 * requirements all come from the banner config held by UserSession. Each constructor runs init,
 * which inflates the layout, looks up the three text views, binds the config once and then
 * installs a click listener. The listener acts only when bindConfig stored a config: it records a
 * click statistic, applies the login and phone gates, and otherwise routes by the config's type to
 * a post detail screen, a post opened through UserProfileNavigator, or a tab page.
 */
package com.lannonex.activity.module.account.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.PostInfoEnum;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.serverbean.ServerBannerConfig;
import com.lannonex.activity.module.account.statistics.AccountStatistics;
import com.lannonex.activity.module.home.ui.PasteDetailActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.UserProfileNavigator;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 推广导流Banner，由服务端控制展示、文案、跳转与登录手机门槛。
 */

public class MyAccountBannerView extends LinearLayout {


    private Context context;
    private TextView titleView;
    private TextView descView;
    private TextView buttonView;
    /**
     * Holds the data part of the server config; set by bindConfig and read by the click listener
     * at click time.
     */
    private ServerBannerConfig config;

    public MyAccountBannerView(Context context) {
        super(context);
        init(context, null);
    }

    public MyAccountBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyAccountBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.mop_my_account_banner, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        buttonView = (TextView) findViewById(R.id.tv_btn);
        // The views must be looked up before bindConfig runs, because bindConfig writes the texts
        // into them.
        bindConfig();
        initListeners();
    }

    /**
     * 根据Banner配置初始化Banner文案与显隐状态。
     */
    private void bindConfig() {
        // Read only once, during construction, so a config change in UserSession shows only in a
        // newly created banner.
        ServerBannerConfig config = UserSession.getBannerConfig();
        if (CollectionUtils.isEmpty(config) || CollectionUtils.isEmpty(config.data)) {
            setVisibility(GONE);
            return;
        }
        // Stored before the switch check, so the click listener still has a config when the banner
        // is hidden by the switch.
        this.config = config.data;
        // Only the exact string "1" shows the banner; null or any other value hides it.
        if (!"1".equals(config.data.showSwitch)) {
            setVisibility(GONE);
        } else {
            titleView.setText(config.data.title);
            descView.setText(config.data.desc);
            buttonView.setText(config.data.button);
        }
    }

    private void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null config means bindConfig returned early, so the click does nothing, not
                // even tracking.
                if (config != null) {
                    // Tracked before the gates, so a click that ends on the login or phone-binding
                    // screen is still counted.
                    AccountStatistics.trackBannerClick();
                    boolean needLogin = "1".equals(config.loginQualified);
                    boolean needBindMobile = "1".equals(config.bindMobile);
                    // Login is checked before phone binding: with both flags "1" and the user
                    // logged out, only login starts; a later click after logging in reaches the
                    // binding step.
                    if (needLogin && !UserSession.isLoggedIn()) {
                        UserSession.ensureLogin(context);
                    } else if (needBindMobile && !UserSession.isMobileBound(context)) {
                        UserSession.startBindMobile(context);
                    } else {
                        String type = config.type;
                        String skipLink = config.skipLinks;
                        // If StringUtils.O000000o holds for the link, no screen opens even though
                        // the click was tracked.
                        if (StringUtils.O000000o((CharSequence) skipLink)) {
                            return;
                        }
                        skipLink = skipLink.trim();
                        // Type "1" opens the detail screen from a JSON URL, "2" opens a post by
                        // its skip link, and any other value, null included, opens a tab page.
                        if (StringUtils.O000000o((CharSequence) type, (CharSequence) "1")) {
                            Post post = new Post();
                            post.setJsonUrl(skipLink);
                            post.setPostInfoEnum(PostInfoEnum.NORMAL);
                            Intent intent = new Intent(context, PasteDetailActivity.class);
                            intent.putExtra("post", post);
                            context.startActivity(intent);
                        } else if (StringUtils.O000000o((CharSequence) type, (CharSequence) "2")) {
                            Post post = new Post();
                            post.setSkipLink(skipLink);
                            UserProfileNavigator.openPost(context, post, false);
                        } else {
                            TabItem tabItem = new TabItem();
                            tabItem.setToUrl(skipLink);
                            tabItem.setGgid(config.ggid);
                            tabItem.setShareIcon(config.shareThumbnails);
                            tabItem.setToTitle(config.title);
                            tabItem.setToDesc(config.shareGuideText);
                            // Prefilled sharing needs both the thumbnail and the guide text; an
                            // empty value in either turns it off.
                            boolean prefill = !TextUtils.isEmpty(config.shareThumbnails) && !TextUtils.isEmpty(config.shareGuideText);
                            UserProfileNavigator.openTab(context, tabItem, prefill);
                        }
                    }
                }
            }
        });
    }
}
