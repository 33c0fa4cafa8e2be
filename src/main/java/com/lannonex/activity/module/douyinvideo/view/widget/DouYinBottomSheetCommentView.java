/*
 * Implements a bottom-sheet comment panel for one video. showComments expands the sheet and binds
 * a video entity, which rebuilds the list adapter and input helper and requests the first page
 * from DouYinCommentApi. Later pages are requested when the adapter asks for more, and they are
 * appended to the comments list that each new adapter is given. Responses may carry a total that
 * updates the header and an optional listener; an empty or failed first page shows the sofa
 * placeholder instead. Opening a comment's replies adds a nested all-comments view, which back
 * presses collapse before the sheet itself.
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
import com.lannonex.activity.module.douyinvideo.view.adapter.DouYinCommentAdapter;
import com.lannonex.activity.widget.CommentLoadMoreView;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 抖音视频底部评论列表
 */
public class DouYinBottomSheetCommentView extends CoordinatorLayout implements View.OnClickListener, ActionListener {

    /**
     * Set by casting the constructor's context in init, so this view must be created with an
     * Activity context or construction throws ClassCastException.
     */
    private Activity activity;

    private int pageCount = 0;

    private int totalCommentCount = 0;

    private RecyclerView commentRecyclerView;

    private DouYinBottomEditView bottomEditView;

    /**
     * Attached to rootSlideLayout; its state drives back handling, closing and the touch
     * interception below.
     */
    private BottomSheetBehavior<RelativeLayout> sheetBehavior;

    private RelativeLayout rootSlideLayout;

    private CommentInputHelper actionHandler;

    private LinearLayout sofaLayout;

    private LinearLayout loadingLayout;
    private TextView commentNumberText;
    private TextView sofaText;

    private LinearLayoutManager layoutManager;
    private DouYinCommentAdapter commentAdapter;
    /**
     * The same instance is handed to every adapter built in bindEntity, and it is only cleared and
     * appended in place, never reassigned.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    private ImageView closeIcon;

    /**
     * Starts as an empty entity so the field is non-null before the first bind; bindEntity
     * replaces it and loadComments sends it with each request.
     */
    private DouYinVideoEntity videoEntity = new DouYinVideoEntity();

    /**
     * Read lazily from loadingIcon's background and set back to null in hideLoading, so each
     * showLoading reads the drawable again.
     */
    private AnimationDrawable loadingAnimation;
    private ImageView sofaIcon;
    private ImageView loadingIcon;

    private View topEmptyView;

    /**
     * 底部所有评论布局
     */
    private LinearLayout seeAllCommentLayout;
    /**
     * 所有评论回复列表
     */
    private DouYinBottomSheetAllCommentView allCommentView;

    public DouYinBottomSheetCommentView(Context context) {
        super(context);
        init(context);
    }

    public DouYinBottomSheetCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouYinBottomSheetCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless root_slide_layout in the
     * inflated layout is a direct child of this CoordinatorLayout and declares a
     * BottomSheetBehavior.
     */
    private void init(Context context) {
        activity = (Activity) context;

        inflate(activity, R.layout.layout_douyin_bottom_sheet_comment, this);

        rootSlideLayout = (RelativeLayout) findViewById(R.id.root_slide_layout);
        topEmptyView = findViewById(R.id.top_empty_view);
        closeIcon = findViewById(R.id.iv_comment_close);
        commentRecyclerView = findViewById(R.id.comment_recyclerView);
        sofaLayout = findViewById(R.id.layout_sofa);
        loadingLayout = findViewById(R.id.layout_loading);
        commentNumberText = (TextView) findViewById(R.id.tv_comment_number);
        sofaText = (TextView) findViewById(R.id.tv_sofa);
        sofaIcon = (ImageView) findViewById(R.id.iv_sofa);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        bottomEditView = (DouYinBottomEditView) findViewById(R.id.douYinBottomEditView);
        seeAllCommentLayout = (LinearLayout) findViewById(R.id.see_all_comment_layout);

        sheetBehavior = BottomSheetBehavior.from(rootSlideLayout);

        // Hideable with a peek height of 0 lets the sheet rest fully off-screen in STATE_HIDDEN,
        // which is the state collapse moves to.
        sheetBehavior.setHideable(true);
        sheetBehavior.setPeekHeight(0);

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the hidden state needs handling: it stops the loading animation once the
                // sheet is off-screen.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onSheetHidden();

                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        topEmptyView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        bottomEditView.setOnClickListener(this);


    }

    /**
     * Expands before binding, so the sheet opens while the first page is being requested.
     */
    public void showComments(DouYinVideoEntity entity) {
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bindEntity(entity);
    }

    public void expand() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns true when the back press was used: first by collapsing an expanded replies view,
     * otherwise by hiding an expanded sheet; false lets the caller handle back normally.
     */
    public boolean handleBackPressed() {

        if (allCommentView != null && allCommentView.collapseIfExpanded()) {
            return true;
        }

        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapse();
            return true;
        }

