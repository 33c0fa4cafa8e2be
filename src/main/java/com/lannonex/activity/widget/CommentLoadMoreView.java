package com.lannonex.activity.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 帖子详情与评论列表末尾的“加载更多”行（加载中、失败重试、没有更多）。
 */
public class CommentLoadMoreView extends LoadMoreView {
}
