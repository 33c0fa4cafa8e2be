package com.lannonex.activity.module.taskCenter.task;

import android.content.Context;

import com.lannonex.activity.common.serverbean.ServerPostOtherInfo;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.utils.AppUtils.UserSession;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务中心的任务上报：登录的用户完成一项任务（如 "1" 读完半篇帖子、"3" 看推送的帖子）时，连同内容 id 报给服务端。
 */
public class TaskReporter {

    private static final TaskReporter INSTANCE = new TaskReporter();

    public static TaskReporter getInstance() {
        return INSTANCE;
    }

    public void reportTaskById(Context context, String taskId, String id) {
        if (!UserSession.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("id", id == null ? "" : id);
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
