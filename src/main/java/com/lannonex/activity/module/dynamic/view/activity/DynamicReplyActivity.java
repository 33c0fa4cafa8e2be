/*
 * Shows one comment, received as the "comment" parcelable extra, as a list header above a paged
 * list of its replies, with like controls and a reply prompt. initData fills the header and like
 * controls from the comment, builds the adapter over replyList and asks the presenter for page 1.
 * initListeners then wires the back, profile, like, reply-prompt, load-more and item taps, most of
 * which forward to the presenter. showReplies takes each loaded page, and updateLikeState and
 * setLikeStatus reset the like controls from outside. The page counter is shared: the load-more
 * listener raises it before each request, and showReplies puts it back to 1 on a fresh first page.
 */
package com.lannonex.activity.module.dynamic.view.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.dynamic.presenter.DynamicReplyPresenter;
import com.lannonex.activity.module.dynamic.view.adapter.ReplyDetailAdapter;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.likeanimation.LikeButtonView;
import com.lannonex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;

@PresenterBinding(DynamicReplyPresenter.class)
public class DynamicReplyActivity extends BaseActivity<DynamicReplyPresenter> {
    private ImageView backButton;
    private TextView titleView;
    /**
     * Created in initData only when a comment arrived, with headerView as its header; null
     * otherwise.
     */
    private ReplyDetailAdapter replyAdapter;
    private Comment comment; //传递过来的评论
    /**
     * The same list object is handed to the adapter, so it is changed in place and then the
     * adapter is notified.
     */
    private List<Comment> replyList = new ArrayList<>(); //二级回复列表
    private RecyclerView recyclerView;
    private TextView commentHint; //回复评论提示
    private View headerView;
    private CircleImageView avatarImage;
    private TextView userName;
    private TextView timeView;
    private TextView contentView;
    private ImageView previewImage;
    //点赞
    private LikeButtonView likeButton;
    private TextView likeCountView;
    /**
     * One-based number of the most recently requested reply page.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_reply;
    }

    @Override
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT > 19) {//android 4.4以后才支持沉侵状态栏，设置titlebar距离顶部的高度
            BarUtils.setTranslucentStatusBar(this, 0, findViewById(R.id.layout_header), true);
        } else {
            super.initStatusBar();
        }
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.iv_title_back);
        titleView = findViewById(R.id.tv_title);
        commentHint = findViewById(R.id.tv_comment_hint);
        recyclerView = findViewById(R.id.recycler_view);
        headerView = LayoutInflater.from(this).inflate(R.layout.view_detail_reply_header, null);//评论
        avatarImage = headerView.findViewById(R.id.iv_user_avatar);
        userName = headerView.findViewById(R.id.tv_user_name);
        timeView = headerView.findViewById(R.id.tv_time);
        contentView = headerView.findViewById(R.id.tv_content);
        likeButton = findViewById(R.id.likeBtn);
        likeCountView = findViewById(R.id.tv_detail_like);
        previewImage = findViewById(R.id.iv_preview_image);
    }

    @Override
    protected void initData() {
        comment = getIntent().getParcelableExtra("comment");
        if (!CollectionUtils.isEmpty(comment)) {
            // The false flag marks a fresh load, so showReplies clears the list and resets page
            // for it.
            getPresenter().loadReplies("", comment.getId(), 1, false);
            titleView.setText(String.format(getString(R.string.title_reply_num_formatter), comment.getReplyNum()));
            // NumberUtils.toLong returns 0 for a null or non-numeric createTime, so such a value
            // reaches formatTime as 0.
            timeView.setText(UrlUtils.formatTime(NumberUtils.toLong(comment.getCreateTime())));

            User user = comment.getSender();
            ImageLoader2.getInstance().display(UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getId())), avatarImage, imageOptions);
            commentHint.setText("回复 " + user.getNickName());
            userName.setText(user.getNickName());
            // The presenter is cast to ActionListener, so it must implement that interface or this
            // line throws ClassCastException.
            replyAdapter = new ReplyDetailAdapter(replyList, (ActionListener) getPresenter());
            contentView.setText(comment.getQuality());
            // The header goes in as the adapter's first row, so reply rows follow it.
            replyAdapter.setHeaderView(headerView);

            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(replyAdapter);

            //点赞
            likeButton.setChecked(comment.isLiked());
            // A count shows only when liked, for example likedNum "25" gives formatCount(25); when
            // not liked the generic like label shows instead.
            likeCountView.setText(comment.isLiked() ? UrlUtils.formatCount(NumberUtils.toInt(comment.getLikedNum())) : getString(R.string.activity_zan));
            likeCountView.setSelected(comment.isLiked());
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sender is read at click time and the profile only opens if the guard passes.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = comment.getSender();
                if(!CollectionUtils.isEmpty(user)) {
                    UserProfileNavigator.openProfile(DynamicReplyActivity.this, NumberUtils.toLong(user.getId()), user.getNickName());
                }
            }
        });

        likeButton.setLikeBtnOnClickListener(new LikeButtonView.LikeBtnOnClickListener() {
            @Override
            public void onClick(boolean newState) {
                onClickZan(newState);
            }
        });

        commentHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards action 1003 with the parent comment as its data.
                getPresenter().performAction(1003, null, comment, null);
            }
        });

        // Uses replyAdapter, so initData must already have created it from a comment.
        replyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter rises before the request, so the first load-more asks for page 2.
                page++;
                getPresenter().loadReplies("", comment.getId(), page, true);
            }
        }, recyclerView);

        replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the adapter's position unchanged, with the parent comment as context.
                getPresenter().performItemAction(position, 1004, comment);
            }
        });
    }

    private void onClickZan(boolean newState) {
        // A negative stored count counts as invalid and sends nothing; the login check may also
        // stop the tap.
        if (CollectionUtils.isEmpty(comment) || NumberUtils.toInt(comment.getLikedNum()) < 0) return;
        if (!AppUtils.UserSession.checkLogin(this)) {
            return;
        }
        // Only the display changes after the request; comment's likedNum is not written here, so
        // each tap starts again from the stored value. For example "7" shows 8 on like, and the
        // label on unlike.
        getPresenter().likeComment(comment);
        int likeNum = NumberUtils.toInt(comment.getLikedNum());
        likeNum = newState ? likeNum + 1 : (likeNum > 0 ? likeNum - 1 : likeNum);
        likeCountView.setText(newState ? String.valueOf(likeNum) : getString(R.string.activity_zan));
    }

    public void updateLikeState(boolean newState) { //是否取消点赞
        if (CollectionUtils.isEmpty(likeButton) || CollectionUtils.isEmpty(comment) || CollectionUtils.isEmpty(likeCountView)) {
            return;
        }
        // newState means the like is being cancelled: likedNum "3" with true gives 2 and unliked,
        // with false gives 4 and liked. The new count is written back as a string.
        int likeNum = NumberUtils.toInt(comment.getLikedNum());
        likeNum = newState && likeNum > 0 ? likeNum - 1 : likeNum + 1;
        comment.setLikedNum(likeNum + "");
        comment.setLiked(!newState);
        likeButton.setChecked(newState ? false : true);
        likeCountView.setText(comment.isLiked() ? UrlUtils.formatCount(likeNum) :
                getString(R.string.activity_zan));
        likeCountView.setSelected(comment.isLiked());
    }

    public void setLikeStatus(boolean isLiked) {
        if (CollectionUtils.isEmpty(likeButton) || CollectionUtils.isEmpty(comment) || CollectionUtils.isEmpty(likeCountView)) {
            return;
        }

        likeButton.setChecked(isLiked);
        comment.setLiked(isLiked);
        // Unlike updateLikeState, the count text is set whatever isLiked is, using formatNumber.
        likeCountView.setText(UrlUtils.formatNumber(NumberUtils.toInt(comment.getLikedNum())));
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public List<Comment> getReplyList(){
        return replyList;
    }

    /**
     * An empty or null page ends load-more and leaves the list untouched. A non-empty first page
     * replaces the list and load-more goes on from it; a load-more page is appended.
     */
    public void showReplies(boolean isLoadMore,List<Comment> comments) {
        // With no adapter (no comment was passed), incoming pages are ignored.
        if(CollectionUtils.isEmpty(replyAdapter)){
            return;
        }
        if(CollectionUtils.isEmpty(comments)){
            // An empty page stops further load-more requests; page keeps its raised value.
            replyAdapter.loadMoreEnd();
        }else{
            if(!isLoadMore){
                // A fresh first page replaces everything and restarts paging from 1.
                page=1;
                replyList.clear();
            }
            replyList.addAll(comments);
            replyAdapter.notifyDataSetChanged();
            // Lets the adapter request the next page again.
            replyAdapter.loadMoreComplete();
        }
    }

    /**
     * Redraws rows after entries of replyList have been changed in place.
     */
    public void refreshAdapter(){
        if(replyAdapter!=null){
            replyAdapter.notifyDataSetChanged();
        }
    }
}
