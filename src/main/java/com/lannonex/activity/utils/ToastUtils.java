/*
 * Every variant funnels into showToast(Context, CharSequence) or showLongToast. Both skip null or
 * empty text and pass the application context to ToastHelper, and the forms without a context use
 * AppContext's context. The names differ only in spelling: error, success and warning all look the
 * same.
 */
package com.lannonex.activity.utils;

import android.content.Context;

import com.lannonex.util.ToastHelper;

/**
 * 提示：新版各处的提示都交给旧版的 {@link ToastHelper}（同一个 Toast）。没有 Context 的调用用应用的 Context。
 */
public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        // Passing the application context keeps the toast from holding on to an activity; context
        // itself must still be non-null.
        if (text != null && text.length() > 0) {
            ToastHelper.showToast(context.getApplicationContext(), text);
        }
    }

    public static void showToast(Context context, int resId) {
        // The resource is turned into text first, so an empty string resource shows nothing.
        showToast(context, context.getString(resId));
    }

    /**
     * Lets code without a context, such as PermissionRequester's fragment, show a toast.
     */
    public static void showToast(CharSequence text) {
        showToast(AppContext.getContext(), text);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShort(CharSequence text) {
        showToast(text);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showNotice(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Same empty check as showToast, but through ToastHelper's long form.
     */
    public static void showLongToast(Context context, CharSequence text) {
        if (text != null && text.length() > 0) {
            ToastHelper.showLongToast(context.getApplicationContext(), text);
        }
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showError(CharSequence text) {
        showToast(text);
    }

    public static void showHint(CharSequence text) {
        showToast(text);
    }

    public static void showSuccess(CharSequence text) {
        showToast(text);
    }

    public static void showWarning(CharSequence text) {
        showToast(text);
    }

    public static void cancel() {
        ToastHelper.cancelToast();
    }
}
