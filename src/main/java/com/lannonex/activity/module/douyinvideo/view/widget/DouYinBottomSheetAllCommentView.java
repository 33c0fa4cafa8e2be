/*
 * A bottom sheet that lists every reply to one comment, with that comment as a header and a reply
 * bar below. show expands the sheet and calls setupComments, which stores the video and comment
 * and builds a new header, CommentInputHelper and DouYinCommentDetailAdapter over the shared
 * comments list, then starts a refreshing load. The adapter's load-more callback asks for further
 * batches through loadComments. Loaded replies go into comments, and a server total updates the
 * count label and notifies OnUpdateReplyNumListener. Reply clicks from rows arrive in onAction and
 * go to the input helper; the header, reply bar and close controls are handled in onClick.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.serverbean.ServerDouyinComment;
import com.lannonex.activity.module.douyinvideo.api.DouYinCommentApi;
import com.lannonex.activity.module.douyinvideo.helper.CommentInputHelper;
import com.lannonex.activity.module.douyinvideo.util.CountFormatter;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.view.adapter.DouYinCommentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import okhttp3.Response;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 底部弹出的全部回复评论页
 */
public class DouYinBottomSheetAllCommentView extends CoordinatorLayout implements View.OnClickListener, ActionListener {


    /**
     * 评论参数
     */
    private int pageNo = 0;


    /**
     * 输入评论的相关逻辑
     */
    private CommentInputHelper commentHelper;
    /**
     * 评论的上滑layout
     */
    private BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;
    /**
     * 当前展示回复的评论
     */
    private Comment comment;
    /**
     * Rebuilt on every setupComments call and added as the adapter's header.
     */
    private DouyinCommentHeaderView headerView;
    /**
     * 所有评论展示页上方的一条view
     */
    private View topEmptyView;
    /**
     * 评论相关展示控件
     */
    private RelativeLayout rootSlideLayout;
    private RecyclerView commentRecyclerView;


    /**
     * 评论列表
     */
    private List<Comment> comments = new ArrayList<>();


    private TextView commentNumberView;
    private ImageView closeImageView;
    private DouYinCommentDetailAdapter commentAdapter;
    private DouYinBottomEditView bottomEditView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private ImageView loadingImageView;
    private AnimationDrawable loadingAnimation;
    /**
     * 评论总数
     */
    private int commentCount = 0;


    private DouYinVideoEntity videoEntity;
    private Activity activity;

    private OnUpdateReplyNumListener updateReplyNumListener;

    /**
     * 回复数量更新的监听
     */
    public interface OnUpdateReplyNumListener {
        void onUpdateReplyNum();
    }


    public DouYinBottomSheetAllCommentView(Context context) {
        super(context);
        init(context);
    }

    public DouYinBottomSheetAllCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouYinBottomSheetAllCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity; any other context throws ClassCastException here.
        activity = (Activity) context;
        inflate(activity, R.layout.layout_douyin_bottom_sheet_all_comment, this);

        rootSlideLayout = findViewById(R.id.root_slide_layout);
        topEmptyView = findViewById(R.id.top_empty_view);
        closeImageView = findViewById(R.id.iv_comment_close);
        commentRecyclerView = findViewById(R.id.comment_recyclerView);
        errorLayout = findViewById(R.id.layout_error);
        loadingLayout = findViewById(R.id.layout_loading);
        commentNumberView = findViewById(R.id.tv_comment_number);
        loadingImageView = findViewById(R.id.iv_loading);
        bottomEditView = findViewById(R.id.douYinBottomEditView);

        // The sheet is hideable with a peek height of 0, so it is either expanded by show or
        // hidden by collapse, with no visible collapsed strip.
        bottomSheetBehavior = BottomSheetBehavior.from(rootSlideLayout);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setPeekHeight(0);

