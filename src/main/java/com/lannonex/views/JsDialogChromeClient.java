/*
 * Replaces WebView's built-in JavaScript alert, confirm and prompt dialogs with native
 * AlertDialogs titled and labelled in Chinese, and leaves the other chrome callbacks to
 * WebChromeClient's defaults. Those three handlers return true to tell WebView they have taken
 * over the dialog. Confirm and prompt stay pending until one of the listener classes settles the
 * result from a button or a cancellation. Alert settles its result at once.
 */
package com.lannonex.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

@SuppressLint("NewApi")
public class JsDialogChromeClient extends WebChromeClient{
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}
	
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}
	
	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
	
	/**
	 * Alert
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle("提示");
        b.setMessage(message);
        b.setPositiveButton("确定", null);
        b.setOnKeyListener(new JsAlertKeyListener());
        // Not cancelable, and the key listener eats Back, so the OK button is the only way to
        // close the alert.
        b.setCancelable(false);
        b.create().show();
        
        // Confirmed right after showing, without waiting for the user, so page script resumes
        // while the alert is still on screen. For that reason the OK button needs no listener.
        result.confirm();
        return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}
	
	/**
	 * Confirm
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle("提示");
        b.setMessage(message);
        b.setPositiveButton("确定", new JsConfirmOkListener(result));
        b.setNeutralButton("取消", new JsConfirmCancelListener(result));
        // Any cancellation other than the two buttons still resolves the result as a cancel.
        b.setOnCancelListener(new JsConfirmDismissListener(result));
        b.setOnKeyListener(new JsConfirmKeyListener());
        b.create().show();
        
        return true;
	}
	
	/**
	 * Prompt
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle("提示");
		b.setMessage(message);
		// The OK listener reads this field when it is clicked, so it returns the text as edited,
		// starting from the page's default value.
		EditText edit = new EditText(view.getContext());
		edit.setSingleLine();
		edit.setText(defaultValue);
		b.setView(edit);
		b.setPositiveButton("确定", new JsPromptOkListener(result, edit));
		b.setNeutralButton("取消", new JsPromptCancelListener(result));
		// Reuses the confirm dismiss listener, which works because JsPromptResult is a JsResult.
		b.setOnCancelListener(new JsConfirmDismissListener(result));
		b.setOnKeyListener(new JsPromptKeyListener());
		b.create().show();
		
		return true;
	}
	
}
