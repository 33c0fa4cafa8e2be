/*
 * Shows one post in full with a paged comment list below it. initData puts the post body and a
 * comment-count title in front of the comments as two adapter headers, reads the post and the
 * should_scroll flag from the intent, and asks CommentPresenter for the post. showPost fills the
 * header from the loaded post and requests the first comment page; pages come back through
 * onCommentsLoaded or onLoadCommentsFailed, which update the shared comments list, the page
 * counter and the footer. Scroll callbacks cross-fade the large title with a compact author bar
 * and report a task once. Like and comment-count changes are broadcast over EventBus.
 */
package com.lannonex.activity.module.dynamic.view.activity;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.dynamic.presenter.CommentPresenter;
import com.lannonex.activity.module.dynamic.view.adapter.CommentListAdapter;
import com.lannonex.activity.module.dynamic.view.widget.DynamicRecyclerView;
import com.lannonex.activity.module.dynamic.view.widget.LargeImgView;
import com.lannonex.activity.module.dynamic.view.widget.ListImgView;
import com.lannonex.activity.module.taskCenter.task.TaskReporter;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.DensityUtils;
import com.lannonex.activity.utils.TimeFormatter;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.likeanimation.LikeButtonView;
import com.lannonex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 动态详情
 */
@PresenterBinding(presenter = CommentPresenter.class)
public class DynamicDetailActivity extends BaseActivity<CommentPresenter> {

    /**
     * Package-private; its scroll callbacks, registered in initListeners, drive the title fades
     * and the task report.
     */
    DynamicRecyclerView recyclerView;
    private ImageView previewImageView;
    private LinearLayout imageContainer;
    private FrameLayout emptyContainer;
    private RelativeLayout userInfoLayout;
    private LinearLayout titleUserInfoLayout;
    private TextView titleUserNameView;
    private ImageView shareButton;
    private TextView likeCountView;
    private LikeButtonView likeButton;
    private TextView titleView;
    private TextView commentHintView;
    private ImageView backButton;
    private LinearLayout moreLayout;
    private CircleImageView titleAvatarView;

    private CommentListAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private View errorView;
    private View footerView;

    private TextView emptyTextView;

    private LinearLayout errorLayout;
    private TextView errorTextView;

    /**
     * The same list instance is handed to CommentListAdapter in initData and returned by
     * getComments, so appending here and notifying the adapter is how new rows appear.
     */
    List<Comment> comments = new ArrayList<>();

    private View headerView;
    private View headerTitleView;

    private TextView totalCommentView;

    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView timeView;
    private TextView contentView;

    /**
     * Reused by both scroll handlers to hold the locally visible part of userInfoLayout; a
     * positive top means that many pixels of the author row are scrolled out of view.
     */
    private Rect visibleRect = new Rect();
    /**
     * 1-based comment page; onLoadMoreRequested increments it before requesting,
     * onLoadCommentsFailed decrements it after a failed load-more, and reloadComments resets it to
     * 1.
     */
    private int page = 1;

    /**
     * Null until showPost receives a non-null result; openUserProfile, onClickZan, onLikeToggled
     * and setLikeState check it before use.
     */
    private Post post;
    /**
     * Only its id is read, by loadPostDetail; everything displayed comes from post instead.
     */
    private Post intentPost;//上一个页面携带过来的动态

    private boolean visible;
    /**
     * Read from the intent; consumed once by the delayed scroll after the first non-empty comment
     * page.
     */
    private boolean shouldScroll = false;
    /**
     * Set once the task is reported, so reportVisibility reports at most once per activity
     * instance.
     */
    private boolean statReported = false;
    /**
     * False by default; while false, reportVisibility still latches scrolledHalf but never
     * reports.
     */
    private boolean statEnabled = false;
    /**
     * Latches true once the list is scrolled past half its range and is never reset.
     */
    private boolean scrolledHalf = false;

    public void setStatEnabled(boolean statEnabled) {
        this.statEnabled = statEnabled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    protected boolean isTransparentBar() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        // Above API 19 the status bar is made translucent through BarUtils using the layout_header
        // view; on 19 and below the base class setup is kept.
        if (Build.VERSION.SDK_INT > 19) {
            BarUtils.setTranslucentStatusBar(this, 0, findViewById(R.id.layout_header), true);
        } else {
            super.initStatusBar();
        }
    }

