/*
 * Lists the user's browsing history in pages from UserApi: posts when listType is 1, videos for
 * any other value. Pull-to-refresh resets page to 1, and adapter load-more raises it; both paths
 * fetch through loadHistory. In edit mode rows toggle a selection mark, and the bottom bar offers
 * clear-all or delete-selected, each confirmed in a dialog before the API call. Outcomes are
 * reported to updateListener as events 100 and 101. Setup order matters: refreshData in initView
 * needs refreshLayout from initData, and initListener needs the adapter that initView creates.
 */
package com.lannonex.activity.module.user.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerOtUserVideo;
import com.lannonex.activity.common.serverbean.ServerUserPost;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.user.api.UserApi;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.LogUtils;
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

public class ViewHistoryFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.rv_collection)
    RecyclerView rv_collection;
    @Bind(R.id.bottom_ll)
    LinearLayout bottom_ll;
    @Bind(R.id.clear_btn)
    TextView clear_btn;
    @Bind(R.id.delete_btn)
    Button delete_btn;
    @Bind(R.id.root_ll)
    LinearLayout root_ll;

    private PostAdapter adapter;
    /**
     * 1 selects the post-history endpoint and post navigation; any other value selects the video
     * endpoint and the video player navigation.
     */
    private int listType = 1;
    SmartRefreshLayout refreshLayout;
    private Context context;

    /**
     * 浏览历史编辑状态(显示选中的点)
     */
    public boolean editMode = false;

    int gender;

    /**
     * 用户信息
     */
    private String userName = "";
    private Long userId;
    private String levelDesc = "";

    /**
     * Chooses the empty-state text and, for "post", the moderation check on click; it starts as
     * "read".
     */
    private String tabType = "read";
    private List<Post> posts = new ArrayList<>();

    /**
     * Page number of the current or next request, starting at 1; refresh resets it and load-more
     * raises it.
     */
    int page = 1;

    /**
     * Receives 100 after a load or an empty state and 101 after clearing or deleting; it may be
     * null, and every call site checks for that.
     */
    public FragmentUpdateListener updateListener;

    public void setUpdateListener(FragmentUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the API calls, which cast it to Activity, so the fragment must be attached to
        // an Activity.
        this.context = context;
    }

    /**
     * Entering edit mode is refused with a toast when the adapter holds no rows; leaving edit mode
     * is always allowed. The return value tells the caller whether the mode changed. The method
     * requires the adapter to exist, so it must not be called before initView.
     */
    public boolean tryEnterEditMode(boolean editMode) {
        if (editMode && adapter.getData().size() <= 0) {
            ToastUtils.show("亲，还没有浏览记录哦！");
            return false;
        } else {
            this.editMode = editMode;
            applyEditMode();
            return true;
        }
    }

    /**
     * Unlike tryEnterEditMode, this tolerates being called before the adapter exists and reports
     * false.
     */
    public boolean hasData() {
        return adapter != null && adapter.getData().size() > 0;
    }

    private void applyEditMode() {
        adapter.setShowImages(editMode);
        bottom_ll.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is turned off while editing, so a refresh cannot replace the rows being
        // selected.
        refreshLayout.setEnableRefresh(!editMode);
        updateDeleteButton();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * event 100 follows a load, 101 follows clearing or deleting history
     */
    public interface FragmentUpdateListener {

        /**
         * data is a Boolean telling whether the list still has rows, e.g. 101 with true after a
         * partial delete and 101 with false once everything is gone.
         */
        void onUpdate(Fragment fragment, int listType, int event, Object data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_history;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //初始化Container
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srlRefreshLayout);
        rv_collection.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setEnableRefresh(true);
        // Paging comes from the adapter's own load-more callback, so the refresh layout's
        // load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, so loadHistory replaces the rows instead
                // of appending.
                page = 1;
                loadHistory();
            }
        });

        clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("清除所有的浏览记录吗？", null, null, true);
            }
        });

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected posts and their ids in one pass; the ids are joined with
                // commas for the server, while the Post objects are kept so the same rows can be
                // removed locally after success.
                List<Post> data = adapter.getData();
                List<Post> deleteData = new ArrayList<>();

                StringBuilder sb = new StringBuilder();
                for (Post post : data) {
                    if (post.isSelected()) {
                        sb.append(post.getId());
                        sb.append(",");
                        deleteData.add(post);
                    }
                }
                if (deleteData.size() == 0) {
                    ToastUtils.show("亲，请先选择删除条目哦~");
                } else {
                    // Drops the trailing comma, e.g. selected ids 5 and 9 build "5,9," and send
                    // "5,9".
                    String ids = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    showConfirmDialog("清除已选中的浏览记录吗？", ids, deleteData, false);
                }
            }
        });

        adapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, AdsLocationPoint point) {
                // getItem returns null for a position with no row, so the handler does nothing in
                // that case.
                Post post = (Post) adapter.getItem(position);
                if (post != null) {

                    // Edit mode is read from the adapter's image flag, which applyEditMode keeps
                    // equal to editMode.
                    if (((PostAdapter) adapter).getShowImages()) {
                        //处于编辑模式
                        post.setSelected(!post.isSelected());
                        adapter.notifyDataSetChanged();
                        updateDeleteButton();
                    } else {
                        // Posts not yet approved open nothing; status "0" is shown as under
                        // review, and any other status as rejected.
                        if ("post".equals(tabType) && !post.isApproved()) {
                            String message = StringUtils.equals("0", post.getStatus()) ? "帖子正在审核中~" : "帖子审核未通过~";
                            ToastUtils.showToast(context, message);
                        } else {
                            LogUtils.d("packll", "enum = " + post.getPostInfoEnum());
                            if (listType == 1) {
                                UserProfileNavigator.open(context, post);
                            } else {
                                // Videos open with the whole loaded list, the current page and the
                                // tapped position, so the player can continue from that row.
                                UserProfileNavigator.openVideos(
                                        context, (ArrayList<Post>) adapter.getData(), "type_video_watch", page, position);
                            }
                        }
                    }
                }
            }
        });

        adapter.setOnPostActionListener(new PostAdapter.OnPostActionListener() {
            @Override
            public void onAction() {
                updateDeleteButton();
            }
        });
    }

    /**
     * Relabels the delete button with the selected count, e.g. three selected rows give "删除(3)"
     * and none gives the plain "删除".
     */
    private void updateDeleteButton() {
        List<Post> listPost = adapter.getData();
        if (null == listPost) {
            return;
        }
        //选中数目
        int num = 0;

        for (Post post : listPost) {
            if (post.isSelected()) {
                num++;
            }
        }

        if (0 == num) {
            delete_btn.setText("删除");
        } else {
            delete_btn.setText("删除(" + num + ")");
        }
    }

    /**
     * ids and selected are only used for a selective delete; the clear-all path passes null for
     * both.
     */
    private void showConfirmDialog(String message, final String ids, final List<Post> selected, final boolean
            clearAll) {
        new android.app.AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the API call starts, so it does not stay
                        // open while the request runs.
                        dialog.dismiss();
                        if (clearAll) {
                            clearAllHistory();
                        } else {
                            deleteSelected(ids, selected);
                        }
                    }
                })
                .show();
    }

    private void clearAllHistory() {
        UserApi.getInstance().clearHistory(
                (Activity) context, listType, new RequestCallback<ServerCodeMsg, List<Post>>() {
                    @Override
                    public void onSuccess(
                            List<Post> list, ServerCodeMsg serverCodeMsg, okhttp3.Response response) {
                        // The rows are cleared only after the server confirms; on failure the list
                        // is left as it was and the server message is shown.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        if (updateListener != null) {
                            updateListener.onUpdate(
                                    ViewHistoryFragment.this, listType, 101, false);
                        }
                        // After the clear, showEmptyState also sends event 100 with false, so the
                        // listener receives 101 and then 100.
                        if (adapter.getData().size() == 0) {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(
                            String code, String msg, okhttp3.Response response, Exception exception) {
                        super.onFailure(code, msg, response, exception);
                        ToastUtils.show(msg);
                    }
                }
        );
    }

    private void deleteSelected(String ids, final List<Post> selected) {
        UserApi.getInstance().deleteHistory(
                (Activity) context, ids, listType, new RequestCallback<ServerCodeMsg, List<Post>>() {
                    @Override
                    public void onSuccess(
                            List<Post> list, ServerCodeMsg serverCodeMsg, okhttp3.Response response) {
                        List<Post> data = adapter.getData();
                        // Removes the same Post objects that were collected at click time, matched
                        // by List.remove, so only confirmed deletions disappear from the list.
                        for (Post post : selected) {
                            data.remove(post);
                        }
                        adapter.notifyDataSetChanged();
                        // An emptied list shows the empty state and reports 101 with false;
                        // otherwise 101 with true reports that rows remain.
                        if (adapter.getData().size() == 0) {
                            showEmptyState();
                            if (updateListener != null) {
                                updateListener.onUpdate(
                                        ViewHistoryFragment.this, listType, 101, false);
                            }
                        } else {
                            if (updateListener != null) {
                                updateListener.onUpdate(
                                        ViewHistoryFragment.this, listType, 101, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            String code, String msg, okhttp3.Response response, Exception exception) {
                        super.onFailure(code, msg, response, exception);
                        ToastUtils.show(msg);
                    }
                }
        );
    }

    @Override
    public void initView() {
        // Loads the logged-in user's details off the main thread and stores them in the fields;
        // missing user data only shows a re-login toast and does not stop the list from loading.
        addDisposable(
                UserSession.getUserInfo()
                        .compose(RxSchedulers.<UserInfo>applySchedulers())
                        .subscribeWith(
                                new BaseSubscriber() {
                                    @Override
                                    public void onNext(Object userInfo) {
                                        handleUserInfo((UserInfo) userInfo);
                                    }

                                    public void handleUserInfo(UserInfo userInfo) {
                                        if (userInfo != null && userInfo.getUser() != null) {
                                            userId = userInfo.getUser().getUid();
                                            userName = userInfo.getUser().getUserName();
                                            gender = userInfo.getUser().getSex();
                                            levelDesc = userInfo.getUser().getLevelDesc();
                                        } else {
                                            ToastUtils.show("请重新登录！");
                                        }
                                    }

                                }));

        //初始化Adapter添加
        adapter = new PostAdapter(context, posts);
        // Load-more is driven by the adapter, which calls onLoadMoreRequested when the list
        // scrolls to its end.
        adapter.setOnLoadMoreListener(this, rv_collection);
        rv_collection.setAdapter(adapter);
        // Must come after the adapter exists, since the refresh it triggers fills that adapter.
        refreshData();
    }

    /**
     * Fetches the page held in page for the current listType. Both branches handle the result the
     * same way: page 1 replaces the rows, later pages append, and the adapter's load-more state is
     * updated.
     */
    private void loadHistory() {
        if (listType == 1) {
            UserApi.getInstance().getUserPosts(
                    (Activity) context, page, tabType,
                    new RequestCallback<ServerUserPost, List<Post>>() {
                        @Override
                        public void onSuccess(
                                List<Post> postList, ServerUserPost serverUserPost, okhttp3.Response response) {
                            hideRefresh();
                            // Event 100 with true is sent only when rows arrived; an empty result
                            // reports through showEmptyState instead.
                            if (!CollectionUtils.isEmpty(postList)) {
                                if (page == 1) {
                                    adapter.setNewData(postList);
                                } else {
                                    adapter.addData(postList);
                                }
                                if (updateListener != null) {
                                    updateListener.onUpdate(
                                            ViewHistoryFragment.this, listType, 100, true);
                                }
                            }


                            // An empty first page means there is no history at all, so load-more
                            // is ended and the empty state is shown; an empty later page only ends
                            // load-more.
                            if (page == 1 && CollectionUtils.isEmpty(postList)) {
                                adapter.loadMoreEnd();
                                showEmptyState();
                            } else if (page != 1 && CollectionUtils.isEmpty(postList)) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }

                        }

                        @Override
                        public void onFailure(
                                String code, String msg, okhttp3.Response response, Exception exception) {
                            hideRefresh();
                            // A failure on page 1 shows the empty state, and a failure on a later
                            // page marks load-more as failed and steps page back so a retry fetches it again.
                            if (page == 1) {
                                showEmptyState();
                            } else {
                                page--;
                                adapter.loadMoreFail();
                            }
                        }
                    }

            );
        } else {
            UserApi.getInstance().getUserVideos(
                    (Activity) context, page, new RequestCallback<ServerOtUserVideo, List<Post>>() {
                        @Override
                        public void onSuccess(
                                List<Post> list, ServerOtUserVideo serverOtUserVideo, okhttp3.Response response) {
                            hideRefresh();
                            // Same handling as the post branch, applied to the video results.
                            if (!CollectionUtils.isEmpty(list)) {
                                if (page == 1) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                }
                                if (updateListener != null) {
                                    updateListener.onUpdate(
                                            ViewHistoryFragment.this, listType, 100, true);
                                }
                            }

                            if (page == 1 && CollectionUtils.isEmpty(list)) {
                                adapter.loadMoreEnd();
                                showEmptyState();
                            } else if (page != 1 && CollectionUtils.isEmpty(list)) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }

                        @Override
                        public void onFailure(
                                String code, String msg, okhttp3.Response response, Exception exception) {
                            hideRefresh();
                            // As in the post branch, a failed later page steps page back so the
                            // next load-more requests the same page again.
                            if (page == 1) {
                                showEmptyState();
                            } else {
                                page--;
                                adapter.loadMoreFail();
                            }
                        }
                    }

            );
        }
    }

    /**
     * Null-safe because a request can finish before initData has set refreshLayout.
     */
    private void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The message falls back to a generic no-data text when tabType matches none of the three
     * known values. The listener is also told 100 with false, so a host can react to the list
     * being empty.
     */
    private void showEmptyState() {
        String message = "暂无数据~";
        if (StringUtils.equals(tabType, "post")) {
            message = getString(R.string.no_post);
        } else if (StringUtils.equals(tabType, "read")) {
            message = context.getString(R.string.no_read);
        } else if (StringUtils.equals(tabType, "collection")) {
            message = getString(R.string.no_collection);
        }

        showEmptyView(adapter, message);
        if (updateListener != null) {
            updateListener.onUpdate(ViewHistoryFragment.this, listType, 100, false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raises page before fetching, e.g. after page 2 has loaded the next request asks for 3;
        // if that request fails, the failure handler sets page back to 2.
        page++;
        loadHistory();
    }

    /**
     * page is reset here as well as in the refresh listener, so the value is already 1 before the
     * refresh starts.
     */
    public void refreshData() {
        page = 1;
        // Starts the refresh with no delay; SmartRefreshLayout then calls the OnRefreshListener
        // registered in initListener, which performs the actual load.
        refreshLayout.autoRefresh(0, 250, 1.0F);
    }
}
