package com.lannonex.activity.module.taskCenter.task;

import android.content.Context;

import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;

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
        if (!UserSession.isLoggedIn()) {
            return;
        }
        ApiClient.getInstance().reportTask(taskId)
                .compose(RxSchedulers.<HttpResult<BaseOldApiResult>>ioToMain())
                .subscribe(new Consumer<HttpResult<BaseOldApiResult>>() {
                    @Override
                    public void accept(HttpResult<BaseOldApiResult> result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                    }
                });
    }
}