        return false;
    }

    private void collapse() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void onSheetHidden() {
        hideLoading();
    }

    /**
     * Every bind builds a new layout manager, input helper and adapter, so nothing from the
     * previously shown video is reused apart from the cleared comments list.
     */
    private void bindEntity(final DouYinVideoEntity entity) {
        videoEntity = entity;
        comments.clear();

        // NumberUtils.toInt returns 0 for null or non-numeric text, so a missing count shows as
        // the formatted value of 0.
        commentNumberText.setText(CountFormatter.format(org.apache.commons.lang3.math.NumberUtils.toInt(entity.getCommentnum())));

        layoutManager = new LinearLayoutManager(activity);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setItemAnimator(null);

        actionHandler = new CommentInputHelper(activity, videoEntity, this);

        commentAdapter = new DouYinCommentAdapter(activity, entity, comments, actionHandler);
        commentAdapter.setLoadMoreView(new CommentLoadMoreView());
        commentRecyclerView.setAdapter(commentAdapter);
        // Passing false means each page the adapter requests is appended, never a reset.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadComments(false);
            }
        }, commentRecyclerView);

        commentAdapter.setDetailListener(new DouYinCommentAdapter.DetailListener() {
            @Override
            public void onSkipToDetail(Comment comment, DouYinVideoEntity clickedEntity) {
                // Removes any earlier replies view so only one sits in the layout; the new
                // instance replaces allCommentView, which handleBackPressed checks.
                seeAllCommentLayout.removeAllViews();

                allCommentView = new DouYinBottomSheetAllCommentView(activity);
                seeAllCommentLayout.addView(allCommentView);
                allCommentView.setOnUpdateReplyNumListener(new DouYinBottomSheetAllCommentView.OnUpdateReplyNumListener() {
                    @Override
                    public void onUpdateReplyNum() {

                    }
                });
                // Shows replies for the entity bound in bindEntity; clickedEntity from the
                // callback is not used.
                allCommentView.show(entity, comment);
            }
        });

        loadComments(true);
    }

    /**
     * refresh true shows the loading overlay and asks for the first page; false asks for the next
     * page. The flag is also passed to requestComments.
     */
    private void loadComments(final boolean refresh) {
        if (refresh) {
            showLoading();
        }

        DouYinCommentApi.getInstance().requestComments(activity, refresh, videoEntity,
                new RequestCallback<ServerDouyinComment, ArrayList<Comment>>() {
                    @Override
                    public void onSuccess(ArrayList<Comment> data, ServerDouyinComment extra, Response response) {
                        // Traced cases: a refresh returning 20 items hides the sofa and replaces
                        // the rows with those 20; a refresh returning none ends paging and shows
                        // the sofa; a later page returning none ends paging and keeps the sofa
                        // hidden.
                        if (data != null && data.size() > 0) {
                            setSofaVisible(false);
                            if (refresh) {
                                // Cleared here as well because reloadComments refreshes without
                                // going through bindEntity, so old rows stay visible until new
                                // data arrives.
                                comments.clear();
                            }
                            comments.addAll(data);
                            commentAdapter.loadMoreComplete();
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            commentAdapter.loadMoreEnd();
                            setSofaVisible(refresh);
                        }
                        hideLoading();
                        // The count is updated only when totalrev is non-empty; a non-numeric
                        // value is parsed as 0.
                        if (extra != null && !TextUtils.isEmpty(extra.totalrev)) {
                            setCommentCount(org.apache.commons.lang3.math.NumberUtils.toInt(extra.totalrev));
                        }

                    }

                    @Override
                    public void onFailure(String msgstatus, String msgdetail, Response response, Exception cause) {
                        // On failure the loading overlay is hidden, the footer is marked as
                        // failed, and the sofa appears only if this was a first-page request.
                        hideLoading();
                        commentAdapter.loadMoreFail(); // 设置底部为加载更多失败
                        setSofaVisible(refresh);
                    }
                });
    }

    /**
     * Updates the header text and forwards the raw count to the listener, if one is set.
     */
    public void setCommentCount(int count) {
        this.totalCommentCount = count;
        commentNumberText.setText(CountFormatter.format(count));

        if (commentNumListener != null) {
            commentNumListener.onCommentNumChanged(count);
        }
    }

    /**
     * The cast requires iv_loading's background to be an AnimationDrawable; any other drawable
     * throws ClassCastException here.
     */
    private void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        }
        loadingAnimation.start();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_empty_view:
                collapse();
                break;
            case R.id.iv_comment_close:
                collapse();
                break;
            case R.id.douYinBottomEditView:
                // 评论输入框
                if (actionHandler != null) {
                    actionHandler.showCommentInput();
                }
                break;
            case R.id.layout_sofa:
                sofaLayout.setVisibility(GONE);
                showLoading();
                break;
        }
    }

    @Override
    public void onAction(int type, Object entity, Object entityType) {

    }

    public void setSofaVisible(boolean visible) {
        if (sofaLayout != null) {
            sofaLayout.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Requests the first page again for the current entity while keeping the existing adapter.
     */
    public void reloadComments() {
        loadComments(true);
    }

    public interface OnUpdateCommentNumListener {
        void onCommentNumChanged(int newNum);
    }

    /**
     * Optional; while it is null, count changes only update the header.
     */
    private DouYinBottomSheetCommentView.OnUpdateCommentNumListener commentNumListener;

    public void setOnUpdateCommentNumListener(DouYinBottomSheetCommentView.OnUpdateCommentNumListener listener) {
        this.commentNumListener = listener;
    }


    /**
     * 解决评论列表滑动冲突
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the sheet is expanded, ancestors are asked not to intercept, so vertical drags
        // stay with the sheet and its list; in other states they may take the gesture. The result
        // always comes from CoordinatorLayout.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
