/*
 * Fetches coin notices and updates notice read state through ApiClient, switching each reply to
 * the main thread before it reaches the caller's RequestCallback. A reply counts as success only
 * when its code is the string "0". Any other code goes to onFailure with the server's code and
 * message. A thrown error goes through the shared failure consumer with code "-1". The class holds
 * no state and is reached through getInstance.
 */
package com.lannonex.activity.module.message.api;

import android.content.Context;

import com.lannonex.activity.common.bean.Message;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerMessage;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 消息请求：猫币通知的分页列表，通知已读状态的更新。回复在主线程交给回调：成功时是 (数据, 服务器的原样结果)，
 * 失败时是 (错误码, 服务器信息)。
 */
public class MessageRepository {

    private static final MessageRepository INSTANCE = new MessageRepository();

    public static MessageRepository getInstance() {
        return INSTANCE;
    }

    /** One page of the coin notices, as Message rows. */
    public void getMessages(Context context, int page, int pageSize, final RequestCallback<ServerMessage, List<Message>> callback) {
        ApiClient.getInstance().getCoinMessages(page, pageSize)
                .compose(RxSchedulers.<ServerMessage>ioToMain())
                .subscribe(new Consumer<ServerMessage>() {
                    @Override
                    public void accept(ServerMessage server) {
                        // Calling equals on the literal "0" makes a null code count as failure
                        // instead of throwing.
                        if (!"0".equals(server.code)) {
                            callback.onFailure(server.code, server.msg, null, null);
                            return;
                        }
                        List<Message> messages = new ArrayList<>();
                        // Missing data or a missing entity list gives an empty list, so the caller
                        // still gets onSuccess, with nothing to show.
                        if (server.data != null && server.data.entityList != null) {
                            for (ServerMessage item : server.data.entityList) {
                                Message message = new Message();
                                message.setNoticeId(item.noticeId);
                                message.setNoticeType(item.noticeType);
                                message.setNoticeUid(item.noticeUid);
                                message.setTitle(item.title);
                                message.setContent(item.content);
                                message.setCreateTime(item.createTime);
                                messages.add(message);
                            }
                        }
                        callback.onSuccess(messages, server, null);
                    }
                }, failure(callback));
    }

    /** Marks the notices of one kind (1001 coin notices, 1002 notices) with the state, all of them when ids is empty. */
    public void updateMessageState(Context context, int type, String ids, int state, final RequestCallback<ServerCodeMsg, ServerCodeMsg> callback) {
        ApiClient.getInstance().updateMessageState(type, ids, state)
                .compose(RxSchedulers.<ServerCodeMsg>ioToMain())
                .subscribe(new Consumer<ServerCodeMsg>() {
                    @Override
                    public void accept(ServerCodeMsg server) {
                        if (!"0".equals(server.code)) {
                            callback.onFailure(server.code, server.msg, null, null);
                        } else {
                            // The reply carries nothing beyond code and message, so the whole
                            // object is passed both as data and as the raw result.
                            callback.onSuccess(server, server, null);
                        }
                    }
                }, failure(callback));
    }

    private static Consumer<Throwable> failure(final RequestCallback<?, ?> callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Errors that are not Exceptions are wrapped, so the callback always receives an
                // Exception next to the thrown message.
                callback.onFailure("-1", e.getMessage(), null, e instanceof Exception ? (Exception) e : new Exception(e));
            }
        };
    }
}
