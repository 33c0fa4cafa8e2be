/*
 * Shows a paged list of coin messages with pull-to-refresh and the adapter's own load-more. A
 * refresh resets page to 1, and loadMessages fetches from MessageRepository. A non-empty first
 * page replaces the rows and reports the message state; later pages append. onLoadMoreRequested
 * advances page before fetching, and a failed fetch steps it back. Tapping a row routes by its
 * noticeType to the withdrawal page, the coin screen, a secondary page, the task center or a
 * default page.
 */
package com.lannonex.activity.module.message.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.bean.Message;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerMessage;
import com.lannonex.activity.module.message.api.MessageRepository;
import com.lannonex.activity.module.mopcoin.view.activity.UserMopCoinActivity;
import com.lannonex.activity.module.taskCenter.helper.JsInvoker;
import com.lannonex.activity.module.taskCenter.helper.ContentNavigator;
import com.lannonex.activity.module.taskCenter.view.TaskCenterActivity;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

public class NotifyCoinFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private NotifyCoinAdapter adapter;
    /**
     * page is 1-based and is sent with pageSize 15 on every request.
     */
    private int page = 1;
    private int pageSize = 15;
    private List<Message> messages = new ArrayList<>();

    @Override
    protected View createContentView(ViewGroup containerView, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_call, null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srlRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        // The refresh layout's own load-more is switched off; bottom paging comes only from the
        // adapter listener registered below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(null);
        adapter = new NotifyCoinAdapter(activity, messages);
        recyclerView.setAdapter(adapter);
        // With this registration, scrolling to the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initDefaultImages();
    }


    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadMessages();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position outside the current data skips the list lookup and opens the default
                // page.
                if (position >= 0 && position < NotifyCoinFragment.this.adapter.getData().size()) {
                    Message item = NotifyCoinFragment.this.adapter.getData().get(position);
                    // noticeType is a string; NumberUtils.toInt turns null or non-numeric text
                    // into 0, which lands in the final default branch.
                    if (NumberUtils.toInt(item.getNoticeType()) == 2) {
                        //我要提现
                        if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().contains("失败")) {
                            // A type-2 message whose title contains 失败 opens the withdrawal page;
                            // any other type-2 message opens the coin screen only once the login
                            // check passes.
                            openWithdrawal();
                        } else {
                            //判断是否已经登录了
                            if (UserSession.checkLogin(getActivity())) {
                                Intent intent = new Intent(getActivity(), UserMopCoinActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else if (NumberUtils.toInt(item.getNoticeType()) == 3) {
                        // Types 3 and 4 open a secondary page and the task center without a login
                        // check here.
                        JsInvoker.openSecondaryPage(activity);
                    } else if (NumberUtils.toInt(item.getNoticeType()) == 4) {
                        Intent intent = new Intent(getActivity(), TaskCenterActivity.class);
                        startActivity(intent);
                    } else {
                        JsInvoker.openDefaultPage(activity);
                    }

                } else {
                    JsInvoker.openDefaultPage(activity);
                }
            }
        });
    }


    /**
     * 提现
     */
    private void openWithdrawal() {
        // Nothing opens unless UserSession.checkLogin passes for the current activity.
        if (UserSession.checkLogin(getActivity())) {
            ContentNavigator.openWebPage(getActivity(), "提现"
                    , "https://m.coinapp.example/app/withdrawal.html", true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. For example, if loading page 3 fails, onFailure
        // returns page to 2, and the next load-more asks for page 3 again.
        page++;
        loadMessages();
    }

    public void initDefaultImages() {
        page = 1;
        // autoRefresh with no delay, a 250 ms animation and drag rate 1.0 plays the pull animation
        // and fires the refresh listener, which loads page 1.
        refreshLayout.autoRefresh(0, 250, 1.0F);
    }

    private void finishRefresh() {
        // refreshLayout is only set in bindViews, so this guards calls made before that.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 加载消息列表
     */
    private void loadMessages() {
        // The callback parameter named messages hides the field, so inside onSuccess it means the
        // fetched page and not the list given to the adapter.
        MessageRepository.getInstance().getMessages(activity, page, pageSize, new RequestCallback<ServerMessage, List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages, ServerMessage serverMessage, Response call) {
                finishRefresh();
                // An empty page changes no rows, even on page 1.
                if (!CollectionUtils.isEmpty(messages)) {
                    if (page == 1) {
                        adapter.setNewData(messages);
                        //更新用户数据
                        notifyUserInfoChanged();
                    } else {
                        adapter.addData(messages);
                    }
                }
                // The end of data is detected only by an empty page, so after the last non-empty
                // page one more request runs, returns nothing and ends load-more.
                if (CollectionUtils.isEmpty(messages)) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // Runs after every success; showEmptyView acts only when the adapter holds no
                // rows.
                showEmptyView("暂无猫币消息");
            }

            @Override
            public void onFailure(String s, String s1, Response call, Exception e) {
                finishRefresh();
                // Page 1 is never stepped back, so a failed refresh retries page 1 next time.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
                showEmptyView("暂无猫币消息");
            }
        });
    }

    private void notifyUserInfoChanged() {
        // Calls updateMessageState with fixed arguments. The callback overrides only onSuccess,
        // which posts a CHANGE_USRINFO EventMessage on the default EventBus.
        MessageRepository.getInstance().updateMessageState(getActivity()
                , 1001, "", 2, new RequestCallback<ServerCodeMsg, ServerCodeMsg>() {
                    @Override
                    public void onSuccess(ServerCodeMsg responseDataModel, ServerCodeMsg serverCodeMsg, Response call) {
                        EventMessage eventMessage = EventMessage.obtain();
                        eventMessage.type = EventEnum.CHANGE_USRINFO;
                        EventBus.getDefault().post(eventMessage);
                    }
                });
    }


    /**
     * 显示空数据View
     */
    private void showEmptyView(String msg) {
        // When rows already exist nothing is changed, so a failed load-more keeps the visible
        // list.
        boolean isEmpty = CollectionUtils.isEmpty(adapter.getData());
        // Any exception while inflating or filling the empty view is printed and otherwise
        // ignored.
        try {
            if (isEmpty) {
                View emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
                TextView tv_content = (TextView) emptyView.findViewById(R.id.tv_content);
                // Without network the no_network string replaces msg; either text gets four
                // leading spaces.
                if (!NetworkUtils.isNetworkAvailable())
                    tv_content.setText("    " + getString(R.string.no_network));
                else
                    tv_content.setText("    " + msg);
                adapter.setEmptyView(emptyView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
