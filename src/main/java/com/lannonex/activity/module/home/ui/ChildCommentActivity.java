/*
 * Screen that lists the replies to one comment on a post. The comment and the post arrive as
 * intent extras, and ChildCommentPresenter loads pages, the first through loadComments(true) and
 * later ones through loadComments(false) when the adapter asks for more. The presenter reaches the
 * adapter, the comment, the post and the shared comments list through the getters, and the adapter
 * shows that same list instance. refreshLikeNum updates one row after a like changes.
 */
package com.lannonex.activity.module.home.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.adapter.CommentAdapter;
import com.lannonex.activity.module.home.presenter.ChildCommentPresenter;
import com.lannonex.activity.utils.BarUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

/**
 * 查看评论详情、点赞
 **/
@PresenterBinding(presenter = ChildCommentPresenter.class)
public class ChildCommentActivity extends BaseActivity<ChildCommentPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView emptyView;
    RelativeLayout backLayout;

    CommentAdapter commentAdapter;
    // 评论
    private Comment comment = new Comment();
    // 帖子
    private Post post = new Post();
    // 评论列表
    private List<Comment> comments = new ArrayList<>();

    public CommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    public Comment getComment() {
        return comment;
    }

    public Post getPost() {
        return post;
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.title_bar));
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override protected int getLayoutId() {
        return R.layout.mop_activity_child_comment;
    }

    @Override protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rlv_child_comment);
        emptyView = (TextView) findView(R.id.tv_empty);
        backLayout = (RelativeLayout) findView(R.id.rl_back);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The presenter is cast to ActionListener and handles row actions.
        commentAdapter = new CommentAdapter(activity, post, comments, (ActionListener) getPresenter());
        commentAdapter.setReplyVisible(false);
        commentAdapter.openLoadAnimation(1);
        commentAdapter.setOnLoadMoreListener(ChildCommentActivity.this, recyclerView);
        recyclerView.setAdapter(commentAdapter);
    }

    @Override protected void initData() {
        // When extras exist, both fields are replaced, and a missing extra leaves that field null.
        // The check below stops the load in that case.
        if (getIntent().getExtras() != null) {
            // 获取intent中存储的信息
            comment = getIntent().getParcelableExtra("commnet_info");
            post = getIntent().getParcelableExtra("post_info");
        }

        // A first load happens only when both the comment and the post have ids. Otherwise the
        // list stays empty and nothing is requested.
        if (!CollectionUtils.isEmpty(comment) && !CollectionUtils.isEmpty(comment.getId()) && !CollectionUtils.isEmpty(
                post) && !CollectionUtils.isEmpty(post.getId())) {
            getPresenter().loadComments(true);
        }
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override public void onLoadMoreRequested() {
        getPresenter().loadComments(false);
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 刷新点赞数、状态
    public void refreshLikeNum(int position) {
        // 检查位置范围
        if (position < 0 || position >= comments.size()) {
            return;
        }

        // Adapter positions count header rows. Example: data index 0 with one header is adapter
        // position 1.
        int headPosition = position + commentAdapter.getHeaderLayoutCount();
        View row = layoutManager.findViewByPosition(headPosition);
        // A row that is off screen has no view, so the adapter rebinds it instead.
        if (row == null) {
            commentAdapter.notifyItemChanged(headPosition);
            return;
        }
        TextView likeTv = (TextView) row.findViewById(R.id.tv_like_num);
        likeTv.setSelected(comments.get(position).isLiked());
        // The liked count is parsed with NumberUtils.toInt, so a null or non-numeric value shows
        // as 0.
        likeTv.setText("" + org.apache.commons.lang3.math.NumberUtils.toInt(comments.get(position).getLikedNum()));
    }
}
