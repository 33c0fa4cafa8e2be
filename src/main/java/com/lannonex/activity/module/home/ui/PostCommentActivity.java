/*
 * Shows the comments of one post, page by page, under an "all" tab and an "owner" tab, with a
 * time-order toggle, a jump-to-page sheet and like, share and comment actions from the bottom
 * input bar. Loading, liking, collecting and submitting are handed to the bound presenter, which
 * fills the shared comment list or the per-page cache and then calls back into public methods such
 * as refreshCommentList, hideLoading and finishRefreshAndLoad. In owner mode, pull-down and
 * load-more turn pages locally from the page-indexed cache. They do this with a slide animation
 * instead of a new request. refreshCommentList applies the current page to the header, the empty
 * view, the pull gestures and the scroll position.
 */
package com.lannonex.activity.module.home.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.FileDownloader;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseBottomInputActivity;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.adapter.HomeAdapterManager;
import com.lannonex.activity.module.home.adapter.PostCommentAdapter;
import com.lannonex.activity.module.home.presenter.PostCommentPresenter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.widget.BottomSheetSkipLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.ActivityStackManager;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * PresenterBinding ties this activity to PostCommentPresenter; getPresenter() returns that
 * instance, which is also handed to the adapter as its ActionListener.
 */
@PresenterBinding(PostCommentPresenter.class)
public class PostCommentActivity extends BaseBottomInputActivity<PostCommentPresenter> {

    protected RecyclerView commentRecyclerView;
    private TextView titleContentView;
    private ImageView titleBackView;
    private TextView titleOptions1View;
    private ImageView titleOptions2View;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout headerLayout;
    private LinearLayout allTopLayout;
    private TextView allTopText;
    private View allTopLine;
    private LinearLayout ownerTopLayout;
    private TextView ownerTopText;
    private View ownerTopLine;
    private LinearLayout sortLayout;
    private TextView sortText;
    private PostCommentAdapter commentAdapter;
    /**
     * The same list object is given to the adapter and returned by getComments, so it is changed
     * in place (clear/addAll) and never replaced, which keeps the adapter bound to it.
     */
    private List<Comment> comments = new ArrayList<>();
    private Post post;

    /**
     * Either "all" or "owner"; it drives the tab highlight in updateSortTabs and lets the tab
     * click handlers skip a reload when the tab is already active.
     */
    private String sortKey = "all";     //all,owner
    /**
     * Page numbers start at 1; pageCount comes from calculatePageCount and refreshCommentList
     * clamps the page it shows to pageCount.
     */
    private int page = 1;
    private int pageCount = 1;
    private int pageSize = 20;
    private LinearLayoutManager layoutManager;
    private AnimationDrawable loadingAnimation;

    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView emptyText;
    private ImageView loadingImage;
    private BottomSheetSkipLayout skipLayout;

    /**
     * Comments keyed by page number, read only in owner mode; created on first use by
     * getCommentCache.
     */
    private Map<Integer, List<Comment>> commentCache;

    private boolean ownerMode = false;
    /**
     * When true, the next refreshCommentList that is not jumping to the bottom scrolls to the top
     * and clears the flag, so it acts once.
     */
    private boolean resetFlag = false;

    public boolean isOwnerMode() {
        return ownerMode;
    }

    public void setOwnerMode(boolean ownerMode) {
        this.ownerMode = ownerMode;
    }

    public void setResetFlag(boolean resetFlag) {
        this.resetFlag = resetFlag;
    }

    public Post getPost() {
        return post;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_post_comment;
    }

