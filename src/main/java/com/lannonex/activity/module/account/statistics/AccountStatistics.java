/*
 * Sends one tracking event per tap on the account and settings items, each through
 * StatisticsUtils.trackEvent with the same first two arguments and a label naming the item tapped.
 */
package com.lannonex.activity.module.account.statistics;

import com.lannonex.activity.utils.StatisticsUtils;

/**
 * 我的页与设置页的点击统计：每一项记成一个事件（经 {@link StatisticsUtils}）。
 */
public class AccountStatistics {

    /**
     * Every method shares the id "1001" and the page label 我的页. Only the third argument tells the
     * items apart, so a new item needs only a new label.
     */
    public static void onMessageClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "消息");
    }

    public static void onSettingClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "设置");
    }

    public static void onUserInfoClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "个人资料");
    }

    public static void onSignClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "签到");
    }

    public static void onFollowClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "我的关注");
    }

    public static void onFansClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "我的粉丝");
    }

    /**
     * Sends the label 我的发贴, while trackPostClick below sends 我的帖子, so the two are counted as
     * separate items.
     */
    public static void onPostClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "我的发贴");
    }

    public static void onMopCoinClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "我的MB");
    }

    public static void trackPostClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "我的帖子");
    }

    public static void trackTabClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "启动优先展示");
    }

    public static void trackBannerClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "横幅");
    }

    public static void trackTaskClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "任务");
    }

    public static void trackWalletClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "钱包");
    }

    public static void trackStrategyClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "攻略");
    }

    public static void trackCollectionClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "收藏");
    }

    public static void trackBrowseClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "浏览记录");
    }

    public static void trackReplyClick() {
        StatisticsUtils.trackEvent("1001", "我的页", "回复");
    }
}
