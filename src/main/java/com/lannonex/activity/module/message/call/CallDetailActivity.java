/*
 * Shows a one-to-one chat with the partner whose uid and name arrive as intent extras, loads the
 * history a page at a time and sends text messages. initUi creates the list and adapter and
 * requests the first page. initListener then hooks pull-to-refresh to fetch more history and
 * avatar taps to open the sender's profile, so it relies on chatAdapter already existing. Each
 * history response tags every message as the user's own (type 0) or the partner's (type 1),
 * reverses the page and prepends it. nextPage and myUid are shared state: both are filled from
 * each history response and read later by refresh and send.
 */
package com.lannonex.activity.module.message.call;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.message.ChatDetailResult;
import com.lannonex.activity.bean.message.ChatEntity;
import com.lannonex.activity.bean.message.ResultType;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public class CallDetailActivity extends BaseActivity {


    @Bind(R.id.rv_data)
    RecyclerView rv_data;
    @Bind(R.id.et_input)
    EditText et_input;
    @Bind(R.id.srlRefreshLayout)
    SmartRefreshLayout srlRefreshLayout;
    /**
     * Partner uid from the "uid" extra, or 0 when the extra is absent; both the history request
     * and the send request use it.
     */
    private long chatPartnerUid;
    private String chatPartnerName;
    /**
     * It is assigned only inside the history response, so it stays 0 until the first page has
     * arrived.
     */
    private long myUid;//当前登录用户id
    private CallDetailAdapter chatAdapter;
    /**
     * Starts at 1. After each history response it holds the page info's isNext value, and the
     * refresh handler reads 0 as the signal that no older history is left.
     */
    private int nextPage = 1;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_call_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        setBackIcon();
    }

    @Override
    public void initUi() {
        chatPartnerUid = getIntent().getLongExtra("uid", 0);
        chatPartnerName = getIntent().getStringExtra("userName");

        setToolbarTitle(chatPartnerName);
        
        //RecylerView 基础代码
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_data.setLayoutManager(linearLayoutManager);

        // The adapter starts out empty; loadChatHistory prepends pages to it with addData(0, ...).
        chatAdapter = new CallDetailAdapter(null);

        rv_data.setAdapter(chatAdapter);
        //加载聊天记录
        loadChatHistory(nextPage);

        // When the caller sets "openKeyBoard", the input is focused and the keyboard opens
        // straight away.
        if (getIntent().getBooleanExtra("openKeyBoard", false)) {
            et_input.requestFocus();
            KeyboardUtils.showKeyboard();
        }

    }


    @Override
    public void initListener() {
        super.initListener();
        srlRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A nextPage of 0 still has to end the refresh animation, so the spinner is closed
                // by hand and a toast replaces the request.
                if (nextPage != 0) {
                    loadChatHistory(nextPage);
                } else {
                    srlRefreshLayout.finishRefresh();
                    ToastUtils.show("没了更多聊天记录了");
                }

            }
        });

        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatEntity chatEntity = (ChatEntity) adapter.getItem(position);
                // Rows of type 0 are the user's own messages, so the handler returns early and
                // only the partner's avatar opens a profile; the null check covers positions that
                // have no item.
                if (chatEntity == null || chatEntity.getItemType() == 0) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_head:
                        UserProfileNavigator.openUserProfile(CallDetailActivity.this, chatEntity.getSendUid(), chatEntity.getSenderName());
                        break;
                }
            }
        });
    }

    /*
    *  加载聊天历史记录
    * */

    private void loadChatHistory(final int page) {
        // Requests the given page, tags and reorders it in map, then prepends it in onNext; the
        // subscription is registered with addDisposable.
        addDisposable(ApiClient.getInstance()
                .getChatDetail(chatPartnerUid, page)
                .compose(new ResultTransformer<ChatDetailResult>())
                .map(new Function<ChatDetailResult, List<ChatEntity>>() {
                    @Override
                    public List<ChatEntity> apply(ChatDetailResult message) throws Exception {
                        List<ChatEntity> chatList = message.getSession().getEntityList();
                        nextPage = message.getSession().getPageInfo().getIsNext();
                        myUid  = message.getMe().getUid();

                        // ListUtils.isNotEmpty guards the tagging loop, so an empty page skips
                        // straight to the reverse.
                        if (ListUtils.isNotEmpty(chatList)){
                            //先标志每一项
                            for (int i = 0; i < chatList.size(); i++) {
                                // Example: with myUid 42, a message whose sendUid is 42 gets type
                                // 0 and the item_chat_oneself layout, and a message from any other
                                // uid gets type 1 and item_chat_others.
                                if (chatList.get(i).getSendUid() == myUid){//自己发的
                                    chatList.get(i).setItemType(0);
                                }else {
                                    chatList.get(i).setItemType(1);
                                }
                            }
                        }
                        // Reversing flips the page into the opposite order to the server's list
                        // before it is inserted above the existing rows.
                        Collections.reverse(chatList);
                        return chatList;
                    }
                })

                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpCallbacks.ProgressObserver(this) {
                    @Override
                    public void onNext(Object message) {
                        List<ChatEntity> chatList = (List<ChatEntity>) message;
                        handleChatList(chatList);
                    }

                    public void handleChatList(List<ChatEntity> chatList){
                        finishRefresh();
                        // Inserting at index 0 puts each page above the rows already shown, which
                        // is why every further page appears on top.
                        chatAdapter.addData(0, chatList);
                        // Example: the first page of 20 messages gives an item count of 20, which
                        // is at most 20, so the list jumps to index 19, the last message. Later
                        // pages push the count past 20 and leave the scroll position alone.
                        if (chatAdapter.getItemCount() <=20){//加载第一页 rv显示在数据最后面
                            rv_data.scrollToPosition(chatList.size() - 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh also has to be finished on failure, or the pull-to-refresh
                        // spinner would keep running.
                        super.onError(e);
                        finishRefresh();
                    }
                }));
    }
    /**
     * The null check covers a response that arrives after unbind has cleared the view field.
     */
    private void finishRefresh() {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
    }

    /*
    * 发送文字消息
    * */
    @OnClick(R.id.tv_send) void send(){
        // Whitespace is trimmed, so input made only of spaces counts as empty and shows the toast
        // without making a request.
        String inputContent = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.show("请输入发送内容!");
        } else {
            addDisposable(ApiClient.getInstance()
                    .sendChat(chatPartnerUid, inputContent)
                    .compose(new ResultTransformer<ResultType>())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new HttpCallbacks.ProgressObserver(this) {
                        @Override
                        public void onNext(Object message) {
                            handleSendResult((ResultType) message);
                        }

                        /**
                         * 处理发送结果
                         */
                        public void handleSendResult(ResultType resultType) {
                            // On success the message is added locally at the end of the list from
                            // the input text, the current time and myUid, and the input is then
                            // cleared; the server history is not reloaded.
                            if (resultType.isResultType()) {//发送成功
                                ChatEntity chatEntity = new ChatEntity();
                                chatEntity.setContent(et_input.getText().toString().trim());
                                chatEntity.setCreateTime(System.currentTimeMillis());
                                chatEntity.setSendUid(myUid);
                                chatAdapter.addData(chatEntity);
                                et_input.setText("");

                                // Scrolls to the row just appended, which is the last one.
                                rv_data.scrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        }

                    }));
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch down, if an EditText has focus and KeyboardUtils decides this touch
        // should hide the keyboard, the keyboard is closed. The event always goes on to super, so
        // normal touch handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                if (v instanceof EditText) {
                    if (KeyboardUtils.shouldHideKeyboard(v, ev)) {
                        KeyboardUtils.hideKeyboard(this);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