    @Override
    protected void initStatusBar() {
        // Above KitKat the status bar is made translucent and the title bar is offset below it;
        // older versions keep the base behaviour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            BarUtils.setTranslucentStatusBar(this, 0, findViewById(R.id.title_bar), true);
        } else {
            super.initStatusBar();
        }
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBackView = (ImageView) findViewById(R.id.iv_title_back);
        titleContentView = (TextView) findViewById(R.id.tv_title_content);
        titleOptions1View = (TextView) findViewById(R.id.tv_title_options1);
        titleOptions1View.setVisibility(View.GONE);
        titleOptions2View = (ImageView) findViewById(R.id.iv_title_options2);
        headerLayout = (LinearLayout) findView(R.id.ll_comment_header);
        allTopLayout = (LinearLayout) findView(R.id.ll_comment_all_top);
        allTopText = (TextView) findView(R.id.tv_comment_all_top);
        allTopLine = findView(R.id.v_line_comment_all_top);
        ownerTopLayout = (LinearLayout) findView(R.id.ll_comment_owner_top);
        ownerTopText = (TextView) findView(R.id.tv_comment_owner_top);
        ownerTopLine = findView(R.id.v_line_comment_owner_top);
        sortLayout = (LinearLayout) findView(R.id.ll_sort_top);
        sortText = (TextView) findView(R.id.tv_comment_sort_top);
        // Starts selected, which the sort click handler maps to sort type 1 and the "按时间正序" label.
        sortText.setSelected(true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        // Both pull gestures start disabled; refreshCommentList turns them on per page once data
        // is shown.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        commentRecyclerView = (RecyclerView) findViewById(R.id.rlv_comment);
        skipLayout = (BottomSheetSkipLayout) findViewById(R.id.bssl);
        loadingImage = (ImageView) findViewById(R.id.ivLoading);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        emptyText = (TextView) findViewById(R.id.tvEmpty);
        updateSortTabs();

        layoutManager = new LinearLayoutManager(activity);
        commentRecyclerView.setLayoutManager(layoutManager);
        // No item animator, so notifyDataSetChanged rebinds rows without change animations.
        commentRecyclerView.setItemAnimator(null);
        commentAdapter = new PostCommentAdapter(this, comments, post, (ActionListener) getPresenter());
        commentRecyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // post is only assigned here; every handler and refresh method that reads post depends on
        // this having run first.
        post = getIntent().getParcelableExtra("post_info");
        titleContentView.setText(post.getTitle());

        // The loading overlay shown here stays up until hideLoading is called.
        showLoading();
        getPresenter().loadComments(true, false);

        setPostLikeNum(NumberUtils.toInt(post.getLikedNum()));
        likeButton.setChecked(post.isLiked());
        // Ceiling of comment count over page size, e.g. 45 comments with pageSize 20 gives 3
        // pages.
        pageCount = calculatePageCount(NumberUtils.toInt(post.getCommentNum()));
        skipLayout.setOnItemTypeGenericListener(new ActionListener() {

            @Override
            public void onAction(int action, Object parent, Object childData) {
                // Only action 0 from the jump sheet is handled, and its Integer child data goes to
                // the presenter's setCommentFilter; other actions are ignored.
                if (action == 0) {
                    getPresenter().setCommentFilter(((Integer) childData));
                }
            }
        });

        setPage(page, pageCount);
        setReplyCount(NumberUtils.toInt(post.getCommentNum()));
        setShareEnabled(post.isCollected());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostCommentActivity.this.finish();
            }
        });
        titleOptions2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().collectPost(post.isCollected());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // In owner mode pull-down steps back one cached page without a request; on page 1
                // it only ends the refresh. animateRefresh(true, true) slides the list and lands
                // at the bottom of the previous page.
                if (ownerMode) {
                    hideLoading();
                    finishRefreshAndLoad();
                    if (page > 1) {
                        page--;
                        animateRefresh(true, true);
                    }
                } else {
                    getPresenter().loadComments(true, true, true);
                }

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Owner mode turns the page locally only when the next page is already cached and
                // non-empty; otherwise, e.g. when page 2 is not yet cached, the presenter loads
                // it.
                if (ownerMode && !CollectionUtils.isEmpty(getCommentCache().get(page + 1))) {
                    hideLoading();
                    finishRefreshAndLoad();
                    page++;
                    animateRefresh(false, false);
                } else {
                    getPresenter().loadComments(false, false, true);
                }
            }
        });
        allTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to "all" resets owner mode, resetFlag and the page, then reloads
                // page 1; tapping the active tab does nothing.
                if (!StringUtils.equals(sortKey, "all")) {
                    sortKey = "all";
                    ownerMode = false;
                    resetFlag = false;
                    updateSortTabs();
                    page = 1;
                    getPresenter().loadComments(true, false);
                }
            }
        });
        ownerTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner view is refused for hidden posts: a toast is shown and the tab state
                // is left unchanged.
                if (post.isHidden()) {
                    ToastUtils.showShort(activity, "匿名帖子无法查看楼主回复");
                } else {
                    if (!StringUtils.equals(sortKey, "owner")) {
                        sortKey = "owner";
                        ownerMode = true;
                        resetFlag = false;
                        updateSortTabs();
                        page = 1;
                        getPresenter().loadComments(true, false);
                    }
                }

            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the order: selected maps to type 1 ("按时间正序"), unselected to type
                // 2 ("按时间倒序"), and page 1 is reloaded either way.
                sortText.setSelected(!sortText.isSelected());
                page = 1;
                int sortType = sortText.isSelected() ? 1 : 2;
                getPresenter().setSortType(sortType);
                getPresenter().loadComments(true, false);
                sortText.setText(sortText.isSelected() ? "按时间正序" : "按时间倒序");
            }
        });

        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside the comment list are ignored; valid taps send the comment to
                // the presenter as action 5.
                if (position >= 0 && position < comments.size()) {
                    Comment comment = (Comment) adapter.getItem(position);
                    getPresenter().handleCommentAction(5, 5, comment);
                }
            }
        });
    }

    @Override
    public void onCommentSubmit(String content) {
        getPresenter().submitComment(content);
    }

    @Override
    public void onCommentSubmitWithImages(String content, List<Media> imageList) {
        getPresenter().submitComment(content, imageList);
    }

    @Override
    public void onShare(Type type) {
        this.getPresenter().share(type);
    }

    @Override
    public void onSkipClick() {
        // The jump sheet opens only while no load is running, seeded with the current page and
        // page count.
        if (!getPresenter().isLoading()) {
            //跳页
            skipLayout.updatePages(page, pageCount);
            skipLayout.expand();
        }
    }

    @Override
    public void onLikeClick() {
        // A like cannot be undone here: an already-liked post only shows a toast. Otherwise the
        // flag and count are updated on screen before the presenter sends the like.
        if (post.isLiked()) {
            //您已点赞过啦
            ToastUtils.showShort(activity, "您已点赞~");
        } else {
            likeButton.playLikeAnimation();
            post.setLiked(true);
            setPostLikeNum(NumberUtils.toInt(post.getLikedNum()) + 1);
            getPresenter().likePost();
        }
    }

    public void updateLikeCount(int idx) {
        if (idx >= 0 && idx < comments.size()) {
            // On page 1 the header rows come before the comments, so the index is shifted by the
            // header count, e.g. 1 header and idx 3 give row 4. On other pages the header is GONE
            // and idx is used as is. Only rows currently laid out are updated; others show the new
            // value when rebound.
            int pos = page == 1 ? commentAdapter.getHeaderLayoutCount() + idx : idx;
            View rowView = layoutManager.findViewByPosition(pos);
            if (rowView != null) {
                TextView likeNumView = (TextView) rowView.findViewById(R.id.tv_like_num);
                likeNumView.setSelected(comments.get(idx).isLiked());
                likeNumView.setText(NumberUtils.toInt(comments.get(idx).getLikedNum()) + "");
            }
        }
    }

    /**
     * 更新列表展示模式并通知 presenter
     *
     * @param type
     */
    public void refreshItem(int type) {
        // The display mode is set before the presenter is notified, so rows rebound by that
        // notification use the new mode.
        commentAdapter.setDisplayMode(type);
        getPresenter().notifyCommentChanged();
    }

    /**
     * The active tab gets the title colour and a visible underline; the other gets the content
     * colour and an invisible underline, which keeps its space.
     */
    private void updateSortTabs() {
        allTopText.setSelected(StringUtils.equals(sortKey, "all"));
        allTopText.setTextColor(allTopText.isSelected() ? ThemeUtils.getAttrColor(activity, R.attr.text_title)
                : ThemeUtils.getAttrColor(activity, R.attr.text_content));
        allTopLine.setVisibility(StringUtils.equals(sortKey, "all") ? View.VISIBLE : View.INVISIBLE);
        ownerTopText.setSelected(StringUtils.equals(sortKey, "owner"));
        ownerTopText.setTextColor(ownerTopText.isSelected() ? ThemeUtils.getAttrColor(activity, R.attr.text_title)
                : ThemeUtils.getAttrColor(activity, R.attr.text_content));
        ownerTopLine.setVisibility(StringUtils.equals(sortKey, "owner") ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the jump sheet if it is open, and only leaves the screen when it
        // was not.
        if (!skipLayout.hideIfExpanded()) {
            super.onBackPressed();
        }
    }

    /**
     * Ceiling division by pageSize: 0 gives 0, 40 gives 2, 41 gives 3.
     */
    public int calculatePageCount(int count) {
        return 0 == count ? 0 : count % pageSize == 0 ? count / pageSize
                : count / pageSize + 1;
    }

    public void finishRefreshAndLoad() {
        // 结束正在进行的刷新与加载
        if (refreshLayout.isRefreshing()) {
            // Each running gesture is ended with a 1 ms delay; one that is not running is left
            // alone.
            refreshLayout.finishRefresh(1);
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(1);
        }
    }

    /**
     * 动画刷新评论列表
     *
     * @param forward  向前翻页还是向后翻页
     * @param toBottom 隐藏动画后是否需要跳到结尾
     */
    public void animateRefresh(final boolean forward, final boolean toBottom) {
        // Posted with a 1 ms delay so the animation starts after the current message. A 400 ms
        // slide-and-fade-out is followed by refreshCommentList and a 400 ms slide-and-fade-in.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //隐藏动画
                TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, forward ? 1.0f : -1.0f);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.setInterpolator(new LinearInterpolator());
                animationSet.setDuration(400);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
                animationSet.addAnimation(ta);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //隐藏动画结束，刷新列表
                        refreshCommentList(forward, toBottom);
                        // The enter slide comes from the side opposite to the exit, e.g. forward
                        // exits down and enters from above.
                        TranslateAnimation translateAnimation =
                                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                        TranslateAnimation.RELATIVE_TO_SELF, forward ? -1.0f : 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                        //显示动画
                        AnimationSet animationSet = new AnimationSet(false);
                        animationSet.setInterpolator(new LinearInterpolator());
                        animationSet.setDuration(400);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        //设置动画
                        refreshLayout.setAnimation(animationSet);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                //开始动画
                refreshLayout.startAnimation(animationSet);
            }
        }, 1);
    }

    /**
     * 刷新评论列表
     *
     * @param keepPos  是否保持滚动位置
     * @param toBottom 是否跳到结尾
     */
    public void refreshCommentList(boolean keepPos, boolean toBottom) {
        commentAdapter.setAuthorMode(post.isHidden());
        // Only the value passed on is clamped, e.g. page 4 with pageCount 3 shows 3; the page
        // field keeps its value.
        setPage(page > pageCount ? pageCount : page, pageCount);
        // The tab header shows only on page 1, which is why updateLikeCount adds the header count
        // only there.
        headerLayout.setVisibility(page == 1 ? View.VISIBLE : View.GONE);

        loadCommentsForPage();

        commentAdapter.notifyDataSetChanged();

        // Pull-down is allowed above page 1 and load-more before the last page, e.g. page 1 of 3
        // has refresh off and load more on.
        refreshLayout.setEnableRefresh(page > 1);       //第一页不能下拉刷新
        refreshLayout.setEnableLoadMore(page < pageCount);

        // Jumping to the bottom wins over every other case. The target is the last item plus the
        // header rows, i.e. data size minus 1 plus the header count.
        if (toBottom) {
            // 跳到列表末尾
            (((LinearLayoutManager) commentRecyclerView.getLayoutManager()))
                    .scrollToPosition(commentAdapter.getData().size() - 1 + commentAdapter.getHeaderLayoutCount());
        } else if (!(keepPos || toBottom) || resetFlag) {
            resetFlag = false;
            // 回到列表顶部
            (((LinearLayoutManager) commentRecyclerView.getLayoutManager()))
                    .scrollToPositionWithOffset(0, 0);
        }
    }

    private void loadCommentsForPage() {
        // In "all" mode the presenter has already filled comments, so only the empty view and
        // last-item mark are updated. In owner mode the page is copied from the cache; if that
        // page is empty, the empty view is shown and comments is left untouched.
        if (!ownerMode) {
            showEmptyView(CollectionUtils.isEmpty(comments));
            markLastComment();
        } else {
            if (CollectionUtils.isEmpty(getCommentCache().get(page))) {
                showEmptyView(true);
            } else {
                comments.clear();
                comments.addAll(getCommentCache().get(page));
                markLastComment();
            }
        }
    }

    private void markLastComment() {
        // Only on the last page is the final comment flagged with setReplyPending(true).
        if (page == pageCount && !CollectionUtils.isEmpty(comments)) {
            //最后一页时标记最后一条评论
            comments.get(comments.size() - 1).setReplyPending(true);
        }
    }

    @Override
    protected void onDestroy() {
        // On destroy, Glide's memory cache is cleared, the shared adapter manager is released, all
        // downloads are paused and the activity is removed from the stack before the base
        // teardown.
        Glide.get(this).clearMemory();

        HomeAdapterManager.getInstance().release();
        FileDownloader.getImpl().pauseAll();

        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    public Map<Integer, List<Comment>> getCommentCache() {
        if (commentCache == null) {
            // Double-checked creation under a class-level lock, so concurrent first calls create
            // only one map.
            synchronized (PasteDetailActivity.class) {
                if (commentCache == null) {
                    commentCache = new HashMap<>();
                }
            }
        }
        return commentCache;
    }

    public void showEmptyView(boolean hasData) {
        // A true argument shows the empty text; the message depends on whether owner mode is
        // active.
        emptyText.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyText.setText(ownerMode ? getString(R.string.paste_detail_owner_empty)
                : getString(R.string.paste_detail_empty));
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The frame animation is read from the icon's background when missing; hideLoading drops
        // it, so each show fetches it again.
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        }
        loadingAnimation.start();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        // hideLoading also hides loadingImage, which showLoading does not show.
        loadingImage.setVisibility(View.GONE);
    }
}