        topEmptyView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        bottomEditView.setOnClickListener(this);
    }

    /**
     * 展开评论页并加载评论
     */
    public void show(DouYinVideoEntity videoEntity, Comment comment) {

        // The sheet is expanded before setup, so it opens while the first load is still running.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setupComments(videoEntity, comment);
    }

    /**
     * 如果评论页已展开则将其隐藏，返回是否进行了隐藏
     */

    public boolean collapseIfExpanded() {
        boolean flag = false;
        // Returns true only when the sheet was expanded and is now being hidden; in any other
        // state it does nothing and returns false.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapse();
            flag = true;
        }
        return flag;
    }

    /**
     * 隐藏评论页
     */
    private void collapse() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    /**
     * @param videoEntity 视频实体类
     * @param comment     评论信息，父评论状态码等
     */
    private void setupComments(DouYinVideoEntity videoEntity, Comment comment) {
        this.videoEntity = videoEntity;
        this.comment = comment;
        // The label first shows the reply count taken from the comment; a load that returns a
        // total later replaces it through setCommentCount.
        commentNumberView.setText(CountFormatter.formatReplyCount(comment.getReplyNum()));


        headerView = new DouyinCommentHeaderView(activity);
        headerView.setComment(this.comment);

        commentRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        commentRecyclerView.setItemAnimator(null);
        // The helper must exist before the adapter, which receives it, and before the header click
        // or onAction use it; this view, an ActionListener, is passed in as the last argument.
        commentHelper = new CommentInputHelper(activity, this.videoEntity, this.comment, this);
        commentAdapter = new DouYinCommentDetailAdapter(activity, comments, commentHelper);
        commentAdapter.addHeaderView(headerView);


        // The adapter calls this when the list reaches its end; loadComments(false) appends the
        // next batch rather than replacing the list.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadComments(false);
            }
        }, commentRecyclerView);


        commentRecyclerView.setAdapter(commentAdapter);
        // The first load starts only after the adapter is attached, so its results have somewhere
        // to go.
        loadComments(true);


        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentHelper.resetReplyTarget();
                commentHelper.showInput();
            }
        });

    }


    private void loadComments(final boolean isRefresh) {
        if (isRefresh) {
            showLoading();
        }
        // isRefresh is passed to DouYinCommentApi along with the video and parent comment, and is
        // also captured for use in the callback below.
        DouYinCommentApi.getInstance().loadComments(activity, isRefresh, videoEntity, comment, new RequestCallback<ServerDouyinComment, ArrayList<Comment>>() {

            @Override
            public void onSuccess(ArrayList<Comment> list, ServerDouyinComment serverComment, Response call) {
                // A non-empty batch replaces the list on refresh or is appended otherwise; an
                // empty batch calls loadMoreEnd, so the adapter stops requesting more.
                if (list != null && list.size() > 0) {
                    onLoadFinished(false);
                    if (isRefresh) {
                        comments.clear();
                    }
                    comments.addAll(list);
                    commentAdapter.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                } else {
                    commentAdapter.loadMoreEnd();
                    onLoadFinished(isRefresh);
                }

                hideLoading();
                // NumberUtils.toInt returns 0 when totalrev is not a number, so a malformed total
                // shows as 0.
                if (serverComment != null && !TextUtils.isEmpty(serverComment.totalrev)) {
                    //totalrev此处为评论总数
                    setCommentCount(NumberUtils.toInt(serverComment.totalrev));
                }


            }

            @Override
            public void onFailure(String code, String message, Response okHttpCall, Exception e) {
                hideLoading();
                // A failed request hides the spinner and marks the load-more footer as failed.
                commentAdapter.loadMoreFail();
                onLoadFinished(isRefresh);
            }

        });


    }

    /**
     * 重新加载评论
     */
    public void refresh() {
        loadComments(true);
    }


    /**
     * 加载结束后的处理，目前为空
     */
    public void onLoadFinished(boolean isRefresh) {

    }


    /**
     * Runs for every load that carries a total, so the listener fires on each such load, not only
     * when the number changes.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        commentNumberView.setText(CountFormatter.formatCommentCount(commentCount));
        if (updateReplyNumListener != null) {
            updateReplyNumListener.onUpdateReplyNum();
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);

        if (loadingAnimation == null) {
            // The loading image's background must be an AnimationDrawable; it is fetched again
            // after each hideLoading, because hideLoading clears the field.
            loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        }
        loadingAnimation.start();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);

        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty strip above the sheet closes it the same way as the close icon.
            case R.id.top_empty_view://评论页关闭
            case R.id.iv_comment_close:
                collapse();
                break;
            case R.id.douYinBottomEditView://发表回复
                // commentHelper stays null until show has run, so taps before that are ignored.
                if (commentHelper != null) {
                    commentHelper.resetReplyTarget();
                    commentHelper.showInput();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理列表中的回复事件
     */
    @Override
     public void onAction(final int type, Object action, Object replyComment) {
        // action must be an Integer or this cast throws; type is not read.
        final int num = (int) action;

        switch (num) {
            // Only this code is handled: the comment of the tapped row is passed to
            // commentHelper.replyTo.
            case 100013:
                //点击了"回复"按钮  回复的回复
                commentHelper.replyTo((Comment)replyComment);
                break;
            default:
                break;
        }

    }

    /**
     * 设置评论信息改变监听
     *
     * @param listener
     */
    public void setOnUpdateReplyNumListener(OnUpdateReplyNumListener listener) {
        updateReplyNumListener = listener;
    }

    /**
     * 释放layout与其他控件触摸事件冲突
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the sheet is expanded, the parent is told not to intercept touches, so gestures
        // inside the sheet stay with it; in any other state interception is allowed again, and
        // this is reapplied on every intercepted event.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
