/*
 * Shows one video post with its comments below it, in a RecyclerView whose first row is a header
 * view inflated from head_video_comment. initData builds the layout manager, the comment adapter
 * and the header. initUi then reads the "id" extra, turns the refresh spinner on, and starts the
 * detail request and the first comment request. initListener attaches item clicks.
 * Pull-to-refresh, load-more and a successful submitComment all request comments through
 * loadComments, and initData must run before initUi and initListener because both use objects it
 * creates.
 */
package com.lannonex.activity.module.video;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseBottomInputActivity;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.video.MediaBean;
import com.lannonex.activity.bean.video.VideoBean;
import com.lannonex.activity.bean.video.VideoCommentBean;
import com.lannonex.activity.module.video.adapter.CommentAdapter;
import com.lannonex.activity.module.video.adapter.MediaAdapter;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Refresh callback onRefresh() restarts comments from the first page; onLoadMoreRequested() requests with the current
 * lastCommentId.
 */
public class VideoDetailActivity extends BaseBottomInputActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    MediaAdapter mediaAdapter;
    CommentAdapter commentAdapter;
    CommentAdapter relatedAdapter;
    LinearLayoutManager layoutManager;

    TextView contentText;
    RecyclerView coverList;
    TextView postTime;
    TextView userName;
    ImageView sexIcon;
    TextView levelText;
    TextView commentNum;
    TextView shareNum;
    TextView upNum;
    TextView tagText;

    RoundedImageView avatar;
    RecyclerView hotCommentList;

    List<MediaBean> mediaBeans = new ArrayList<>();
    /**
     * Passed to CommentAdapter in initData as its item list.
     */
    List<VideoCommentBean> commentBeans = new ArrayList<>();
    
    /**
     * Read from the "id" extra in initUi; it is 0 when the extra is missing.
     */
    Long videoId;
    /**
     * Starts as null, so the comment request made from initUi sends a null comment id, as
     * onRefresh does after clearing it.
     */
    Long lastCommentId;

    /**
     * Read from the "tag" extra in initData, and 0 when that extra is absent.
     */
    int tag;
    @Bind(R.id.rv_video_detail)
    RecyclerView rv_video_detail;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Kept in a field because scrollToPosition reads the visible positions from it.
        layoutManager = new LinearLayoutManager(this);
        rv_video_detail.setLayoutManager(layoutManager);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47,223,189));
        tag = getIntent().getIntExtra("tag", 0);

        commentAdapter = new CommentAdapter(commentBeans, "NEW_COMMENT");
        commentAdapter.openLoadAnimation();

        // Passing the list's parent as root with attachToRoot false gives the header layout params
        // from that parent without adding the header to it. The header is attached later through
        // addHeaderView.
        View header = getLayoutInflater().inflate(R.layout.head_video_comment, (ViewGroup) rv_video_detail.getParent(), false);
        LinearLayout ll_video_head_detail = (LinearLayout) header.findViewById(R.id.ll_video_head_detail);
        // The cast holds only if ll_video_head_detail sits inside a LinearLayout in
        // head_video_comment. The margins set 15 dp, converted to pixels, on the left and right
        // and zero at the top and bottom.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)ll_video_head_detail.getLayoutParams();
        layoutParams.setMargins(com.lannonex.activity.utils.DensityUtils.dp2px(15f),0,com.lannonex.activity.utils.DensityUtils.dp2px(15f),0);
        ll_video_head_detail.setLayoutParams(layoutParams);
        avatar = (RoundedImageView) header.findViewById(R.id.iv_user_avatar);
        contentText = (TextView) header.findViewById(R.id.tv_video_content);
        coverList = (RecyclerView) header.findViewById(R.id.rv_video_cover);
        postTime = (TextView) header.findViewById(R.id.tv_post_time);
        userName = (TextView) header.findViewById(R.id.tv_user_name);
        sexIcon = (ImageView) header.findViewById(R.id.iv_sex);
        levelText = (TextView) header.findViewById(R.id.tv_lv);
        commentNum = (TextView) header.findViewById(R.id.tv_comment_num);
        shareNum = (TextView) header.findViewById(R.id.tv_share_num);
        upNum = (TextView) header.findViewById(R.id.tv_up_unm);
        tagText = (TextView) header.findViewById(R.id.tv_tag);

        hotCommentList = (RecyclerView) header.findViewById(R.id.rv_video_hot_comment);
        hotCommentList.setLayoutManager(new LinearLayoutManager(this));
        // As a header this view takes adapter position 0, so comment rows follow it.
        commentAdapter.addHeaderView(header);
        // Load-more callbacks for rv_video_detail arrive at onLoadMoreRequested.
        commentAdapter.setOnLoadMoreListener(this, rv_video_detail);

        rv_video_detail.setAdapter(commentAdapter);

    }

    @Override
    public void initUi() {
        super.initUi();
        videoId = getIntent().getLongExtra("id", 0);
        setBackIcon();
        setToolbarTitle("详情");
        setRightIcon(R.drawable.tag_op, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rv_video_detail.smoothScrollToPosition(0);
        scrollToPosition(0);
        // The spinner is shown before either request starts.
        swipeLayout.setRefreshing(true);
        // The detail and comment requests run independently. loadComments reads the videoId field,
        // so it has to follow the assignment above.
        loadVideoDetail(videoId);
        loadComments(lastCommentId);
    }


    @Override
    public void initListener() {
        super.initListener();
        // Needs the commentAdapter built in initData. Row taps go to a CommentClickListener that
        // holds this activity.
        commentAdapter.setOnItemClickListener(new CommentClickListener(this));

    }

    @Override
    public void submitComment(String content) {
        // The server's message is toasted whatever its code, and only code 200 clears the input
        // and reloads the comments from the first page through onRefresh. A failed request toasts
        // the exception's message instead.
        addDisposable(ApiClient.getInstance().addVideoComment(videoId, content)
                .compose(RxSchedulers.<HttpResult<Object>>applySchedulers())
                .subscribe(new Consumer<HttpResult<Object>>() {
                    @Override
                    public void accept(HttpResult<Object> result) {
                        ToastUtils.show(result.getMsg());
                        if (result.getCode() == 200) {
                            clearInput();
                            onRefresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                }));
    }

    @Override
    public void submitCommentWithImages(String text, List<Media> medias) {

    }

    // Jumps straight to positions outside the visible range, otherwise scrolls the child to the top.
    private void scrollToPosition(int position) {
        // Both calls return RecyclerView.NO_POSITION (-1) when nothing is laid out. In that case
        // position 0 fails both comparisons and takes the last branch.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisiblePosition) {
            rv_video_detail.scrollToPosition(position);
        } else if (position <= lastVisiblePosition) {
            // The child index is relative to the first attached child. For example, position 5
            // with the first visible position at 3 reads child 2.
            int y = rv_video_detail.getChildAt(position - firstVisiblePosition).getTop();
            // A positive top moves the content up by that many pixels, which brings the child to
            // the list's top edge.
            rv_video_detail.scrollBy(0, y);
        } else {
            rv_video_detail.scrollToPosition(position);
        }
    }


    @Override
    public void onShare() {
    }

    public void loadVideoDetail(Long videoId) {
        // ResultTransformer turns the response into a VideoBean stream. That stream then goes
        // through RxSchedulers.applySchedulers and is delivered to a VideoDetailSubscriber that
        // holds this activity.
        addDisposable(ApiClient.getInstance().getVideoDetail(videoId)
                .compose(new ResultTransformer<VideoBean>())
                .compose(RxSchedulers.<VideoBean>applySchedulers())
                .subscribeWith(new VideoDetailSubscriber(this)));
    }


    public void loadComments(Long commentId) {
        // The video comes from the videoId field rather than a parameter. The same commentId goes
        // both to the request and to the CommentListSubscriber, so a null id reaches the
        // subscriber as null.
        addDisposable(ApiClient.getInstance().getVideoComments(videoId, commentId)
                .compose(new ResultTransformer<List<VideoCommentBean>>())
                .compose(RxSchedulers.<List<VideoCommentBean>>applySchedulers())
                .subscribeWith(new CommentListSubscriber(this, commentId)));
    }

    @Override
    public void onRefresh() {
        lastCommentId = null;
        loadComments(lastCommentId);
    }

    @Override
    public void onLoadMoreRequested() {
        loadComments(lastCommentId);
    }


}
