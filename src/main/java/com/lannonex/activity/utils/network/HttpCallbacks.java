/*
 * Base RxJava observers for network requests. BaseObserver passes each value through onSuccess to
 * onResult. It sorts errors into a no-network hook, an empty-data hook and an optional toast, and
 * ends both completion and error in onFinish. ProgressObserver adds a progress dialog that opens
 * when the subscription starts and is dismissed on completion, error or disposal. Cancelling a
 * cancelable dialog disposes the request.
 */
package com.lannonex.activity.utils.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.excepiton.ApiException;
import com.lannonex.activity.utils.network.excepiton.EmptyDataException;
import com.lannonex.activity.utils.network.excepiton.NoNetWorkException;

import java.io.IOException;

import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.observers.ResourceObserver;

/**
 * 网络请求的观察者：结果交给 onSuccess / onResult，接口错误提示其信息，无数据交给 onEmpty，
 * 结束（完成或出错）时调用 onFinish。
 */
public class HttpCallbacks {

    public static class BaseObserver<T> extends ResourceObserver<T> {

        private final boolean showError;

        public BaseObserver() {
            this(true);
        }

        /**
         * With showError false, no error toast is shown, but the hooks and onFinish still run.
         */
        public BaseObserver(boolean showError) {
            this.showError = showError;
        }

        @Override
        public void onNext(T t) {
            // onSuccess sits between onNext and onResult, so a subclass can override either level;
            // by default it just forwards.
            onSuccess(t);
        }

        public void onSuccess(T t) {
            onResult(t);
        }

        public void onResult(T t) {
        }

        @Override
        public void onError(Throwable e) {
            // This check stands apart from the chain below: a no-network error calls onNoNetwork
            // and, when toasts are on, also gets the connection toast.
            if (e instanceof NoNetWorkException) {
                onNoNetwork();
            }
            // Empty data goes only to onEmpty and is never toasted, whatever showError says.
            if (e instanceof EmptyDataException) {
                onEmpty();
            } else if (shouldShowErrorToast()) {
                if (e instanceof ApiException) {
                    ToastUtils.showToast(e.getMessage());
                } else if (e instanceof NoNetWorkException || e instanceof IOException) {
                    ToastUtils.showToast("网络连接失败，请检查网络");
                } else {
                    // Errors of any other type are printed, not shown to the user.
                    e.printStackTrace();
                }
            }
            // onFinish runs on every error path, empty data included.
            onFinish();
        }

        /** Whether an error is told to the user (a toast). */
        public boolean shouldShowErrorToast() {
            return showError;
        }

        public void onEmpty() {
        }

        /** No network: the request was not sent. */
        public void onNoNetwork() {
        }

        @Override
        public void onComplete() {
            onFinish();
        }

        public void onFinish() {
        }
    }

    /**
     * 请求期间显示进度框，结束或被取消订阅时关闭；可取消的进度框被取消时请求也随之取消。
     */
    public static class ProgressObserver<T> extends BaseObserver<T> {

        private final Context context;
        private final boolean cancelable;
        private final boolean showProgress;
        private ProgressDialog dialog;

        public ProgressObserver(Context context) {
            this(context, false);
        }

        public ProgressObserver(Context context, boolean cancelable) {
            this(context, cancelable, true);
        }

        public ProgressObserver(Context context, boolean cancelable, boolean showProgress) {
            this.context = context;
            this.cancelable = cancelable;
            this.showProgress = showProgress;
        }

        @Override
        protected void onStart() {
            // Nothing is shown when there is no context, progress is turned off or the activity is
            // already finishing; dialog then stays null and dismissProgress has nothing to close.
            if (showProgress && context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                dialog = new ProgressDialog(context);
                dialog.setMessage("加载中...");
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Cancelling the dialog disposes this observer, which cancels the request;
                        // the disposal action added below then runs dismissProgress.
                        dispose();
                    }
                });
                dialog.show();
                // Disposed from outside (its screen closing), the request takes its dialog with it.
                add(Disposables.fromAction(new Action() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                }));
            }
        }

        @Override
        public void onError(Throwable e) {
            // The dialog goes before the base handler runs, so any toast and onFinish come after
            // it has closed.
            dismissProgress();
            super.onError(e);
        }

        @Override
        public void onComplete() {
            dismissProgress();
            super.onComplete();
        }

        public void dismissProgress() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the field makes a second call harmless, for example a terminal event
            // followed by the disposal action.
            dialog = null;
        }
    }
}
