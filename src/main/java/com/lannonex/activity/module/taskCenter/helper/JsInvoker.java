/*
 * Connects a task-center H5 page to native code in both directions. The two-argument invoke runs a
 * script in the page by loading a javascript: URL. The three-argument invoke sends an event string
 * from the page to a network request or a screen, and network replies go back into the page
 * through the first invoke. Completing a task also shows a reward popup and posts a CHANGE_USRINFO
 * event.
 */
package com.lannonex.activity.module.taskCenter.helper;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerMopCoin;
import com.lannonex.activity.module.taskCenter.manager.TaskPopupManager;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * H5 页面与 App 之间的调用：invoke(webView, js) 执行页面里的一个函数；invoke(webView, activity, event)
 * 处理页面经桥（JSToNative.onJsEvent）发来的事件：
 * "tasks" 取任务列表交给页面的 showTasks，"complete:任务id" 完成任务（猫币记入余额）后交给页面的 showBalance，
 * "wallet" 打开我的猫币，"rank" 打开收入排行。
 */
public class JsInvoker {

    public static void invoke(WebView webView, String js) {
        if (webView != null) {
            // A bare function name gets empty parentheses appended, so "refresh" becomes
            // javascript:refresh(); "showTasks([])" already contains "(" and is sent unchanged.
            webView.loadUrl("javascript:" + (js.contains("(") ? js : js + "()"));
        }
    }

    public static void invoke(final WebView webView, final Activity activity, String event) {
        // Null events are ignored, and any string that matches none of the branches below also has
        // no effect; matching is exact and case-sensitive.
        if (event == null) {
            return;
        }
        if (event.equals("tasks")) {
            ApiClient.getInstance().getCoinTasks()
                    .compose(new ResultTransformer<JsonArray>())
                    .compose(RxSchedulers.<JsonArray>io_main())
                    .subscribe(new Consumer<JsonArray>() {
                        @Override
                        public void accept(JsonArray tasks) {
                            // JsonArray's toString yields JSON text, so the page receives an array
                            // literal such as showTasks([...]).
                            invoke(webView, "showTasks(" + tasks + ")");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // On failure the page still gets a call, with an empty array, so it
                            // can leave its waiting state.
                            invoke(webView, "showTasks([])");
                        }
                    });
        } else if (event.startsWith("complete:")) {
            // Completion needs a signed-in user; when checkLogin returns false, no request is
            // made.
            if (!AppUtils.UserSession.checkLogin(activity)) {
                return;
            }
            // Everything after the prefix is the task id: "complete:42" sends "42", and
            // "complete:" sends an empty id.
            ApiClient.getInstance().completeTask(event.substring("complete:".length()))
                    .compose(new ResultTransformer<ServerMopCoin>())
                    .compose(RxSchedulers.<ServerMopCoin>io_main())
                    .subscribe(new Consumer<ServerMopCoin>() {
                        @Override
                        public void accept(ServerMopCoin coin) {
                            // Shows the reward, updates the page's balance with the server's
                            // mbAmount, then posts CHANGE_USRINFO with no data attached.
                            TaskPopupManager.getInstance().showReward(activity, coin.taskMsg);
                            invoke(webView, "showBalance(" + coin.mbAmount + ")");
                            EventMessage message = EventMessage.obtain();
                            message.type = EventEnum.CHANGE_USRINFO;
                            EventBus.getDefault().post(message);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // The error's message is shown as a toast; the page itself gets no
                            // call.
                            ToastUtils.show(activity, e.getMessage());
                        }
                    });
        } else if (event.equals("wallet")) {
            ContentNavigator.openWallet(activity);
        } else if (event.equals("rank")) {
            ContentNavigator.open(activity);
        }
    }

    // ---- messages area: the pages a coin notice opens ----

    /** 猫币的二级页面：收入排行 */
    public static void openSecondaryPage(Activity activity) {
        ContentNavigator.open(activity);
    }

    /** 猫币的默认页面：我的猫币 */
    public static void openDefaultPage(Activity activity) {
        ContentNavigator.openWallet(activity);
    }
}
