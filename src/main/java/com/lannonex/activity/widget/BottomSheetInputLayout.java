/*
 * Bottom-sheet comment panel that loads a post's comments in pages of 15 into a RecyclerView and
 * lets a logged-in user post or reply. showComments stores the post, expands the sheet and
 * rebuilds the list, and it must run before anything that reads post. Replies flow through
 * onAction, which sets replyTarget and opens the input dialog. sendComment posts the text, and on
 * success it bumps the count, resets the dialog and reloads the list after a short delay.
 * loadOffset, comments and replyTarget are shared between the paging callbacks and the input flow.
 */
package com.lannonex.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerComment;
import com.lannonex.activity.module.video.adapter.VideoCommentAdapter;
import com.lannonex.activity.module.video.dialog.VideoInputDialog;
import com.lannonex.activity.module.video.history.VideoRequestManager;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import okhttp3.Response;

/**
 * 评论列表
 *
 */

public class BottomSheetInputLayout extends CoordinatorLayout implements BaseQuickAdapter.RequestLoadMoreListener, ActionListener {
    /**
     * This same list instance is handed to the adapter, and it is mutated in place before calling
     * notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentSelectListener listener;
    private BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;
    RelativeLayout slideBottomLayout;
    private VideoCommentAdapter commentAdapter;
    private RecyclerView commentRecyclerView;
    private TextView emptyView;
    private TextView titleView;
    private TextView inputMessageView;
    private Post post;
    private VideoInputDialog inputDialog;
    private Context context;
    /**
     * Cleared when the sheet reaches the expanded state and after a successful send, so a stale
     * target is not reused.
     */
    private Comment replyTarget = null;// 待回复的目标评论
    private String pendingText = "";
    /**
     * Offset of the next page, in steps of 15. A refresh resets it to 0 and each load-more adds
     * 15. A failed load-more subtracts 15 again, so after a failure at 45 the offset returns to 30
     * and the next request asks for 45 again.
     */
    private int loadOffset = 0;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    /**
     * Fetched lazily from the icon background and nulled on hide, so each show fetches it again.
     */
    private AnimationDrawable loadingAnimation;

    public BottomSheetInputLayout(Context context) {
        super(context, null);
        init(context);
    }

