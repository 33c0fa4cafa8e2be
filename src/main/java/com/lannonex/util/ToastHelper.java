/*
 * Shows toasts through one static Toast that every show method reuses. The first call creates it
 * with that call's context. Later calls only replace the text and duration and show it again, so a
 * new message replaces the visible one instead of queueing behind it. cancelToast hides the toast
 * but keeps the instance for the next call.
 */
package com.lannonex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A helper class defining various display functions for toast.
 */
public class ToastHelper {

	/**
	 * the toast object;
	 */
	private static Toast toast;

	/**
	 * Display toast for a short time.
	 * 
	 * @param context
	 *            the context.
	 * @param text
	 *            the string text of toast.
	 */
	public static void showToast(Context context, CharSequence text) {
		// Only the first call's context is used. The toast it creates stays in the static field
		// for all later calls.
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Display toast for a short time.
	 * 
	 * @param context
	 *            the context.
	 * @param resId
	 *            the resource id of the string resource.
	 */
	public static void showToastRes(Context context, int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		} else {
			// A resource id is resolved through the context the toast was first created with, not
			// the one passed now.
			toast.setText(resId);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Display toast for a long time.
	 * 
	 * @param context
	 *            the context.
	 * @param text
	 *            the string text of toast.
	 */
	public static void showLongToast(Context context, CharSequence text) {
		// Same reuse pattern as the short variants, with a long duration.
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * Show a toast for a long time.
	 * 
	 * @param context
	 *            the context.
	 * @param resId
	 *            the resource id of the string resource.
	 */
	public static void showLongToastRes(Context context, int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		} else {
			toast.setText(resId);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * Display toast.
	 * 
	 * @param context
	 *            the context.
	 * @param text
	 *            the string text of toast.
	 * @param duration
	 *            how long to display the message. Either
	 *            {@link Toast#LENGTH_SHORT} {@link Toast#LENGTH_LONG}
	 */
	public static void showToastDuration(Context context, CharSequence text, int duration) {
		// duration is passed to the Toast unchanged.
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * Display toast.
	 * 
	 * @param context
	 *            the context.
	 * @param resId
	 *            the resource id of the string resource.
	 * @param duration
	 *            how long to display the message. Either
	 *            {@link Toast#LENGTH_SHORT} {@link Toast#LENGTH_LONG}
	 */
	public static void showToastResDuration(Context context, int resId, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, duration);
		} else {
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * Cancel the toast.
	 */
	public static void cancelToast() {
		if (toast != null) {
			// The instance stays in the field after cancel, so the next show call reuses it.
			toast.cancel();
		}
	}

	
}
