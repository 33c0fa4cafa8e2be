/*
 * Shows the paged NotifyEntity list loaded through ApiClient as Rx streams kept in disposables. A
 * refresh resets pageNo to 1. Each successful page stores the server's total count and advances
 * pageNo only while rows remain, so load-more simply repeats loadNotices. A long-press opens one
 * shared confirm dialog that deletes the chosen notice and removes its row on success. A tap opens
 * the post or detail behind a notice, and the first page also reports the message state and posts
 * a user-info change event.
 */
package com.lannonex.activity.module.message.notify;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.message.NotifyEntity;
import com.lannonex.activity.bean.message.NotifyResult;
import com.lannonex.activity.bean.message.ResultType;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.message.api.MessageRepository;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

public class NotifyFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The bound fields are package-visible so the binder class in this package can assign them
     * directly.
     */
    @Bind(R.id.srlRefreshLayout)
    SmartRefreshLayout srlRefreshLayout;
    @Bind(R.id.rv_data)
    RecyclerView rv_data;

    /**
     * pageNo is the next page to request; only onNotifyResult advances it, and only when more rows
     * remain.
     */
    int pageNo = 1;
    int pageSize = 15;

    private NotifyAdapter adapter;
    /**
     * Total row count from the last page info, compared with pageNo * pageSize to decide whether
     * another page exists.
     */
    int totalCount = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_call;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        srlRefreshLayout.setEnableRefresh(true);
        // Paging at the bottom comes from the adapter's load-more listener, not from the refresh
        // layout.
        srlRefreshLayout.setEnableLoadMore(false);
        srlRefreshLayout.setEnableAutoLoadMore(false);
    }


    @Override
    public void initView() {
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotifyAdapter(null);
        rv_data.setAdapter(adapter);
        // resetAndLoad then plays the pull-to-refresh, whose listener fetches page 1.
        adapter.setOnLoadMoreListener(this, rv_data);
        //默认加载第一页
        resetAndLoad();

    }

    @Override
    public void initListener() {
        super.initListener();
        srlRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadNotices();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final NotifyEntity notice = (NotifyEntity) adapter.getItem(position);
                if (notice != null) {
                    // Position and id are stored in fields because the dialog is built once and
                    // its positive callback reads them at click time; a captured local would keep
                    // the first long-pressed notice.
                    selectedPosition = position;
                    selectedNoticeId = notice.getNoticeId();
                    // Built lazily with rv_data's context on the first long-press and reused after
                    // that.
                    if (confirmDialog == null) {
                        confirmDialog = new MaterialDialog.Builder(rv_data.getContext()).title("删除这条消息")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog
                                            , DialogAction which) {
                                        deleteNotice(selectedNoticeId);
                                    }
                                }).build();
                    }
                    confirmDialog.show();
                }
                // Returns true so the long-press counts as handled even when no item exists at
                // that position.
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NotifyEntity entity = (NotifyEntity) adapter.getItem(position);
                if (entity != null) {
                    // Operation 0 does nothing, 10 through 17 open a post by its row key, and
                    // every other code opens a detail view.
                    switch (entity.getOperation()) {
                        case 0:
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        {
                            // Navigation errors are printed, and the tap otherwise has no effect.
                            try {
                                Post post = new Post();
                                post.setRowKey(entity.getRowKey());
                                UserProfileNavigator.openPost(getContext(), post, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        default:
                            try {
                                // subjectId goes through NumberUtils.toLong, so a null or
                                // non-numeric id becomes 0 and is still passed on with the product
                                // source and JSON url.
                                UserProfileNavigator.openDetail(getContext(), Long.valueOf(NumberUtils.toLong(entity.getSubjectId())), entity.getProductSource(), entity.getJsonUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                }
            }
        });
    }

    private void resetAndLoad() {
        pageNo = 1;
        // No delay, a 250 ms animation and drag rate 1.0; the refresh listener then loads page 1.
        srlRefreshLayout.autoRefresh(0, 250, 1.0F);
    }

    private void loadNotices() {
        // Each call requests the current pageNo, and the subscription is added to disposables.
        disposables.add(ApiClient.getInstance()
                .getNotices(pageNo, pageSize)
                .compose(new ResultTransformer<NotifyResult>())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The cast relies on ResultTransformer yielding a NotifyResult.
                        onNotifyResult((NotifyResult) o);
                    }

                    public void onNotifyResult(NotifyResult notifyResult) {
                        finishRefresh();
                        totalCount = notifyResult.getPageInfo().getTotalCounts();
                        // A first page replaces every row and reports the message state; any later
                        // page is appended.
                        if (pageNo == 1) {
                            adapter.setNewData(notifyResult.getEntityList());
                            //更新用户数据
                            notifyUserInfoChanged();
                        } else {
                            adapter.addData(notifyResult.getEntityList());
                        }
                        // With pageSize 15 and totalCount 40, page 1 gives 15 < 40 so pageNo
                        // becomes 2. Page 2 gives 30 < 40 so pageNo becomes 3. Page 3 gives 45 >=
                        // 40, load-more ends, and pageNo stays 3.
                        if (pageNo * pageSize >= totalCount) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            pageNo++;
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // An empty result only stops the refresh and shows the empty view; pageNo
                        // and the adapter's load-more state stay as they were.
                        super.onEmpty();
                        finishRefresh();
                        //如果当前没数据，提供空试图
                        showEmptyView(adapter, "还没有收到通知哦!");
                    }
                }));

    }

    private MaterialDialog confirmDialog;


    private void finishRefresh() {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
    }

    private void notifyUserInfoChanged() {
        // Same report as in the coin list but with a different first argument; only onSuccess
        // posts CHANGE_USRINFO on the default EventBus.
        MessageRepository.getInstance().updateMessageState(getContext()
                , 1002, "", 2, new RequestCallback<ServerCodeMsg, ServerCodeMsg>() {
                    @Override
                    public void onSuccess(ServerCodeMsg responseDataModel, ServerCodeMsg serverCodeMsg, Response call) {
                        EventMessage eventMessage = EventMessage.obtain();
                        eventMessage.type = EventEnum.CHANGE_USRINFO;
                        EventBus.getDefault().post(eventMessage);
                    }
                });
    }

    private void deleteNotice(long id) {
        // The notice id is sent as a string and the result is handled by a ProgressObserver built
        // from the current context.
        disposables.add(ApiClient.getInstance().deleteNotice(String.valueOf(id))
                .compose(new ResultTransformer<ResultType>())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ProgressObserver(getContext()) {
                    @Override
                    public void onNext(Object o) {
                        onDeleteResult((ResultType) o);
                    }

                    public void onDeleteResult(ResultType resultType) {
                        if (resultType.isResultType()) {
                            // Removes the row at the position stored on long-press rather than
                            // searching for the id.
                            adapter.remove(selectedPosition);
                        } else {
                            ToastUtils.showShort("删除失败");
                        }
                    }
                }));
    }


    private int selectedPosition;

    private long selectedNoticeId;


    @Override
    public void onLoadMoreRequested() {
        // pageNo is not changed here because onNotifyResult already advanced it after the previous
        // page.
        loadNotices();
    }


}
