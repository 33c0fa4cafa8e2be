/*
 * Compact comment preview for a post. bindPost shows up to three of the post's comments in a
 * vertical list, plus an all-comments link. Both the link and any comment row navigate for the
 * same post, with the third argument true. initView inflates the layout once and looks up the list
 * and link that bindPost fills.
 */
package com.lannonex.activity.module.dynamic.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.dynamic.statistics.DynamicStatistics;
import com.lannonex.activity.module.dynamic.view.adapter.DynamicListCommentAdapter;
import com.lannonex.activity.utils.UserProfileNavigator;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class DynamicListCommentView extends LinearLayout {

    private RecyclerView commentList;
    private TextView allCommentText;
    /**
     * Kept for the listeners, layout manager and adapter that bindPost creates.
     */
    private Context context;

    public DynamicListCommentView(Context context) {
        super(context);
        initView(context);
    }

    public DynamicListCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicListCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicListCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.mop_view_dynamiclist_comment, this);
        commentList = findViewById(R.id.rlvListComment);
        allCommentText = findViewById(R.id.tvAllComment);
    }

    /**
     * post must be non-null. An empty or null comment list hides the whole view and returns before
     * any list or listener is set.
     */
    public void bindPost(Post post) {
        //评论列表
        ArrayList<Comment> comments = post.getCommentList();
        if (CollectionUtils.isEmpty(comments)) {
            setVisibility(GONE);
            return;
        }

        // The link shows only when the parsed comment count exceeds 3; NumberUtils.toInt yields 0
        // for a missing or non-numeric count, which hides it. For example, "5" shows it and "3"
        // hides it.
        allCommentText.setVisibility(NumberUtils.toInt(post.getCommentNum()) > 3 ? VISIBLE : GONE);
        allCommentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicStatistics.onAllCommentClick(post);
                UserProfileNavigator.navigate(context, post, true);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        commentList.setLayoutManager(manager);
        // At most the first three comments reach the adapter; subList gives a view backed by the
        // post's own list.
        List<Comment> list = comments.size() > 3 ? comments.subList(0, 3) : comments;
        DynamicListCommentAdapter adapter = new DynamicListCommentAdapter(context, list);
        // Each bind creates a new layout manager and adapter, replacing those from any earlier
        // bind.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserProfileNavigator.navigate(context, post, true);
            }
        });
        commentList.setAdapter(adapter);
    }
}
