/*
 * Drives the account page from the login state and three server calls: account info (fetched
 * twice, once for the profile and once for the sign-in task), the balance, and the sign-in itself.
 * Every request runs through ResultTransformer and ioToMain, so its callback reaches the view on
 * the main thread. Each subscription goes into one CompositeDisposable, which onDestroy clears.
 * Callbacks check getView again because a reply can arrive after the page is gone. Load errors are
 * dropped and leave the page as it was; only signIn tells the user about a failure, and a
 * successful sign-in triggers a balance reload.
 */
package com.lannonex.activity.module.account.presenter;

import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.SignBean;
import com.lannonex.activity.common.bean.Balance;
import com.lannonex.activity.module.account.bean.AccountInfo;
import com.lannonex.activity.module.account.view.fragment.MyAccountFragment;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

/**
 * 我的页：资料与消息数（loadSignInfo）、签到状态（loadTaskInfo）、MB 余额（loadBalance）、签到（signIn）。
 * 未登录时页面显示未登录的样子，不发请求。
 */
public class MyAccountPresenter extends Presenter<MyAccountFragment> {

    /**
     * Owns every live request, so clearing it in onDestroy stops any callback from running against
     * a destroyed view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Error handler for the loads: a failed request changes nothing on screen and is not reported.
     */
    private static final Consumer<Throwable> IGNORE = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
        }
    };

    public void loadSignInfo() {
        // When logged out, the page is reset to its logged-out look and no request is made.
        if (!UserSession.isLoggedIn()) {
            getView().showLoggedOut();
            getView().setMessageVisible(false);
            getView().refreshPromView();
            return;
        }
        // Uses the same account endpoint as loadTaskInfo, but this call reads only the user and
        // message fields.
        disposables.add(ApiClient.getInstance().getAccountInfo()
                .compose(new ResultTransformer<AccountInfo>())
                .compose(RxSchedulers.<AccountInfo>ioToMain())
                .subscribe(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo info) {
                        if (getView() == null) {
                            return;
                        }
                        getView().setUser(info.user);
                        getView().initDefaultImages();
                        // The badge shows only for a positive count: 0 hides it, while 3 shows it
                        // with the text 3.
                        getView().setMessageVisible(info.messageCount > 0);
                        getView().setMessageNum(String.valueOf(info.messageCount));
                        getView().refreshPromView();
                    }
                }, IGNORE));
    }

    /** The sign-in task: "签到+N MB" until signed today, then the streak. */
    public void loadTaskInfo() {
        // When logged out, the first argument false marks the task as unavailable, with a zero
        // streak and reward.
        if (!UserSession.isLoggedIn()) {
            getView().updateSignState(false, false, 0, 0);
            return;
        }
        disposables.add(ApiClient.getInstance().getAccountInfo()
                .compose(new ResultTransformer<AccountInfo>())
                .compose(RxSchedulers.<AccountInfo>ioToMain())
                .subscribe(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo info) {
                        if (getView() != null) {
                            // The first argument true means logged in; the other three values come
                            // straight from the response.
                            getView().updateSignState(true, info.signed, info.signDays, info.signMb);
                        }
                    }
                }, IGNORE));
    }

    public void loadBalance() {
        // When logged out, nothing is requested and the balance already shown is left untouched.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        disposables.add(ApiClient.getInstance().getBalance()
                .compose(new ResultTransformer<Balance>())
                .compose(RxSchedulers.<Balance>ioToMain())
                .subscribe(new Consumer<Balance>() {
                    @Override
                    public void accept(Balance balance) {
                        if (getView() != null) {
                            getView().setBalance(balance);
                        }
                    }
                }, IGNORE));
    }

    /** Today's sign-in; then the streak shows and the balance is reloaded. */
    public void signIn() {
        // Stops here unless checkLogin, given the host context, reports a logged-in user.
        if (!UserSession.checkLogin(getView().getHostContext())) {
            return;
        }
        disposables.add(ApiClient.getInstance().sign()
                .compose(new ResultTransformer<SignBean>())
                .compose(RxSchedulers.<SignBean>ioToMain())
                .subscribe(new Consumer<SignBean>() {
                    @Override
                    public void accept(SignBean sign) {
                        if (getView() == null) {
                            return;
                        }
                        // Error code "1" is the success case. Any other code shows no toast and
                        // reloads the task instead, so the page shows the server's own sign-in
                        // state.
                        if ("1".equals(sign.getErrorCode())) {
                            ToastUtils.show("签到成功，+" + sign.getPunchMp() + "MB");
                            // Updates the task from the sign response without another account
                            // request. The reward shown is the getPunchMp value just earned, so 5
                            // gives the toast +5MB.
                            getView().updateSignState(true, true, sign.getDays(), sign.getPunchMp());
                            // The reward changes the balance, so the balance is fetched again.
                            loadBalance();
                        } else {
                            loadTaskInfo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Unlike the loads, a failed sign-in request is shown to the user.
                        ToastUtils.show("签到失败，请稍后重试");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // clear disposes every request but keeps the container usable if loads are started again.
        disposables.clear();
    }
}
