/*
 * Drives the task-center fragment. loadData only triggers the login check. loadConfig fetches the
 * coin balance for a signed-in user and broadcasts it as a CHANGE_USRINFO event carrying the
 * ServerMopCoin. The subscription is held in a CompositeDisposable that onDestroy clears, so a
 * reply arriving after destruction is dropped.
 */
package com.lannonex.activity.module.taskCenter.presenter;

import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerMopCoin;
import com.lannonex.activity.module.taskCenter.view.fragment.TaskCenterFragment;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 任务中心：进入时要登录（未登录去登录页）；取一次猫币余额，交给显示用户信息的页面（CHANGE_USRINFO）。
 */
public class TaskCenterPresenter extends BasePresenter<TaskCenterFragment> {

    private final CompositeDisposable disposables = new CompositeDisposable();
    public void loadData() {
        // The boolean result is ignored; whatever checkLogin does for a guest is the only effect.
        AppUtils.UserSession.checkLogin(getActivity());
    }

    public void loadConfig() {
        // Guests make no request, and no event is posted.
        if (!AppUtils.UserSession.isLogin()) {
            return;
        }
        disposables.add(ApiClient.getInstance().getMopCoin()
                .compose(new ResultTransformer<ServerMopCoin>())
                .compose(RxSchedulers.<ServerMopCoin>io_main())
                .subscribe(new Consumer<ServerMopCoin>() {
                    @Override
                    public void accept(ServerMopCoin coin) {
                        EventMessage message = EventMessage.obtain();
                        message.type = EventEnum.CHANGE_USRINFO;
                        // Unlike the event JsInvoker posts after completing a task, this one
                        // carries the coin data.
                        message.data = coin;
                        eventBus.post(message);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed; the screen keeps whatever balance it already showed.
                    @Override
                    public void accept(Throwable e) {
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // clear disposes pending requests but leaves the container usable; doing it before
        // super.onDestroy keeps replies from arriving during teardown.
        disposables.clear();
        super.onDestroy();
    }
}
