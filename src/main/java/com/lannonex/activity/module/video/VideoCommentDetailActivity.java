/*
 * Shows one comment and the paged replies beneath it, and lets the user post a reply from a bottom
 * input bar. Each page load zips the comment detail and one page of replies into a single list. It
 * splits each body into text and images, appends the list to the adapter, and decides from
 * totalCount whether more pages remain. A successful reply bumps totalCount and appends the reply
 * locally only when the list already reaches the last page.
 */
package com.lannonex.activity.module.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseBottomInputActivity;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.mixture.MixtureCommentBean;
import com.lannonex.activity.bean.mixture.MixtureCommentEntityBean;
import com.lannonex.activity.bean.mixture.ReplyBean;
import com.lannonex.activity.bean.mixture.SubReplyResultBean;
import com.lannonex.activity.module.mixture.adapter.CommentDetailAdapter;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.NumberFormatUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.CommentLoadMoreView;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentDetailActivity extends BaseBottomInputActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.rv_video_comment)
    RecyclerView rv_video_comment;

    /**
     * The list handed to the adapter, which appends each loaded page to it.
     */
    List<MixtureCommentBean> comments = new ArrayList<>();
    CommentDetailAdapter adapter;
    /**
     * Page numbers start at 1. onLoadMoreRequested increments the page before loading, and a
     * failed later page decrements it.
     */
    int page = 1;
    List<ReplyBean> replies = new ArrayList<>();
    /**
     * Read from intent extras with 0 as the default, and sent with every detail, reply-list and
     * post request.
     */
    Long subId;
    Long replyId;
    String type;
    String subType;
    String title;
    int position;
    /**
     * Filled lazily from UserSession after the first successful reply, then reused for later
     * replies.
     */
    UserInfo currentUser;
    /**
     * Compared against submitted content. When it is null or empty, that check is skipped.
     */
    private String replyHint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout manager is set here, and the adapter is attached in initUi.
        rv_video_comment.setLayoutManager(new LinearLayoutManager(this));
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initUi() {
        super.initUi();
        subType = getIntent().getStringExtra("subType");
        subId = getIntent().getLongExtra("subId", 0L);
        replyId = getIntent().getLongExtra("replyId", 0L);
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        setToolbarTitle(title);
        setBackIcon();
        // The adapter wraps the same comments list that addData later appends to.
        adapter = new CommentDetailAdapter(comments);
        adapter.openLoadAnimation();
        rv_video_comment.setAdapter(adapter);
        adapter.setLoadMoreView(new CommentLoadMoreView());
        // Scrolling to the end of rv_video_comment triggers onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rv_video_comment);
        loadComments(page);
    }

    /**
     * Total number of replies the server reports. It is set in the zip function on each page load
     * and incremented after each successful reply. Paging compares it with page × 20.
     */
    int totalCount;

    public void loadComments(final int pageNum) {
        // Waits for both the comment detail and one reply page, then emits a single list with the
        // detail first on page 1 only. The reply order argument is 2 for subType "tt" and 1 otherwise.
        addDisposable(Observable.zip(ApiClient.getInstance().getCommentDetail(subType, subId, replyId).compose(new ResultTransformer<MixtureCommentBean>())
                , ApiClient.getInstance().getReplyList(subType, subId, replyId, pageNum, "tt".equals(subType) ? 2 : 1)
                        .compose(new ResultTransformer<MixtureCommentEntityBean>()),
                new BiFunction<MixtureCommentBean, MixtureCommentEntityBean, List<MixtureCommentBean>>() {
                    @Override
                    public List<MixtureCommentBean> apply(MixtureCommentBean comment, MixtureCommentEntityBean replyPage) throws Exception {
                        // The detail request runs on every page, but its result is added only on
                        // page 1, so the parent comment appears once, at the top.
                        List<MixtureCommentBean> entityBeen = new ArrayList<>();
                        if (pageNum == 1) entityBeen.add(comment);
                        entityBeen.addAll(replyPage.getEntityList());
                        totalCount = replyPage.getTotalCounts();
                        return entityBeen;
                    }
                })
                .doOnNext(new Consumer<List<MixtureCommentBean>>() {
                    @Override
                    public void accept(List<MixtureCommentBean> mixtures) throws Exception {
                        // Split each body into text and image parts
                        for (int i = 0; i < mixtures.size(); i++) {
                            // Pieces that are empty or a single space are dropped. Image pieces
                            // become ImageBean entries, and the remaining pieces are concatenated
                            // with no separator. For example, "hi", " ", an image piece and
                            // "there" give the content "hithere" and one image.
                            String[] info = NumberFormatUtils.splitBody(mixtures.get(i).getBody());
                            List<ImageBean> list = new ArrayList<>();
                            StringBuilder text = new StringBuilder();
                            for (int j = 0; j < info.length; j++) {
                                if (!TextUtils.isEmpty(info[j]) && !" ".equals(info[j])) {
                                    if (NumberFormatUtils.isImage(info[j]))
                                        list.add(NumberFormatUtils.toImageBean(info[j]));
                                    else {
                                        text.append(info[j]);
                                    }
                                }
                            }
                            mixtures.get(i).setContent(text.toString());
                            mixtures.get(i).setImages(list);
                        }
                    }
                })
                .compose(RxSchedulers.<List<MixtureCommentBean>>applySchedulers())
                .subscribeWith(new HttpCallbacks.ProgressObserver(this, true) {
                    @Override
                    public void onResult(Object o) {
                        handleComments((List) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first. A failed page 1 leaves page
                        // unchanged.
                        super.onError(e);
                        // A failed later page lets the footer retry the same page.
                        if (pageNum > 1) {
                            // Stepping back keeps the next onLoadMoreRequested on the same page.
                            // If page 3 fails, page returns to 2, and the next request raises it
                            // to 3 again.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }

                    public void handleComments(List<MixtureCommentBean> mixtrueCommentBeen) {
                        adapter.addData(mixtrueCommentBeen);
                        // With 20 replies per page: totalCount 0 shows the empty footer and ends
                        // loading with the load-more view hidden. If page 2 has totalCount 45,
                        // then 40 < 45, so more can load. If page 3 has 45, then 60 ≥ 45, so
                        // loading ends.
                        if (totalCount == 0) {
                            adapter.setFooterView(initImageList());
                            adapter.loadMoreEnd(true);
                        } else if (pageNum * 20 < totalCount) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd(false);
                        }
                        // Only the first successful load reveals the input bar. Focus and the
                        // keyboard are posted to run after the current UI work.
                        if (pageNum == 1) {
                            showInputViews();
                            inputEdit.post(new Runnable() {
                                @Override
                                public void run() {
                                    inputEdit.requestFocus();
                                    KeyboardUtils.showKeyboard(inputEdit);
                                }
                            });
                        }
                    }
                }));
    }


    /**
     * Inflates a fresh empty-state view with no parent each call, for use as the adapter footer.
     */
    protected View initImageList() {
        View empty = View.inflate(this, R.layout.comment_empty, null);
        return empty;
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadComments(page);
    }

    @Override
    public void submitCommentWithImages(String text, List<Media> medias) {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void submitComment(final String content) {
        // Content equal to the trimmed reply hint counts as empty, so a toast is shown and nothing
        // is sent.
        if (!TextUtils.isEmpty(replyHint) && content.equals(replyHint.trim())) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u56de\u590d\u5185\u5bb9!");
        } else {
            addDisposable(ApiClient.getInstance()
                    .postSubReply(subType, subId.longValue(), replyId.longValue(), content)
                    .compose(new ResultTransformer<SubReplyResultBean>())
                    .doOnNext(new Consumer<SubReplyResultBean>() {
                        @Override
                        public void accept(SubReplyResultBean o) throws Exception {
                            // Runs on the stream before the scheduler composition, and fetches the
                            // user only if it is not yet cached.
                            if (currentUser == null) currentUser = UserSession.getCurrentUserInfo();
                        }
                    })
                    .compose(RxSchedulers.<SubReplyResultBean>applySchedulers())
                    .subscribeWith(new HttpCallbacks.ProgressObserver(this) {
                        @Override
                        public void onResult(Object o) {
                            handleReply((SubReplyResultBean) o);
                        }

                        public void handleReply(SubReplyResultBean subReplyResultBean) {
                            ToastUtils.showToast("\u56de\u590d\u6210\u529f!");
                            // The success toast has already been shown. Any exception while
                            // updating the list is printed and swallowed.
                            try {
                                clearInput();
                                // The first reply swaps the empty-state footer for the
                                // load_comment layout.
                                if (totalCount == 0)
                                    adapter.setFooterView(getLayoutInflater().inflate(R.layout.load_comment, null));
                                totalCount++;
                                // The reply is appended only when the loaded pages already cover
                                // every reply. For example, page 1 with totalCount going from 19
                                // to 20 gives 20 ≥ 20, so it is appended. Going from 25 to 26
                                // gives 20 < 26, so it is left for a later page load.
                                if (page * 20 >= totalCount && subReplyResultBean.getResult() != null) {
                                    subReplyResultBean.getResult().setContent(content);
                                    // Sex and level come from the cached user. Without one, the
                                    // returned reply is added as the server sent it.
                                    if (currentUser != null) {
                                        subReplyResultBean.getResult().setSex(currentUser.getUser().getSex());
                                        subReplyResultBean.getResult().setLevelDesc(currentUser.getUser().getLevelDesc());
                                    }
                                    adapter.addData(subReplyResultBean.getResult());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
