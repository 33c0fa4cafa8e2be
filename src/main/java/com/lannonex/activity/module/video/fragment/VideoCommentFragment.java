/*
 * Shows a post's comments in a bottom sheet dialog with a paged list, and opens an input dialog to
 * comment on the post or reply to a chosen comment. onCreateDialog builds the content view and the
 * sheet behaviour. onStart expands the sheet and loads the first page. Later pages come from the
 * adapter's load-more callback, which advances offset by 15 before each request and rolls it back
 * on failure. setPost must be called before the sheet starts, since the title and requests read
 * the post. The input dialog reports back through onReplySuccess, which reloads from the start,
 * and onInputDismissed, which keeps unsent text as a draft.
 */
package com.lannonex.activity.module.video.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerComment;
import com.lannonex.activity.module.video.adapter.VideoCommentAdapter;
import com.lannonex.activity.module.video.history.VideoRequestManager;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.widget.InputDialogFragment;
import com.lannonex.activity.widget.CommentLoadMoreView;
import com.lannonex.activity.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

public class VideoCommentFragment extends BottomSheetDialogFragment implements BaseQuickAdapter.RequestLoadMoreListener, ActionListener, InputDialogFragment.ReplyListener {
    private RecyclerView recyclerView;
    private VideoCommentAdapter adapter;
    private List<Comment> comments = new ArrayList<>();
    private Context context;
    /**
     * Null means input goes to the post itself; otherwise it holds the comment being replied to.
     */
    private Comment selectedComment = null;
    /**
     * Start index of the next page request, always a multiple of 15 once a request completes.
     */
    private int offset = 0;
    /**
     * Unsent text kept between input dialogs; restored only for comments on the post, not for
     * replies.
     */
    private String draftText = "";
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private static VideoCommentFragment instance = new VideoCommentFragment();

    public int getLayoutId() {
        return R.layout.fragment_bottom_comment;
    }


    private Post post;

