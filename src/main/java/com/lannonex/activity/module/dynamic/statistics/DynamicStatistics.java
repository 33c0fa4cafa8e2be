/*
 * Sends analytics events for the discovery (dynamic) feed through StatisticsUtils, each with a
 * fixed event id and the page label PAGE. Load events carry an action label, and click events
 * carry the post's id.
 */
package com.lannonex.activity.module.dynamic.statistics;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.utils.StatisticsUtils;

/**
 * 发现页（动态）的统计打点：加载、刷新、加载更多，以及动态的各处点击。
 */
public class DynamicStatistics {

    /**
     * Page label attached to every event sent by this class.
     */
    private static final String PAGE = "发现";

    public static void onLoad() {
        StatisticsUtils.onEvent("dynamic_load", PAGE, "加载");
    }

    public static void onForceRefresh() {
        StatisticsUtils.onEvent("dynamic_force_refresh", PAGE, "强制刷新");
    }

    public static void onPullRefresh() {
        StatisticsUtils.onEvent("dynamic_pull_refresh", PAGE, "下拉刷新");
    }

    public static void onLoadMore() {
        StatisticsUtils.onEvent("dynamic_load_more", PAGE, "加载更多");
    }

    public static void onItemClick(Post post) {
        // Posts of type 1001 report the fixed ad label instead of an id; every other post reports
        // getId().
        StatisticsUtils.onClickEvent("dynamic_item_click", PAGE, post.getPostType() == 1001 ? "广告" : post.getId());
    }

    public static void reportUserClick(Post post) {
        StatisticsUtils.onClickEvent("dynamic_user_click", PAGE, post.getId());
    }

    public static void reportCommentClick(Post post) {
        StatisticsUtils.onClickEvent("dynamic_comment_click", PAGE, post.getId());
    }

    public static void reportLikeClick(Post post) {
        StatisticsUtils.onClickEvent("dynamic_like_click", PAGE, post.getId());
    }

    public static void reportMoreClick(Post post) {
        StatisticsUtils.onClickEvent("dynamic_more_click", PAGE, post.getId());
    }

    public static void onAllCommentClick(Post post) {
        StatisticsUtils.onClickEvent("dynamic_all_comment_click", PAGE, post.getId());
    }
}