    @Override
    protected void initViews() {
        initAvatarOptions(R.drawable.mop_ic_default_pic, R.drawable.mop_ic_default_pic, true);
        // Inflated without a parent because showEmpty and showNetworkError attach them to
        // emptyContainer on demand.
        emptyView = getLayoutInflater().inflate(R.layout.mop_view_empty, (ViewGroup) null);
        errorView = getLayoutInflater().inflate(R.layout.mop_view_error, (ViewGroup) null);
        errorLayout = errorView.findViewById(R.id.ll_error);
        errorTextView = errorView.findViewById(R.id.tv_error_content);
        emptyTextView = emptyView.findViewById(R.id.tv_empty_content);

        // Becomes the second adapter header; it shows the total comment count, and its measured
        // height is the scroll offset used in onCommentsLoaded.
        headerTitleView = getLayoutInflater().inflate(R.layout.view_dynamic_detail_header_title, null);
        totalCommentView = headerTitleView.findViewById(R.id.tv_total_comment_num);

        footerView = getLayoutInflater().inflate(R.layout.view_dynamic_detail_footer, null);
        previewImageView = findViewById(R.id.iv_preview_image);
        recyclerView = findViewById(R.id.recycler_view);

        // Becomes the first adapter header, holding author avatar, name, time, text and the image
        // area.
        headerView = getLayoutInflater().inflate(R.layout.view_dynamic_detail_header, null);
        avatarView = headerView.findViewById(R.id.iv_user_avatar);
        userNameView = headerView.findViewById(R.id.tv_user_name);
        timeView = headerView.findViewById(R.id.tv_time);
        contentView = headerView.findViewById(R.id.tv_content);
        imageContainer = headerView.findViewById(R.id.ll_img);
        userInfoLayout = headerView.findViewById(R.id.rl_user_info);

        titleUserInfoLayout = findViewById(R.id.ll_title_user_info);
        commentHintView = findViewById(R.id.tv_comment_hint);

        emptyContainer = findViewById(R.id.fl_empty_container);
        titleUserNameView = findViewById(R.id.tv_title_user_name);

        likeButton = findViewById(R.id.likeBtn);
        likeCountView = findViewById(R.id.tv_detail_like);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_title_back);
        shareButton = findViewById(R.id.iv_detail_share);
        moreLayout = findViewById(R.id.ll_more);