    /** The post whose comments the sheet lists and replies to; hand it over before show(). */
    public void setPost(Post post) {
        this.post = post;
    }
    private BottomSheetBehavior<View> bottomSheetBehavior;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // ADJUST_NOTHING keeps the sheet from resizing or moving when the keyboard opens for the
        // input dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        // The sheet height is screen height minus status bar height; for example, 1920 - 72 gives
        // a 1848 px sheet.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight(context)));
        this.initViews(rootView);
        dialog.setContentView(rootView);
        // The root view's parent exists only after setContentView, so the behaviour lookup must
        // follow that call.
        bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        // Hideable must be true for hideSheet to move the sheet to STATE_HIDDEN.
        bottomSheetBehavior.setHideable(true);
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        this.dialog = dialog;
        initDialog();
        return dialog;
    }

    private void initDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    LoadingDialog progressDialog;

    /**
     * The isShowing checks keep repeated calls from showing or dismissing the loading dialog
     * twice.
     */
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initViews(final View root) {
        progressDialog = new LoadingDialog(context);
        ImageView closeIv = (ImageView) root.findViewById(R.id.close_iv);
        titleTv = (TextView) root.findViewById(R.id.title_tv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCommentFragment.this.hideSheet(true);
            }
        });

        inputMessage = (TextView) root.findViewById(R.id.input_message);
        inputMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from a user who is not logged in do nothing.
                if (!UserSession.isLogin(context)) {
                    return;
                }

                showInputDialog();
            }
        });

        recyclerView = (RecyclerView) root.findViewById(R.id.comment_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shares the comments list and gets this fragment as its ActionListener, so
        // row actions reach onAction.
        adapter = new VideoCommentAdapter(context, new Post(), comments, this);
        adapter.setLoadMoreView(new CommentLoadMoreView());
        // When the list scrolls near its end, the adapter calls onLoadMoreRequested to fetch the
        // next page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        root.findViewById(R.id.top_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet(true);
            }
        });
        // Runs after layout, so getHeight returns the measured height. Setting the peek height to
        // the full height makes a collapsed sheet show all of it.
        root.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setPeekHeight(root.getHeight());
            }
        });
    }

    private void showInputDialog() {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        // A comment on the post restores the draft with no hint; a reply starts empty with the
        // hint "@nickname:".
        inputDialogFragment.setTextAndHint(selectedComment == null ? draftText : "", selectedComment == null ? "" : "@" + selectedComment.getSender().getNickName() + ":");
        inputDialogFragment.setReplyTarget(post, selectedComment);
        inputDialogFragment.setReplyListener(this);
        inputDialogFragment.show(getChildFragmentManager(), "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown. bottomSheetBehavior is already set in
        // onCreateDialog at this point, and each showing clears the reply target and reloads page
        // 0.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        selectedComment = null;
        updateTitle();
        loadComments(true, false);
    }

    private void updateTitle() {
        // A null or "0" count gives a generic list title; any other value is quoted, for example
        // "12" gives 已有12条评论.
        titleTv.setText(post.getCommentNum() == null ? "评论列表" : (post.getCommentNum().equals("0") ? "评论列表" : "已有" + post.getCommentNum() + "条评论"));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing while already added only logs, so the fragment is never added to a
        // FragmentManager twice.
        if (!isAdded()) {
            super.show(manager, tag);
        } else {
            LogUtils.printLog("packll", " has add to FragmentManager");
        }
    }

    /**
     * @param isHide true:隐藏底部弹层
     */
    public void hideSheet(boolean isHide) {
        // true animates the sheet to hidden through the behaviour; false dismisses the dialog
        // fragment.
        if (isHide) {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }
    }

    private BottomSheetDialog dialog;

    @Override
    public void onAction(int action, Object data, Object comment) {
        // Action 1 from a logged-in user makes comment the reply target. Any other action is ignored.
        if (1 == action && UserSession.isLogin(context)) {
            selectedComment = (Comment) comment;
            showInputDialog();
        }
    }

    TextView inputMessage;
    TextView titleTv;
    private View rootView;

    /**
     * refresh resets offset to 0 and shows progress before requesting. postFirst posts the first
     * comment of the loaded page on EventBus.
     */
    private void loadComments(final boolean refresh, final boolean postFirst) {
        if (refresh) {
            offset = 0;
            showProgress();
        }

        // Requests 15 comments from offset; the context is cast to Activity, so the host must be
        // an Activity.
        VideoRequestManager.getInstance().requestComments((Activity) context, post, offset, 15, new RequestCallback<ServerComment, List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> commentList, ServerComment s, Response call) {
                if (!CollectionUtils.isEmpty(commentList)) {
                    if (refresh) {
                        // A refresh replaces the whole list and scrolls back to the top.
                        adapter.getData().clear();
                        adapter.setNewData(commentList);
                        scrollToTop();
                    } else {
                        // Later pages are appended to the adapter's data; notifyDataSetChanged
                        // below redraws them.
                        adapter.getData().addAll(commentList);
                    }

                    if (postFirst) {
                        EventBus.getDefault().post(commentList.get(0));
                    }
                } else if (refresh) {
                    showEmptyView();
                }

                // Loading ends on an empty page, or on a first page shorter than 15 (for example
                // 9). A short later page still calls loadMoreComplete, so the next request returns
                // empty and ends it.
                if (CollectionUtils.isEmpty(commentList) || refresh && commentList.size() < 15) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }

                hideProgress();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg, Response call, Exception e) {
                super.onFailure(code, msg, call, e);
                ToastUtils.show("获取评论列表失败！");
                if (!refresh) {
                    // Undoes the +15 from onLoadMoreRequested so a retry asks for the same page;
                    // for example, a failure at offset 30 goes back to 15 and the retry requests
                    // 30 again.
                    offset -= 15;
                    adapter.loadMoreFail();
                }
                hideProgress();
            }
        });
    }


    private void scrollToTop() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * Shown only after a refresh returns no comments; it is built in code and handed to the
     * adapter.
     */
    private void showEmptyView() {
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无评论,来抢沙发");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(15);
        emptyView.setTextColor(Color.WHITE);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);
    }


    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before loading, e.g. 0 to 15; onFailure takes the step back.
        offset += 15;
        loadComments(false, false);
    }

    @Override
    public void onReplySuccess() {
        selectedComment = null;
        // The title shows the post's stored count plus one; a null or non-numeric count is read as
        // 0 and shows 1.
        int commentNum = NumberUtils.toInt(post.getCommentNum()) + 1;
        titleTv.setText("已有" + commentNum + "条评论");
        // After 200 ms, reloads from offset 0 with postFirst set, so the first comment of the new
        // page is posted on EventBus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadComments(true, true);
            }
        }, 200);
    }

    @Override
    public void onInputDismissed(String text) {
        // Non-empty leftover text sets the input field label to the to_send string; otherwise the
        // label is cleared.
        if (text != null && text.length() > 0) {
            inputMessage.setText(R.string.to_send);
        } else {
            inputMessage.setText("");
        }

        // A null text is stored as an empty draft, so showInputDialog never passes null.
        draftText = text == null ? "" : text;
    }
}
