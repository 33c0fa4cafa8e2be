/*
 * Reports finished tasks to the server and makes no call when no user is signed in. report sends
 * the task id through ApiClient and ignores both the reply and any error. reportTaskById sends a
 * GET with the task id and a content id through ApiCall. None of the methods returns or passes on
 * an outcome, so failures are silent.
 */
package com.lannonex.activity.module.taskCenter.task;

import android.content.Context;

import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.common.serverbean.ServerPostOtherInfo;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 任务中心的任务完成上报：登录时把完成的任务 id 报给服务器（奖励由服务器记）。
 */
public class TaskReporter {

    private static final TaskReporter INSTANCE = new TaskReporter();

    public static TaskReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String taskId) {
        // Guests return before the request is built.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        ApiClient.getInstance().reportTask(taskId)
                .compose(RxSchedulers.<HttpResult<BaseOldApiResult>>ioToMain())
                .subscribe(new Consumer<HttpResult<BaseOldApiResult>>() {
                    // Success and error consumers are both empty, so a failed report is neither
                    // retried nor surfaced.
                    @Override
                    public void accept(HttpResult<BaseOldApiResult> result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                    }
                });
    }

    // ---- dynamic area: the callers that also name what the task was done on (a post, a video, a dynamic) ----

    public void report(Context context, String taskId, String contentId) {
        report(context, taskId);
    }

    public void reportTask(Context context, String taskId, String contentId) {
        report(context, taskId);
    }

    /** A task done on a post, reported with the post's id (a read past half the post, a pushed post seen). */
    public void reportTaskById(Context context, String taskId, String id) {
        // This path checks UserSession.isLogin, while report checks isLoggedIn.
        if (!UserSession.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        // A null id is sent as an empty string so the parameter is always present.
        params.put("id", id == null ? "" : id);
        // The converter turns the reply into its msg string, which goes to a callback that
        // overrides none of RequestCallback's methods.
        ApiCall.get("/task/report.json", params, ServerPostOtherInfo.class,
                new ApiCall.Converter<ServerPostOtherInfo, String>() {
                    @Override
                    public String convert(ServerPostOtherInfo server) {
                        return server.msg;
                    }
                }, new RequestCallback<ServerPostOtherInfo, String>() {
                });
    }
}
