package com.lannonex.activity.module.taskCenter.task;

import android.content.Context;

import com.lannonex.activity.common.serverbean.ServerMopCoin;
import com.lannonex.activity.module.lumao.api.LuMaoTaskApi;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

/**
 * Reports a finished task of the task center (type "2": a short video watched) to the server,
 * which credits its reward.
 */
public class TaskReporter {

    private static final TaskReporter INSTANCE = new TaskReporter();

    public static TaskReporter getInstance() {
        return INSTANCE;
    }

    public void reportTask(Context context, String taskType, String contentId) {
        LuMaoTaskApi.getInstance().completeTask(context, Integer.parseInt(taskType), new RequestCallback<ServerMopCoin, com.lannonex.activity.common.bean.Task>() {
        });
    }
}
