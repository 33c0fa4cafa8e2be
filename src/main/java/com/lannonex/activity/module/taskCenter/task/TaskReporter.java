package com.lannonex.activity.module.taskCenter.task;

import android.content.Context;

import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerMopCoin;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * 任务上报：读帖、看视频、读动态、开推送……做完一项任务告诉服务器，当天第一次完成的得到该任务的猫币。
 * 未登录不上报。
 */
public class TaskReporter {

    private static final TaskReporter INSTANCE = new TaskReporter();

    public static TaskReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String taskType) {
        report(context, taskType, "");
    }

    public void reportTask(Context context, String taskType, String contentId) {
        report(context, taskType, contentId);
    }

    public void reportTaskById(Context context, String taskType, String contentId) {
        report(context, taskType, contentId);
    }

    public void report(final Context context, String taskType, String contentId) {
        if (!AppUtils.UserSession.isLogin()) {
            return;
        }
        ApiClient.getInstance().reportTask(taskType, contentId == null ? "" : contentId)
                .compose(new ResultTransformer<ServerMopCoin>())
                .compose(RxSchedulers.<ServerMopCoin>io_main())
                .subscribe(new Consumer<ServerMopCoin>() {
                    @Override
                    public void accept(ServerMopCoin coin) {
                        if (coin.taskComplete) {
                            ToastUtils.show(context, coin.taskMsg);
                            EventMessage message = EventMessage.obtain();
                            message.type = EventEnum.CHANGE_USRINFO;
                            EventBus.getDefault().post(message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // 已完成或网络失败：不打扰用户
                    }
                });
    }
}
