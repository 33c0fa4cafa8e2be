package com.lannonex.activity.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 评论与动态列表底部的加载更多：加载中、加载失败点击重试、没有更多了。
 */
public class CommentLoadMoreView extends LoadMoreView {
}
