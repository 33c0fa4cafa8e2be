/*
 * Static shortcuts that start activities for content detail, the income ranking, the coin wallet
 * and an H5 page. Each method builds an explicit Intent from the given context and starts it at
 * once. None of them adds FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
 */
package com.lannonex.activity.module.taskCenter.helper;

import android.content.Context;

import com.lannonex.activity.utils.UserProfileNavigator;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 按内容 id 与其 json 地址打开内容（帖子详情）。
 */
public class ContentNavigator {

    public static void navigate(Context context, String id, String mediaUrl) {
        // NumberUtils.toLong returns 0 for a null or non-numeric id; for example, "abc" opens id
        // 0.
        UserProfileNavigator.openDetail(context, NumberUtils.toLong(id), 1, mediaUrl);
    }

    // ---- dynamic area: the MB pages (taskCenter.navigation / .navigator name this class) ----

    /** 收入排行 */
    public static void open(Context context) {
        context.startActivity(new android.content.Intent(context,
                com.lannonex.activity.module.mopcoin.view.activity.RankListActivity.class));
    }

    /** 我的猫币（钱包） */
    public static void openWallet(Context context) {
        context.startActivity(new android.content.Intent(context,
                com.lannonex.activity.module.mopcoin.view.activity.UserMopCoinActivity.class));
    }

    // ---- messages area: the coin notices' pages ----

    /** 一个 H5 页面（MbPayActivity），titleBgRed 时标题栏为猫币页的红色 */
    public static void openWebPage(Context context, String title, String url, boolean titleBgRed) {
        // Title and URL travel inside a TabItem extra, and the receiving activity looks extras up
        // by these exact key strings.
        com.lannonex.activity.common.bean.TabItem tabItem = new com.lannonex.activity.common.bean.TabItem();
        tabItem.setToTitle(title);
        tabItem.setToUrl(url);
        context.startActivity(new android.content.Intent(context,
                com.lannonex.activity.module.mopcoin.view.activity.MbPayActivity.class)
                .putExtra("tab_item", tabItem)
                .putExtra("is_title_bg_red", titleBgRed));
    }
}
