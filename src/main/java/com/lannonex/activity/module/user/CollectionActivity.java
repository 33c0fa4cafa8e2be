/*
 * Shows a paged list of posts in one of three modes, chosen by the "type" intent extra: the user's
 * own posts, reading history, or collected posts. Pull-to-refresh sets page to 1 and calls
 * loadPosts, and the adapter's load-more callback advances page and calls it again. loadPosts'
 * callbacks then replace or append the data, set the adapter's load-more state and roll page back
 * when a later page fails. Reading history also has an edit mode, toggled from the toolbar, in
 * which taps select posts and the bottom buttons open a confirmation dialog.
 */
package com.lannonex.activity.module.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerUserPost;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.user.api.UserApi;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * RequestLoadMoreListener lets the adapter ask for the next page, so SmartRefreshLayout is left
 * with pull-to-refresh only.
 */
public class CollectionActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.rv_collection)
    RecyclerView rv_collection;

    @Bind(R.id.title_select)
    RadioGroup title_select;

    @Bind(R.id.left_line)
    View left_line;

    @Bind(R.id.right_line)
    View right_line;

    @Bind(R.id.bottom_ll)
    LinearLayout bottom_ll;

    @Bind(R.id.tv_toolbar_rigth)
    TextView tv_toolbar_rigth;

    @Bind(R.id.clear_btn)
    Button clear_btn;

    @Bind(R.id.delete_btn)
    Button delete_btn;

    /**
     * Looked up by id in initData rather than bound, so it is null until initData runs.
     */
    SmartRefreshLayout refreshLayout;
    PostAdapter postAdapter;
    List<Post> posts = new ArrayList<>();
    /**
     * 1-based number of the most recently requested page: refresh sets it to 1, load-more
     * increments it, and a failed later page decrements it again.
     */
    int page = 1;
    /**
     * The mode from the intent: "post", "read" and "collection" each pick a title, toolbar setup
     * and empty-view text, and the value is sent with every request.
     */
    String type;
    Long uid;
    String userName = "";
    int sex;
    String levelDesc = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setTranslucentForImageView(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        rv_collection.setLayoutManager(new LinearLayoutManager(this));
        //刷新
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srlRefreshLayout);
        // Paging comes from the adapter's load-more listener, so the layout's own load-more and
        // auto load-more are switched off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initUi() {
        type = getIntent().getStringExtra("type");
        setBackIcon();
        // Only "read" shows the tab group, its left underline and the edit toggle; "post" and
        // "collection" hide the toggle, and any other value leaves the layout's defaults.
        if ("post".equals(type)) {
            setToolbarTitle("我的帖子");
            tv_toolbar_rigth.setVisibility(View.INVISIBLE);
        } else if ("read".equals(type)) {
            setToolbarTitle("浏览记录");
            left_line.setVisibility(View.VISIBLE);
            title_select.setVisibility(View.VISIBLE);
            tv_toolbar_rigth.setVisibility(View.VISIBLE);
            tv_toolbar_rigth.setText("编辑");
        } else if ("collection".equals(type)) {
            setToolbarTitle("我的收藏");
            tv_toolbar_rigth.setVisibility(View.INVISIBLE);
        }
        // User info arrives asynchronously and only fills uid, userName, sex and levelDesc; a null
        // info or user record shows a re-login toast instead.
        addDisposable(UserSession.getUserInfo()
                .compose(RxSchedulers.<UserInfo>transformer())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onNext(Object userData) {
                        setUserInfo((UserInfo) userData);
                    }

                    public void setUserInfo(UserInfo userInfo) {
                        if (userInfo != null && userInfo.getUser() != null) {
                            uid = userInfo.getUser().getUid();
                            userName = userInfo.getUser().getUserName();
                            sex = userInfo.getUser().getSex();
                            levelDesc = userInfo.getUser().getLevelDesc();
                        } else {
                            ToastUtils.show("请重新登录！");
                        }
                    }
                }));
        postAdapter = new PostAdapter(this, posts);
        postAdapter.setOnLoadMoreListener(this, rv_collection);
        rv_collection.setAdapter(postAdapter);
        // Starts the first load through the refresh animation; the load itself runs in the refresh
        // listener set in initListener.
        resetPaging();
    }


    @Override
    public void initListener() {

        // The refresh callback sets page back to 1 and loads it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadPosts();
            }
        });

        postAdapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, AdsLocationPoint point) {
                Post post = (Post) adapter.getItem(position);
                if (post != null) {
                    // In edit mode a tap only flips the post's selection and redraws the list;
                    // outside it, the post is passed to UserProfileNavigator.open.
                    if (((PostAdapter) adapter).getShowImages()) {
                        post.setSelected(!post.isSelected());
                        adapter.notifyDataSetChanged();
                    } else {
                        // In "post" mode, a post whose isResponse is false is not opened. Its
                        // status picks the toast: "0" gives the in-review message, and any other
                        // value, null included, gives the not-approved one.
                        if ("post".equals(type) && post.isResponse() == false) {
                            String content = "";
                            if (StringUtils.equals("0", post.getStatus())) {
                                content = "帖子正在审核中~";
                            } else {
                                content = "帖子审核未通过~";
                            }
                            ToastUtils.show(CollectionActivity.this, content);
                            return;
                        }
                        UserProfileNavigator.open(CollectionActivity.this, post);
                    }
                }
            }
        });

        tv_toolbar_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode and makes the button label and bottom bar follow the new
                // state, so all three stay in step.
                postAdapter.setShowImages(!postAdapter.getShowImages());
                tv_toolbar_rigth.setText(postAdapter.getShowImages() ? "取消" : "编辑");
                bottom_ll.setVisibility(postAdapter.getShowImages() ? View.VISIBLE : View.GONE);
            }
        });

        title_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id into the child's position in the group: checking the second
                // child gives 1, which shows right_line and hides left_line.
                int radioButtonId = group.indexOfChild(group.findViewById(checkedId));
                left_line.setVisibility(radioButtonId == 0 ? View.VISIBLE : View.INVISIBLE);
                right_line.setVisibility(radioButtonId == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode before asking, so the dialog appears over the normal list.
                postAdapter.setShowImages(false);
                tv_toolbar_rigth.setText("编辑");
                bottom_ll.setVisibility(View.GONE);
                postAdapter.notifyDataSetChanged();
                initEmptyView("清除所有的浏览记录吗？");
            }
        });

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initEmptyView("清除已选中的浏览记录吗？");
            }
        });
    }

    /**
     * Shows a confirmation dialog with the given message. Cancel only dismisses it; confirm counts
     * the posts whose selected flag is set, logs that count and dismisses.
     */
    private void initEmptyView(String def) {
        new AlertDialog.Builder(this)
                .setMessage(def)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int c = 0;
                        for (Post post : (List<Post>) postAdapter.getData()) {
                            c = post.isSelected() ? c + 1 : c;
                        }
                        Log.e("packll", "select count = " + c);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Requests the current page for the current type. The callbacks read page again when they run,
     * so it decides whether the result replaces or appends the list.
     */
    public void loadPosts() {
        UserApi.getInstance()
                .getPosts(this, page, type, new RequestCallback<ServerUserPost, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> data, ServerUserPost base, Response response) {
                        hideRefresh();
                        // A non-empty page 1 replaces the adapter data and a non-empty later page
                        // is appended; an empty result leaves the data as it is.
                        if (!CollectionUtils.isEmpty(data)) {
                            if (page == 1) {
                                postAdapter.setNewData(data);
                            } else {
                                postAdapter.addData(data);
                            }
                        }

                        // An empty page 1 ends paging and shows the mode's empty view, an empty
                        // later page only ends paging, and any non-empty page lets the adapter ask
                        // for more.
                        if (page == 1 && CollectionUtils.isEmpty(data)) {
                            postAdapter.loadMoreEnd();
                            showEmptyView();
                        } else if (page != 1 && CollectionUtils.isEmpty(data)) {
                            postAdapter.loadMoreEnd();
                        } else {
                            postAdapter.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg, Response response, Exception e) {
                        hideRefresh();
                        // A failed page 1 shows the empty view. A failed later page steps page
                        // back so a retry asks for it again: failing on page 3 sets page to 2, and
                        // the next load-more raises it to 3.
                        if (page == 1) {
                            showEmptyView();
                        } else {
                            page--;
                            postAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void showEmptyView() {
        String def = "";
        // Picks the empty message by type, with a generic fallback for any other value, null
        // included.
        if (StringUtils.equals(type, "post")) {
            def = getString(R.string.no_post);
        } else if (StringUtils.equals(type, "read")) {
            def = getString(R.string.no_read);
        } else if (StringUtils.equals(type, "collection")) {
            def = getString(R.string.no_collection);
        } else {
            def = "暂无数据~";
        }
        setAdapterEmptyView(postAdapter, def);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadPosts();
    }

    public void resetPaging() {
        page = 1;
        // Triggers the refresh with no delay, a 250 ms animation and full drag rate; the refresh
        // listener then sets page and loads.
        refreshLayout.autoRefresh(0, 250, 1.0f);
    }
}
