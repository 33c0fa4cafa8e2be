/*
 * Shows the user's videos in a paged three-column grid, with two tabs: uploads (listType 1001) and
 * favourites (listType 1002). The presenter does the loading. This activity holds the paging state
 * (page, listType), the posts list and the adapter, and exposes them through getters. Switching
 * tabs resets page to 1, clears posts and reloads, while scrolling to the end increments page and
 * loads again. A tapped post opens only if it is approved and has a play URL. If the URL is
 * missing, a locally saved "path;width;height" entry is tried first. An edit toggle switches the
 * adapter's edit mode, and back press leaves edit mode before leaving the screen.
 */
package com.lannonex.activity.module.video;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.video.adapter.VideoUserListAdapter;
import com.lannonex.activity.module.video.presenter.VideoUserPresenter;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.widget.LoadingDialog;
import com.lannonex.activity.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 我的视频
 */
@PresenterBinding(VideoUserPresenter.class)
public class VideoUserActivity extends BaseActivity<VideoUserPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These views are null until the view binder's bind() runs.
     */
    @Bind(R.id.rl_back)
    protected RelativeLayout rlBack;
    @Bind(R.id.gv_video)
    protected RecyclerView gvVideo;
    @Bind(R.id.tv_video_user_edit)
    protected TextView gvVideoUserEdit;
    @Bind(R.id.ly_title_back)
    protected ImageView lyTitleBack;
    @Bind(R.id.rl_empty)
    protected RelativeLayout rlEmpty;
    @Bind(R.id.iv_empty)
    protected ImageView ivEmpty;
    @Bind(R.id.tv_upload)
    protected TextView tvUpload;
    @Bind(R.id.tv_empty)
    protected TextView tvEmpty;
    @Bind(R.id.rl_mine)
    protected RelativeLayout rlMine;
    @Bind(R.id.tv_mine)
    protected TextView tvMine;
    @Bind(R.id.rl_fav)
    protected RelativeLayout rlFav;
    @Bind(R.id.tv_fav)
    protected TextView tvFav;

    /**
     * Built over posts, which item clicks also index into, so both must describe the same order.
     */
    private VideoUserListAdapter adapter;
    private ArrayList<Post> posts = new ArrayList<>();
    /**
     * Holds the last tapped post; the click handler may write a local play URL and size into its
     * video.
     */
    private Post selectedPost = new Post();
    private boolean editMode = false;
    /**
     * One-based page number: reset to 1 on tab switch and raised by one for each load-more
     * request.
     */
    private int page = 1;
    /**
     * 1001 is the uploads tab and 1002 the favourites tab; it decides the empty-view text and the
     * upload button.
     */
    private int listType = 1001;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getListType() {
        return listType;
    }

    public VideoUserListAdapter getVideoAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_user;
    }

    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    protected void initViews() {
        // The span count here and the first argument of the decoration below are both 3 and must
        // match for even spacing.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        gvVideo.setLayoutManager(gridLayoutManager);
        final GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, 1, 10, 10);
        gvVideo.addItemDecoration(gridSpacingItemDecoration);
        // Assumes the presenter implements ActionListener; the cast fails at startup if it does
        // not.
        adapter = new VideoUserListAdapter(posts, (ActionListener) getPresenter(), 0);
        adapter.openLoadAnimation(1);
        adapter.setOnLoadMoreListener(this, gvVideo);
        gvVideo.setAdapter(adapter);
        // The uploads tab starts selected, matching the initial listType of 1001.
        tvMine.setSelected(true);
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    protected void initData() {
        getPresenter().loadData();
        getPresenter().loadVideos(true);
    }

    @Override
    protected void initListeners() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(true);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside posts, for example clicks arriving after a tab switch
                // has cleared the list.
                if (position < 0 || position >= posts.size())
                    return;
                selectedPost = posts.get(position);
                if (!selectedPost.getVideo().isApproved()) {
                    ToastUtils.show(activity, "该视频审核未通过~");
                } else {
                    // 没有视频地址时，尝试使用本地保存的视频信息（路径;宽;高）
                    if (StringUtils.isEmpty(selectedPost.getVideo().getPlayUrl())) {
                        // For an entry such as "/sdcard/v.mp4;720;1280", the path becomes the play
                        // URL, the width 720 and the height 1280. A number that does not parse
                        // gives 0. The post is changed in place, so later taps find the URL
                        // already set.
                        String videoResponse = AppUtils.UserSession.getLocalVideoInfo(selectedPost.getId());
                        if (!StringUtils.isEmpty(videoResponse) && videoResponse.contains(";")) {
                            List<String> list = Arrays.asList(videoResponse.split(";"));
                            // Needs at least three parts; any parts after the third are ignored.
                            if (list.size() >= 3) {
                                File file = new File(list.get(0));
                                // If the saved file is gone, the URL stays empty and the "still
                                // generating" toast below is shown.
                                if (file.exists() && file.isFile()) {
                                    selectedPost.getVideo().setPlayUrl(list.get(0));
                                    selectedPost.getVideo().setWidth(NumberUtils.toInt(list.get(1)));
                                    selectedPost.getVideo().setHeight(NumberUtils.toInt(list.get(2)));
                                    LogUtils.debug("<<<<<<<<" + NumberUtils.toInt(list.get(1)) + "<<<<<<<" + NumberUtils.toInt(list.get(2)));
                                }
                            }
                        }
                    }
                    if (StringUtils.isEmpty(selectedPost.getVideo().getPlayUrl())) {
                        ToastUtils.show(activity, "视频后台生成中~");
                    } else {
                        getPresenter().openVideoDetail(VideoUserPresenter.ActivityType.ACTIVITY_VIDEODETAILS, selectedPost, position, listType);
                    }
                }

            }
        });
        gvVideoUserEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between "编辑" (edit) and "取消" (cancel) and passes the new state to
                // the adapter.
                editMode = !editMode;
                gvVideoUserEdit.setText(editMode ? "取消" : "编辑");
                adapter.setEditMode(editMode);
            }
        });
        rlFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected tab does nothing, so the list is not reloaded
                // twice.
                if (!tvFav.isSelected()) {
                    tvFav.setSelected(true);
                    tvMine.setSelected(false);
                    page = 1;
                    listType = 1002;
                    // Clearing before the reload keeps posts from the other tab out of the new
                    // list.
                    posts.clear();
                    adapter.notifyDataSetChanged();
                    getPresenter().loadData();
                }

            }
        });
        rlMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvMine.isSelected()) {
                    tvMine.setSelected(true);
                    tvFav.setSelected(false);
                    page = 1;
                    listType = 1001;
                    posts.clear();
                    adapter.notifyDataSetChanged();
                    getPresenter().loadData();
                }
            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only if both the login check and the posting permission
                // check pass.
                if (AppUtils.UserSession.checkLogin(VideoUserActivity.this) && AppUtils.UserSession.checkCanPost(VideoUserActivity.this)) {
                    UserProfileNavigator.open(activity);
                }
            }
        });
        rlEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page and listType, which are left unchanged.
                getPresenter().loadData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode; a second one closes the screen.
        if (editMode) {
            editMode = !editMode;
            gvVideoUserEdit.setText(editMode ? "取消" : "编辑");
            adapter.setEditMode(editMode);
        } else {
            super.onBackPressed();
        }
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void refreshList() {
        if (CollectionUtils.isNotNull(adapter))
            adapter.notifyDataSetChanged();
    }

    /**
     * 切换空视图显示
     */
    public void showEmptyView(boolean show) {
        if (CollectionUtils.isNull(rlEmpty))
            return;
        // The empty view and the grid always have opposite visibility.
        rlEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        gvVideo.setVisibility(show ? View.GONE : View.VISIBLE);
        // When offline, the no-network message is shown on both tabs. When online, the upload
        // button appears only on the uploads tab.
        if (!NetworkUtils.isConnected()) {
            tvUpload.setVisibility(View.GONE);
            ivEmpty.setImageResource(R.drawable.mop_ic_empty);
            tvEmpty.setText(getString(R.string.no_network));
        } else {
            tvUpload.setVisibility(listType == 1001 ? View.VISIBLE : View.GONE);
            ivEmpty.setImageResource(listType == 1001 ? R.drawable.mop_ic_video_empty_mine : R.drawable.mop_ic_empty);
            tvEmpty.setText(listType == 1001 ? "还没有上传的视频~" : "没有喜爱的视频~");
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is raised before loading, so the first load-more after a reset asks for page 2.
        page++;
        getPresenter().loadData();
    }

    public void setMineCount(int count) {
        if (CollectionUtils.isNull(tvMine))
            return;
        // A count of 5 shows "上传(5)"; setFavCount below does the same for the favourites label.
        tvMine.setText("上传(" + count + ")");
    }

    public void setFavCount(int count) {
        if (CollectionUtils.isNull(tvFav))
            return;
        tvFav.setText("喜爱(" + count + ")");
    }

    LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing while the activity is being destroyed. The
        // reference is then dropped, so any later showLoading() or hideLoading() call does
        // nothing.
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    public void showLoading() {
        // Both checks keep repeated calls from showing the dialog twice; hideLoading mirrors this.
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