    public BottomSheetInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public BottomSheetInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The context is later cast to Activity in loadComments, so this view must be created with an
     * Activity context.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.bottom_sheet_content, this);
        bindViews();
    }

    private void bindViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        titleView = (TextView) findViewById(R.id.title_tv);
        slideBottomLayout = (RelativeLayout) findViewById(R.id.slide_bottom_rl);// 跟随BottomSheetBehavior的底部滑动区域
        emptyView = (TextView) findViewById(R.id.empty_view);// 显示无评论的标签文本
        bottomSheetBehavior = BottomSheetBehavior.from(slideBottomLayout);// 底部滑动视图的行为管理类
        // Being hideable with a zero peek height means collapse() removes the panel from view
        // completely instead of leaving a strip visible.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setPeekHeight(0);
        findViewById(R.id.close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse();
            }
        });
        inputMessageView = (TextView) findViewById(R.id.input_message);
        inputMessageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only opens once the login check passes.
                if (AppUtils.UserSession.checkLogin(context)) {
                    showInputDialog();
                }
            }
        });
        commentRecyclerView = (RecyclerView) findViewById(R.id.comment_rv);// 评论列表
        findViewById(R.id.top_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse();
            }
        });// 列表顶部区域，点击收起底部面板
        // 用于处理底部面板的各种状态变化时，回调的相关操作
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The expanded state is entered by showComments and also when the user drags the
                // sheet back open. Either way, the next message is a top-level comment unless a
                // reply is chosen again.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {// 底部面板展开时，清空之前被回复目标评论对象的引用
                    replyTarget = null;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * 展开评论面板
     */
    public void expand() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * 展开面板并加载该帖子的评论列表
     */
    public void showComments(Post newsInfo) {
        // The post must be assigned before setupCommentList, because both the title count and the
        // request read it.
        post = newsInfo;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setupCommentList();
    }

    /**
     * 评论列表对象初始化
     */
    private void setupCommentList() {
        // A fresh layout manager and adapter are created on every call, so previous paging state
        // is dropped.
        comments.clear();
        setEmptyVisible(false);// 评论加载完成之前，隐藏空视图
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 清除动画，防止在刷新列表时出现闪烁
        commentRecyclerView.setItemAnimator(null);
        commentAdapter = new VideoCommentAdapter(context, new Post(), comments, this);
        commentAdapter.setLoadMoreView(new CommentLoadMoreView());
        commentAdapter.setOnLoadMoreListener(this, commentRecyclerView);
        commentRecyclerView.setAdapter(commentAdapter);
        // Passing false shows the post's current count without changing it.
        setTvCommentNum(false);
        // 刚开始加载评论数据
        loadComments(true, false);
    }

    /**
     * 评论列表数据加载
     */
    private void loadComments(final boolean refresh, final boolean selectFirst) {
        if (refresh) {
            loadOffset = 0;
            showLoading();
        }
        // The page size of 15 here must match the step used in onLoadMoreRequested and in the
        // error rollback.
        VideoRequestManager.getInstance().requestComments((Activity) context, post, loadOffset,
                15, new RequestCallback<ServerComment, List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> data, ServerComment originInfo, Response call) {
                if (null != data && data.size() > 0) {
                    setEmptyVisible(false);

                    // On refresh the old list is cleared only once new data has arrived, so it
                    // stays visible during loading.
                    if (refresh) {
                        comments.clear();
                    }
                    comments.addAll(data);
                    commentAdapter.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();

                    // With selectFirst set, the listener receives the first item of the freshly
                    // loaded page.
                    if (selectFirst && listener != null) {
                        listener.onCommentSelected(data.get(0));
                    }
                } else {
                    // An empty page ends paging. The empty label appears only when a refresh
                    // returns nothing, so reaching the end of a non-empty list keeps it visible.
                    commentAdapter.loadMoreEnd();
                    setEmptyVisible(refresh);
                }
                hideLoading();
            }

            @Override
            public void onError(String code, String msg, Response call, Exception e) {
                super.onError(code, msg, call, e);
                ToastUtils.show("获取评论列表失败！");
                hideLoading();
                // The offset is rolled back only for load-more, because a refresh already starts
                // from 0.
                if (!refresh) {
                    loadOffset -= 15;
                }
                commentAdapter.loadMoreFail();
            }
        });
    }

    /**
     * dialog 展示
     */
    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new VideoInputDialog(context, R.style.comment_dialog);
        }

        // The listener is replaced on every show, so it always refers to the current panel state.
        inputDialog.setCommentListener(new VideoInputDialog.CommentListener() {
            @Override
            public void onCommit(String comment) {
                sendComment(comment);
            }

            @Override
            public void onDismiss() {
                // 评论框关闭时，有未发送内容则在输入栏显示待发送提示
                String newComment = inputDialog.getComment();
                // If the dialog closes with unsent text, the input bar shows the "to send" string;
                // otherwise it is cleared.
                inputMessageView.setText(
                        newComment == null || newComment.length() <= 0 ? "" : getResources().getString(R.string.to_send));
            }
        });
        inputDialog.show();
        Window window = inputDialog.getWindow();
        if (window != null) {
            //设置软键盘弹出模式：窗口获得焦点时始终显示软键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // The hint is set after show, so a reply target chosen in onAction is reflected in the
        // dialog.
        updateReplyHint();
    }

    /**
     * 发表评论
     */
    private void sendComment(String contents) {
        // replyTarget is passed as is and is null when the user is not replying.
        VideoRequestManager.getInstance().postComment(context, contents, post,
                replyTarget, new RequestCallback<ServerCodeMsg, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> data, ServerCodeMsg originInfo, Response call) {

                        // Only the server code "200" counts as success; any other code triggers
                        // none of the steps below.
                        if (originInfo.code.equals("200")) {
                            com.lannonex.activity.utils.ToastUtils.show(context, "回复成功！");
                            setTvCommentNum(true);// 评论加1
                            // The reset runs before dismissal, so the reply target and text are
                            // already cleared when the dialog closes.
                            resetInputDialog();// 评论后，恢复到初始状态
                            dismissInputDialog();

                            // 评论成功后延时重新请求列表，并回调第一条评论
                            net.gaoxin.easttv.framework.net.okhttputils.NetworkManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                                public void run() {
                                    showLoading();
                                    loadComments(true, true);
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Response call, Exception e) {
                        super.onError(code, msg, call, e);
                        com.lannonex.activity.utils.ToastUtils.show(context, "回复失败！");
                    }
                });
    }

    private void setTvCommentNum(boolean isSend) {
        // NumberUtils.toInt yields 0 for null or non-numeric text. For example, "12" followed by a
        // send becomes 13, is stored back as "13" and shows "已有13条评论". A value of 0 shows the
        // plain list title.
        int commentNum = org.apache.commons.lang3.math.NumberUtils.toInt(post.getCommentNum());
        if (isSend) {
            commentNum++;
            post.setCommentNum("" + commentNum);
        }
        titleView.setText(commentNum == 0 ? "评论列表" : "已有" + commentNum + "条评论");
    }

    // 恢复dialog为初始状态
    private void resetInputDialog() {
        // replyTarget is cleared only when a dialog exists; without one there is nothing to reset.
        if (inputDialog != null) {
            inputDialog.setHint(context.getResources().getString(R.string.write_dialog_news_comment_hint));
            inputDialog.setComment("");
            replyTarget = null;
        }
    }

    // 更新回复对象为被点击评论的对象
    public void updateReplyHint() {
        // With no reply target, the hint is left as it is, which after a reset is the default
        // comment hint.
        if (replyTarget != null) {
            User user = replyTarget.getSender();
            // A comment without a sender yields the hint "回复:".
            String nickname = user == null ? "" : user.getNickName();
            if (inputDialog != null) {
                inputDialog.setHint("回复" + nickname + ":");
            }
        }
    }

    private void dismissInputDialog() {
        if (inputDialog != null) inputDialog.dismiss();
    }

    private void setEmptyVisible(boolean isVisible) {
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏底部面板
     */
    public void collapse() {
        // This sets the hidden state rather than the collapsed one. With a zero peek height, that
        // closes the panel entirely.
        if (null != bottomSheetBehavior) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    // 评论的事件回调具体处理方法
    @Override
    public void onAction(int action, Object type, Object object) {
        // Only action 1 (reply) is handled, and its object must be a Comment; other actions are
        // ignored.
        switch (action) {
            case 1:// 回复
                if (AppUtils.UserSession.checkLogin(context)) {
                    replyTarget = (Comment) object;
                    showInputDialog();
                }
                break;
        }
    }

    // 列表底部评论加载事件处理
    @Override
    public void onLoadMoreRequested() {
        // The offset is advanced before the request and rolled back by onError if the request
        // fails.
        loadOffset += 15;
        loadComments(false, false);
    }

    // 评论刷新后回调最新的一条评论
    public interface CommentSelectListener {
        void onCommentSelected(Comment comment);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The icon background must be an AnimationDrawable, or the cast throws.
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        }
        loadingAnimation.start();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        // Nulling the drawable makes the next showLoading fetch it from the icon again.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * Returns true when the press was used to close an expanded panel, and false in any other
     * state so the caller can handle it.
     */
    public boolean handleBackPress() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapse();
            return true;
        }
        return false;
    }

    /**
     * May be null; both uses check for null before calling it.
     */
    public void setListener(CommentSelectListener listener) {
        this.listener = listener;
    }
}
