/*
 * Singleton that sends the task query and task completion requests through ApiCall. Both requests
 * use the same uid and taskId parameters and the same converter, which turns the server's nested
 * data into a Task for the callback.
 */
package com.lannonex.activity.module.lumao.api;

import android.content.Context;

import com.lannonex.activity.common.bean.Task;
import com.lannonex.activity.common.serverbean.ServerMopCoin;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.utils.AppUtils.UserSession;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 猫币任务：查询任务状态（flag 为可领取，否则 time 为剩余毫秒）和领取奖励。
 */
public class LuMaoTaskApi {

    /**
     * Built eagerly. It holds no instance state, so one shared object serves every caller.
     */
    private static final LuMaoTaskApi INSTANCE = new LuMaoTaskApi();

    public static LuMaoTaskApi getInstance() {
        return INSTANCE;
    }

    public void queryTask(Context context, int taskId, RequestCallback<ServerMopCoin, Task> callback) {
        ApiCall.get("task/query.json", params(taskId), ServerMopCoin.class, CONVERTER, callback);
    }

    public void completeTask(Context context, int taskId, RequestCallback<ServerMopCoin, Task> callback) {
        ApiCall.get("task/complete.json", params(taskId), ServerMopCoin.class, CONVERTER, callback);
    }

    private static Map<String, String> params(int taskId) {
        Map<String, String> params = new HashMap<>();
        // The uid is read from UserSession on every call, so each request carries the id current
        // at that moment.
        params.put("uid", UserSession.getUid());
        params.put("taskId", String.valueOf(taskId));
        return params;
    }

    private static final ApiCall.Converter<ServerMopCoin, Task> CONVERTER = new ApiCall.Converter<ServerMopCoin, Task>() {
        @Override
        public Task convert(ServerMopCoin server) {
            // The fields sit in a nested data object of the same type. When data is missing, the
            // converter returns null instead of a Task.
            ServerMopCoin data = server.data;
            if (data == null) {
                return null;
            }
            Task task = new Task();
            task.setFlag(data.flag);
            // The time string is parsed to a long, and a null or non-numeric value becomes 0.
            task.setTime(NumberUtils.toLong(data.time));
            task.setTaskComplete(data.taskComplete);
            task.setTaskMsg(data.taskMsg);
            task.setTaskAmount(data.taskAmount);
            task.setTaskCounts(data.taskCounts);
            task.setTaskCompleteCounts(data.taskCompleteCounts);
            return task;
        }
    };
}
