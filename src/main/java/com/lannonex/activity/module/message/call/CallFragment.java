/*
 * Lists the user's conversations page by page, opens one on tap, and deletes a single conversation
 * or all of them on request. initView registers with EventBus, creates the CallAdapter and starts
 * an automatic refresh. The refresh listener resets pageIndex to 1 and loads, and the adapter's
 * load-more callback runs the same loadChatList for later pages. pageIndex is the shared cursor:
 * page 1 replaces the list, later pages append to it, and it advances only while more items
 * remain. An UnreadCount event with count 0 offers to clear everything by deleting each loaded
 * conversation and then reloading page 1.
 */
package com.lannonex.activity.module.message.call;

import android.content.Intent;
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
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.message.ChatEntity;
import com.lannonex.activity.bean.message.ChatResult;
import com.lannonex.activity.bean.message.ResultType;
import com.lannonex.activity.module.message.MessageActivity;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    @Bind(R.id.srlRefreshLayout)
    SmartRefreshLayout srlRefreshLayout;
    @Bind(R.id.rv_data)
    RecyclerView rv_data;
    private CallAdapter callAdapter;
    /**
     * The next page to request. It is reset to 1 by refresh and by clear-all, and incremented only
     * after a page that leaves more items on the server.
     */
    int pageIndex = 1;

    /**
     * The total number of conversations reported by the most recent list response, compared
     * against pageIndex * 20.
     */
    int totalCount = 0;
    /**
     * Built on the first long press and reused afterwards. The conversation it deletes is
     * whichever one selectedPosition points to when it is confirmed.
     */
    private MaterialDialog deleteDialog;
    /**
     * Set on every long press. The dialog's confirm action reads it to find the conversation, and
     * the delete success handler reads it to remove the row.
     */
    private int selectedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Paging goes through the adapter's own load-more, so the refresh layout offers only
        // pull-to-refresh and its load-more options are turned off.
        srlRefreshLayout.setEnableRefresh(true);
        srlRefreshLayout.setEnableLoadMore(false);
        srlRefreshLayout.setEnableAutoLoadMore(false);

    }

    @Override
    public void initView() {
        // 注册EventBus事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //设置RecyclerView的适配器，其他基本参数
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        callAdapter = new CallAdapter(null);
        rv_data.setAdapter(callAdapter);
        //其他监听操作
        callAdapter.setOnLoadMoreListener(this, rv_data);
        resetAndRefresh();
    }

    @Override
    public void initListener() {
        super.initListener();
        srlRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads from page 1 so the list is replaced.
                pageIndex = 1;
                loadChatList();
            }
        });

        callAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatEntity unreadCount = (ChatEntity) adapter.getItem(position);
                if (unreadCount != null) {

                    // Opens the conversation with the partner's uid and name as the extras
                    // CallDetailActivity reads; "openKeyBoard" is not set, so the keyboard stays
                    // closed.
                    startActivity(new Intent(getContext(), CallDetailActivity.class)
                            .putExtra("uid", unreadCount.getRelativeUid())
                            .putExtra("userName", unreadCount.getRelativeUserName()));
                }
            }
        });

        callAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //删除传呼记录
                ChatEntity chatPartnerInfo = (ChatEntity) adapter.getItem(position);
                if (chatPartnerInfo != null) {
                    // The position is stored before the dialog is shown because the dialog's
                    // callback is created once and cannot capture each tap's position.
                    selectedPosition = position;
                    if (deleteDialog == null) {
                        deleteDialog = new MaterialDialog.Builder(rv_data.getContext())
                                .title("删除这条对话")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // 对话框只创建一次，按当前选中的位置取条目
                                        ChatEntity selected = (ChatEntity) callAdapter.getItem(selectedPosition);
                                        if (selected != null) {
                                            deleteChat(false, selected.getRelativeUid());
                                        }
                                    }
                                }).build();
                    }

                    deleteDialog.show();
                }
                // Returning true consumes the long press so the click does not also fire.
                return true;
            }
        });

    }

    /*
    * 重置并刷新
    * */
    private void resetAndRefresh() {
        pageIndex = 1;
        // Starts the refresh animation, which in turn runs the refresh listener and so loads page
        // 1.
        srlRefreshLayout.autoRefresh(0, 250, 1.0F);
    }

    /**
     * Loads whatever page pageIndex currently holds, without resetting it to 1.
     */
    public void loadData() {
        loadChatList();
    }

    /*
    * 加载聊天列表
    * */
    private void loadChatList() {
        disposables.add(ApiClient.getInstance().getChatList(pageIndex)
                .compose(new ResultTransformer<ChatResult>())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpCallbacks.BaseObserver() {
                    @Override
                    public void onNext(Object message) {
                        handleChatResult((ChatResult) message);
                    }

                    /**
                     * 处理聊天结果
                     */
                    public void handleChatResult(ChatResult chatResult) {
                        finishRefresh();
                        // The page size of 20 is fixed in the check below. Example: with a total
                        // of 45, page 1 gives 20 < 45 so pageIndex becomes 2, page 2 gives 40 < 45
                        // so it becomes 3, and page 3 gives 60 >= 45 so loadMoreEnd stops further
                        // requests.
                        totalCount = chatResult.getSession().getPageInfo().getTotalCounts();

                        // Only page 1 replaces the whole data set; any other page is appended
                        // after the rows already loaded.
                        if (pageIndex == 1) {
                            callAdapter.setNewData(chatResult.getSession().getEntityList());
                        } else {
                            callAdapter.addData(chatResult.getSession().getEntityList());
                        }

                        if (pageIndex * 20 < totalCount) {//如果当前页总数小于总数
                            //总页数大于已加载页数
                            callAdapter.loadMoreComplete();
                            pageIndex++;
                        } else {
                            callAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onEmpty() {
                        super.onEmpty();
                        finishRefresh();
                        showEmptyView(callAdapter, "还没有收到消息哦!");
                    }
                }));
    }

    private void finishRefresh() {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
    }

    /**
     * 删除聊天
     */
    private void deleteChat(boolean all, long relativeUid) {
        // The all flag is sent as 1 or 0; the long-press path always passes false, so only the one
        // conversation is deleted.
        disposables.add(ApiClient.getInstance().deleteChat(all ? 1 : 0, relativeUid)
                .compose(new ResultTransformer<ResultType>())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpCallbacks.ProgressObserver(getContext()) {
                    @Override
                    public void onNext(Object message) {
                        handleDeleteResult((ResultType) message);
                    }

                    public void handleDeleteResult(ResultType resultType) {
                        if (resultType.isResultType()) {
                            // The row is removed locally at the position captured by the long
                            // press, and the list is not reloaded.
                            callAdapter.remove(selectedPosition);
                        } else {
                            ToastUtils.showMessage("删除失败");
                        }
                    }
                }));
    }

    @Override
    public void onLoadMoreRequested() {
        loadChatList();
    }

    /**
     * Built lazily on the first clear-all request and reused after that.
     */
    MaterialDialog clearAllDialog;

    //清空记录

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MessageActivity.UnreadCount messageEvent) {
        // Only an event whose count is 0 acts as a clear-all request; any other count is ignored.
        if (messageEvent.getCount() == 0) {
            if (ListUtils.isEmpty(callAdapter.getData())) {
                ToastUtils.showMessage("还没有收到消息哦!");
            } else {//清空所有传呼记录
                if (clearAllDialog == null) {
                    clearAllDialog = new MaterialDialog.Builder(rv_data.getContext())
                            .title("删除全部传呼?")
                            .content("长按即可删除单个条目哦!")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Starts one deleteChat(0, uid) request for each conversation
                                    // currently held by the adapter, and flatMap merges their
                                    // results. Each result is only logged and not checked. When
                                    // the observer's onFinish runs, pageIndex returns to 1 and the
                                    // list reloads from the server.
                                    disposables.add((Disposable) Observable.<ChatEntity>fromIterable(callAdapter.getData()).flatMap(new Function<ChatEntity, ObservableSource<HttpResult<ResultType>>>() {
                                        @Override
                                        public ObservableSource<HttpResult<ResultType>> apply(ChatEntity chatPartnerInfo) throws Exception {
                                            return ApiClient.getInstance().deleteChat(0, chatPartnerInfo.getRelativeUid());
                                        }
                                    }).compose(RxSchedulers.<HttpResult<ResultType>>applySchedulers())
                                            .subscribeWith(new HttpCallbacks.ProgressObserver(getContext()) {
                                                @Override
                                                public void onNext(Object message) {
                                                    handleDeleteOne((HttpResult<ResultType>)message);
                                                }
                                                public void handleDeleteOne(HttpResult<ResultType> resultType) {
                                                    LogUtils.log("删除1个");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    pageIndex = 1;
                                                    loadChatList();
                                                }
                                            }));
                                }
                            }).build();
                }
                clearAllDialog.show();
            }
        }

    }

    /**
     * 注销EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in initView, so the fragment stops receiving UnreadCount
        // events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