        // Looked up in the activity layout, so it is the title-bar avatar, while the header's
        // avatar with the same id was found inside headerView above.
        titleAvatarView = findViewById(R.id.iv_user_avatar);
    }

    @Override
    public void initData() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, notifyDataSetChanged and in-place row updates redraw without
        // change animations.
        recyclerView.setItemAnimator(null);
        commentAdapter = new CommentListAdapter(comments, (ActionListener) getPresenter());
        recyclerView.setAdapter(commentAdapter);
        // Header order matters: headerView sits at adapter position 0 and headerTitleView at 1, so
        // getHeaderLayoutCount is 2 and scrollToPositionWithOffset(1, ...) lands on the count
        // title.
        commentAdapter.addHeaderView(headerView);
        commentAdapter.addHeaderView(headerTitleView);

        // The "post" extra must be present, because loadPostDetail calls getId on intentPost
        // directly.
        intentPost = getIntent().getParcelableExtra("post");
        shouldScroll = getIntent().getBooleanExtra("should_scroll", false);

        loadPostDetail();
        getPresenter().start();
    }

    /**
     * Also used as the retry action when the error layout is tapped.
     */
    public void loadPostDetail() {
        getPresenter().loadPostDetail(intentPost.getId());
    }

    /**
     * Hides the empty/error container and the preview placeholder once a post is shown.
     */
    private void hideLoadState() {
        emptyContainer.setVisibility(View.GONE);
        previewImageView.setVisibility(View.GONE);
    }

    /**
     * removeAllViews comes before addView because the container may still hold the empty view, and
     * Android throws if a view that already has a parent is added again. The view is centered at
     * its natural size, and tapping errorLayout retries through loadPostDetail.
     */
    private void showNetworkError() {
        previewImageView.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(emptyContainer) && !CollectionUtils.isEmpty(errorTextView)) {
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            emptyContainer.addView(errorView, layoutParams);
            errorTextView.setText(R.string.load_network_error);
        }
    }

    /**
     * Same container swap as showNetworkError, but with the empty view and the empty-detail text;
     * the preview placeholder is hidden only when both checks pass.
     */
    private void showEmpty() {
        if (!CollectionUtils.isEmpty(emptyContainer) && !CollectionUtils.isEmpty(emptyTextView)) {
            previewImageView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            emptyContainer.addView(emptyView, layoutParams);
            emptyTextView.setText(R.string.dynamic_detail_empty_text);
        }
    }

    /**
     * A null result leaves the screen as it was. NumberUtils.toLong and toInt turn null or
     * non-numeric strings into 0, so a bad create time formats as time 0 and a bad like count
     * "abc" displays as 0.
     */
    public void showPost(Post result) {
        if (result != null) {
            hideLoadState();
            this.post = result;
            User user = post.getOwner();
            timeView.setText(TimeFormatter.formatTime(NumberUtils.toLong(post.getCreateTime())));
            contentView.setText(post.getHtmlContent());
            if (user != null) {
                userNameView.setText(user.getNickName());
                titleUserNameView.setText(user.getNickName());
                ImageLoader2.getInstance().display(UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getId())), avatarView, imageOptions);
                ImageLoader2.getInstance().display(UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getId())), titleAvatarView, imageOptions);
                // The reply hint names the author, for example "回复 " plus the nickname.
                commentHintView.setHint("回复 " + user.getNickName());
            }
            totalCommentView.setText(String.format(getString(R.string.comment_num_formatter),
                    NumberUtils.toInt(post.getCommentNum())));

            likeButton.setChecked(post.isLiked());
            likeCountView.setSelected(result.isLiked());
            likeCountView.setText(UrlUtils.formatCount(NumberUtils.toInt(result.getLikedNum())));

            // Requests comments for the current page, which is 1 on the first load. The last
            // argument is false here and true in onLoadMoreRequested.
            getPresenter().loadComments(true, post.getId(), page, "", false);

            // Runs after post is assigned, because updateImages reads the gallery from it.
            updateImages();
        }
    }

    @Override
    protected void initListeners() {
        // The error view's layout acts as a retry button that reloads the post.
        if (!CollectionUtils.isEmpty(errorLayout)) {
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPostDetail();
                }
            });
        }
        // Avatar, name and the compact title-bar info all open the same author profile through
        // openUserProfile.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile();
            }
        });

        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile();
            }
        });

        titleUserInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both the share icon and the more layout open the share dialog for the post currently
        // shown.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(post);
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(post);
            }
        });

        // The page counter moves before the request. If that request fails, onLoadCommentsFailed
        // rolls it back: page 2 failing returns to 1, so the next load-more asks for page 2 again.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getPresenter().loadComments(true, post.getId(), page, "", true);
            }
        }, recyclerView);

        recyclerView.setOnMonitorScrollListener(new DynamicRecyclerView.OnMonitorScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (DynamicDetailActivity.this.recyclerView != null &&
                        titleView != null && titleUserInfoLayout != null && userInfoLayout != null) {
                    // When scrolling settles, the title state is snapped by scroll distance: 10 px
                    // or less shows the full title and hides the compact info; beyond the author
                    // row height plus 200 px the compact info is fully shown; otherwise both fade
                    // by the hidden fraction. For example, with a 100 px row and top 40, the info
                    // alpha is 0.4 and the title alpha 0.6.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (DynamicDetailActivity.this.recyclerView.getScollYDistance() <= 10) {
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setAlpha(1.0f);
                            titleUserInfoLayout.setVisibility(View.GONE);
                        } else if (DynamicDetailActivity.this.recyclerView.getScollYDistance() >
                                userInfoLayout.getMeasuredHeight() + 200) {
                            titleUserInfoLayout.setVisibility(View.VISIBLE);
                            titleUserInfoLayout.setAlpha(1.0f);
                        } else if (visibleRect.top > 0) {
                            userInfoLayout.getLocalVisibleRect(visibleRect);

                            titleUserInfoLayout.setVisibility(View.VISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                            titleUserInfoLayout.setAlpha(visibleRect.top * 1.0f / userInfoLayout.getMeasuredHeight());
                            titleView.setAlpha(1.0f - (visibleRect.top * 1.0f / userInfoLayout.getMeasuredHeight()));
                        }
                    }
                }
            }

            @Override
            public void onFling(int velocityX, int velocityY) {
                // A downward fling faster than 300 shows the compact author info at full opacity
                // without waiting for the scroll to settle.
                if (velocityY > 300) {
                    titleUserInfoLayout.setVisibility(View.VISIBLE);
                    titleUserInfoLayout.setAlpha(1.0f);
                }
            }

            @Override
            public void onScrollYChanged(int y) {
                // Every scroll change also checks whether the half-range task report is due.
                reportVisibility();

                if (titleUserInfoLayout != null && userInfoLayout != null) {
                    userInfoLayout.getLocalVisibleRect(visibleRect);

                    // Partly hidden row: the compact info fades in as the row leaves. At list top
                    // with the row fully shown, the compact info is hidden; at y 0 otherwise, the
                    // full title is restored.
                    if (visibleRect.top > 0) {
                        titleUserInfoLayout.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.VISIBLE);
                        titleUserInfoLayout.setAlpha(visibleRect.top * 1.0f / userInfoLayout.getMeasuredHeight());
                        titleView.setAlpha(1.0f - (visibleRect.top * 1.0f / userInfoLayout.getMeasuredHeight()));
                    } else if (visibleRect.top == 0 && y == 0) {
                        titleUserInfoLayout.setVisibility(View.GONE);
                    } else if (y == 0) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setAlpha(1.0f);
                    }

                    // When both edges are negative the author row is treated as gone, so only the
                    // compact info remains, fully opaque.
                    if (visibleRect.top < 0 && visibleRect.bottom < 0) {
                        titleView.setVisibility(View.GONE);
                        titleUserInfoLayout.setVisibility(View.VISIBLE);
                        titleUserInfoLayout.setAlpha(1.0f);
                    }
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users can like; the button animates first, then onClickZan gets
                // the new state.
                if (UserSession.checkLogin(activity)) {
                    likeButton.toggleLike();
                    onClickZan(likeButton.isLiked());
                }
            }
        });

        commentHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reply hint forwards action code 1001 to the presenter with no
                // extras.
                getPresenter().onAction(1001, null, null);
            }
        });
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (!CollectionUtils.isEmpty(comments)) {
                    // The clicked position is sent as the action argument, with 1003 and the
                    // comment at that index as extras.
                    getPresenter().onAction(i, 1003, comments.get(i));
                }
            }
        });
    }

    /**
     * Does nothing until a post with an owner exists; the owner id goes through
     * NumberUtils.toLong, so a non-numeric id is sent as 0.
     */
    private void openUserProfile() {
        if (!CollectionUtils.isEmpty(post)) {
            User user = post.getOwner();
            if (!CollectionUtils.isEmpty(user)) {
                UserProfileNavigator.open(DynamicDetailActivity.this,
                        NumberUtils.toLong(user.getId()), user.getNickName());
            }
        }
    }

    /**
     * Shows the new count right away without storing it on the post: a stored "5" shows 6 when
     * liked and 4 when unliked. Stored counts below zero skip both the display and the toggleZan
     * request.
     */
    private void onClickZan(boolean checked) {
        if (!CollectionUtils.isEmpty(post)) {
            int likeCount = NumberUtils.toInt(post.getLikedNum());
            if (likeCount >= 0) {
                likeCountView.setSelected(checked);
                likeCountView.setText(UrlUtils.formatCount(checked ? ++likeCount : --likeCount));
                getPresenter().toggleZan(post);
            }
        }
    }

    /**
     * Two or more images become a ListImgView grid, exactly one becomes a LargeImgView with
     * loading placeholders, and none leaves the area untouched. removeAllViews keeps a repeated
     * showPost from stacking image views.
     */
    private void updateImages() {
        ArrayList<Pic> imgs = post.getGalleryList();
        if (imgs != null && imgs.size() > 0) {
            if (imgs.size() > 1) {
                ListImgView imgView = new ListImgView(DynamicDetailActivity.this);
                imgView.setPadding(20);
                imgView.bindImages(imgs);
                imageContainer.removeAllViews();
                imageContainer.addView(imgView);
            } else {
                initPicOptions(R.drawable.mop_shape_img_loading_bg,
                        R.drawable.mop_shape_img_loading_bg, true);
                LargeImgView largeImgView = new LargeImgView(this);
                largeImgView.bindPost(post, picOptions);
                imageContainer.removeAllViews();
                imageContainer.addView(largeImgView);
            }
        }
    }

    /**
     * Only a failed load-more moves the page back and marks the adapter's load-more as failed;
     * either way the footer is refreshed.
     */
    public void onLoadCommentsFailed(boolean loadMore, String msg) {
        if (loadMore) {
            page--;
            commentAdapter.loadMoreFail();
        }
        updateFooter();
    }

    /**
     * An empty page ends load-more and may show the footer. Otherwise rows are appended, and
     * load-more ends once the list reaches the post's comment count: with count "25", 20 rows
     * continue and 30 rows end it.
     */
    public void onCommentsLoaded(boolean loadMore, List<Comment> comments) {
        if (!CollectionUtils.isEmpty(commentAdapter)) {
            if (CollectionUtils.isEmpty(comments)) {
                updateFooter();
                commentAdapter.loadMoreEnd();
            } else {
                this.comments.addAll(comments);
                if (this.comments.size() >= NumberUtils.toInt(post.getCommentNum())) {
                    commentAdapter.loadMoreEnd();
                }
                commentAdapter.notifyDataSetChanged();
                commentAdapter.removeFooterView(footerView);
                if (shouldScroll) {

                    // Runs 300 ms later on the main handler. It clears shouldScroll first so later
                    // pages never scroll again, then scrolls the count title to the top, offset by
                    // its measured height.
                    NetworkManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shouldScroll = false;
                            layoutManager.scrollToPositionWithOffset(1, headerTitleView.getMeasuredHeight());
                        }
                    }, 300);
                }
                commentAdapter.loadMoreComplete();
                // The total is re-rendered from the post and a comment-count event is sent after
                // every non-empty page.
                if (!CollectionUtils.isEmpty(totalCommentView)) {
                    totalCommentView.setText(String.format(getString(R.string.comment_num_formatter),
                            NumberUtils.toInt(post.getCommentNum())));
                }
                sendCommentNumChangedEvent();
            }
        }
    }

    /**
     * The footer appears only while there are no comments. It is removed before being added so it
     * is never attached twice, and it gets 30 dp top and bottom margins.
     */
    private void updateFooter() {
        if (CollectionUtils.isEmpty(comments) && !CollectionUtils.isEmpty(footerView)) {
            commentAdapter.removeFooterView(footerView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = DensityUtils.dp2px(30.0f);
            layoutParams.bottomMargin = DensityUtils.dp2px(30.0f);
            footerView.setLayoutParams(layoutParams);
            commentAdapter.addFooterView(footerView);
        } else {
            commentAdapter.removeFooterView(footerView);
        }
    }

    /**
     * The dialog's item listener must pass a Type as ext2, since it is cast before the presenter
     * shares the given post; the collect option is hidden.
     */
    public void share(final Post post) {
        ShareDialog dialog = new ShareDialog().setCollectVisible(false)
                .setOnItemClickListener(new ActionListener() {
                    @Override
                    public void onAction(int action, Object ext1, Object ext2) {
                        Type type = (Type) ext2;
                        getPresenter().share(type, post);
                    }
                });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Full rebind, for changes made to the shared comments list through getComments.
     */
    public void refreshComments() {
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter displays, not a copy.
     */
    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Reports the task once, after the list was scrolled past half of its range.
     */
    public void reportVisibility() {
        // The report latches on scroll position: with a range of 2000, an offset of 1001 sets
        // scrolledHalf. If statEnabled turns true later, the next scroll reports without needing
        // to pass half again.
        if (!statReported && recyclerView != null) {
            int verticalOffset = recyclerView.computeVerticalScrollOffset();
            int scrollRange = recyclerView.computeVerticalScrollRange();

            if (verticalOffset > scrollRange / 2) {
                scrolledHalf = true;
            }

            if (scrolledHalf && statEnabled) {
                TaskReporter.getInstance().report(activity, "4", post.getId());
                statReported = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is marked paused before its own onPause runs; onResume here does not clear
        // the flag.
        getPresenter().setPaused(true);
        getPresenter().onPause();
    }

    public Post getPost() {
        return post;
    }

    /**
     * Applies a finished like or unlike to the stored post. Unliking decrements but never goes
     * below 0, so "0" stays 0. The result is written back as a string, shown, and broadcast so
     * other screens can update.
     */
    public void onLikeToggled(boolean cancel) {
        if (!CollectionUtils.isEmpty(likeButton) && !CollectionUtils.isEmpty(post)) {
            if (CollectionUtils.isEmpty(likeCountView)) {
                return;
            }

            int count = NumberUtils.toInt(post.getLikedNum());
            if (cancel) {
                if (count > 0) {
                    --count;
                }
            } else {
                ++count;
            }
            post.setLiked(!cancel);
            likeButton.setChecked(!cancel);
            post.setLikedNum(String.valueOf(count));

            likeCountView.setSelected(!cancel);
            likeCountView.setText(UrlUtils.formatCount(count));
            sendZanChangedEvent();
        }
    }

    /**
     * Both events carry the post object itself as data, so receivers see its current liked flag
     * and counts.
     */
    private void sendZanChangedEvent() {
        if (post != null) {
            final EventMessage msg = EventMessage.obtain();
            msg.type = EventEnum.DYNAMIC_ZAN_CHANGED;
            msg.data = post;
            EventBus.getDefault().post(msg);
        }
    }

    private void sendCommentNumChangedEvent() {
        if (post != null) {
            final EventMessage msg = EventMessage.obtain();
            msg.type = EventEnum.DYNAMIC_COMMENT_NUM_CHANGED;
            msg.data = post;
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Sets the liked flag and button without changing the stored count, then re-renders that
     * count.
     */
    public void setLikeState(boolean like) {
        if (!CollectionUtils.isEmpty(likeButton) && !CollectionUtils.isEmpty(post)) {
            if (CollectionUtils.isEmpty(likeCountView)) {
                return;
            }

            likeButton.setChecked(like);
            post.setLiked(like);

            int count = NumberUtils.toInt(post.getLikedNum());
            likeCountView.setSelected(like);
            likeCountView.setText(UrlUtils.formatCount(count));
        }
    }

    /**
     * position indexes comments and is shifted by the two headers to an adapter position, so
     * comment 0 maps to row 2. Only a row currently laid out is updated in place; otherwise
     * findViewByPosition returns null and nothing changes.
     */
    public void refreshCommentLike(int position, Comment comment) {
        if (position >= 0 && position < comments.size()) {
            LogUtils.d("notifyItemChanged >> " + position);
            position = position + commentAdapter.getHeaderLayoutCount();
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                LikeButtonView likeButtonView = itemView.findViewById(R.id.likeBtn);
                TextView likeNum = itemView.findViewById(R.id.tv_like_num);
                likeNum.setSelected(comment.isLiked());
                likeButtonView.setChecked(comment.isLiked());
                int likenum = NumberUtils.toInt(comment.getLikedNum());
                likeNum.setText(UrlUtils.formatLikeCount(likenum));
            }

        }
    }

    /**
     * Chooses between the empty view and the network error view depending on the current
     * connection.
     */
    public void onNetworkChecked() {
        if (NetworkUtils.isConnected()) {
            showEmpty();
        } else {
            showNetworkError();
        }
    }

    public void reload() {
        showLoading();
    }

    public void onShareClick() {
        hideLoading();
    }

    /**
     * Restarts paging at 1 and requests that page as a non-load-more request.
     */
    public void reloadComments(boolean visible) {
        this.visible = visible;
        page = 1;
        getPresenter().loadComments(true, post.getId(), page, "", false);
    }
}
