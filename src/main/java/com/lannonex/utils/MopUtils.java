/*
 * Grab bag of static helpers for older forum screens; each method stands alone, apart from
 * showAnimAndDialog reusing showAlertDialog and showGuide recording the shown guide through
 * SpUtils.
 */
package com.lannonex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannonex.manager.Session;
import com.lannonex.model.ResponeInfo;

/**
 * 旧版论坛界面（帖子、回复、发帖、应用中心）用的工具方法。
 */
public class MopUtils {

	/**
	 * 替换全部出现的子串，null 原样返回
	 */
	public static String replace(String s, String target, String replacement) {
		// Null input short-circuits; a null target or replacement still makes String.replace
		// throw.
		if (s == null) {
			return null;
		}
		return s.replace(target, replacement);
	}

	/**
	 * 是否已登录（旧版登录信息 ResponeInfo 已保存在 Session 中）
	 */
	public static boolean isLogin(Context context) {
		// The cast requires the application object to be a Session; any other Application class
		// throws ClassCastException here.
		ResponeInfo info = ((Session) context.getApplicationContext()).getResponeInfo();
		// Logged in means a saved ResponeInfo with a non-empty userId; a null userId counts as
		// logged out.
		return info != null && !TextUtils.isEmpty(info.userId);
	}

	/**
	 * 只有“确定”按钮的提示框
	 */
	public static void showAlertDialog(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 输入框左右抖动以示出错，并弹出提示框
	 */
	public static void showAnimAndDialog(Activity activity, String title, String message, EditText editText) {
		// Shifts 0 to 10 px horizontally; CycleInterpolator(5) repeats that swing five times
		// within the 500 ms, giving the shake.
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(500);
		editText.startAnimation(shake);
		editText.requestFocus();
		showAlertDialog(activity, title, message);
	}

	/**
	 * 隐藏输入法键盘
	 */
	public static void hideSoftInput(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window; flags 0 hide
		// the keyboard even if it was opened explicitly.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 全屏显示一张引导图，点击关闭；显示过的引导图不再显示
	 */
	public static void showGuide(Activity activity, int guideResId) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		ImageView guideView = new ImageView(activity);
		guideView.setImageResource(guideResId);
		guideView.setScaleType(ImageView.ScaleType.FIT_XY);
		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();
		// The flag is written right after show(), not on dismiss, so a guide counts as shown even
		// if the user never taps it.
		SpUtils.setGuide(activity, guideResId, false);
	}

	/**
	 * 回收不再使用的图片
	 */
	public static void distoryBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 是否已安装某应用
	 */
	public static boolean installedPackage(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is
			// turned into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 后台下载安装包（不在下载列表中显示），保存为 name.apk
	 */
	public static void downLoadAPKHide(Context context, String url, String name) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		// Hidden from the system Downloads list; the file lands in the app's own external
		// Downloads directory as name plus .apk.
		request.setVisibleInDownloadsUi(false);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
		downloadManager.enqueue(request);
	}

	public static void OutputLog(String tag, String message) {
		Log.i(tag, message);
	}
}
