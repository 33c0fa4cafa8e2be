/*
 * Hosts a web page in H5WebView and bridges it to native features: the page's callbacks drive a
 * loading dialog, APK downloads, the login handoff, night-mode switching and a native comment
 * input box. Text typed into H5InputView is checked by CommentManager and then sent back to the
 * page as a JSON message through callH5Handler("callNative", ...), tagged with the comment type
 * the page last asked for. Login data reaches the page the same way, either right after onLogin or
 * when an EventBus "Login" string arrives. The activity registers with the event bus in initViews
 * and unregisters in onDestroy, where it also tears down the inner WebView.
 */
package com.lannonex.activity.module.home.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.serverbean.ServerCheckByMachine;
import com.lannonex.activity.module.home.api.CommentManager;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.SoftKeyboardUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.widget.LoadingDialog;
import com.cyralin.uicore.downloadManager.Updater;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class H5DetailActivity extends BaseActivity {


    /**
     * Assigned in initViews and set to null at the end of onDestroy, so the JS bridge methods that
     * may run late check it for null first.
     */
    private H5WebView webView;

    /**
     * Holds the launch URL after initData has added the common params and the &isBookHome=1
     * marker; onBackPressed reads the live URL from the WebView instead.
     */
    String url = "";
    /**
     * Created lazily by showLoading and set back to null on each dismiss, so every page load gets
     * a fresh dialog.
     */
    private LoadingDialog loadingDialog;
    private H5InputView inputView;
    /**
     * 评论的type
     */
    private String commentType = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_h5;
    }


    @Override
    protected void initStatusBar() {
        BarUtils.setStatusBarTint(this, ThemeUtils.isNightMode() ? R.color.black : R.color.white);
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
        inputView = findViewById(R.id.h5_input_view);
        webView = (H5WebView) findViewById(R.id.detail_webview);

        // Clears any pending reload flag so onResume does not reload a page that is only now being
        // opened.
        UserSession.setNeedReload(false);

        // The dialog closes at 90% progress as well as on finish or error, so it need not wait for
        // a page's final resources.
        webView.setProgressChangedListener(new ProgressBarWebView.ProgressListener() {
            @Override
            public void onProgressChanged2(int progress) {
                if (progress >= 90) {//加载超过90消失
                    dismissLoading();
                }
            }
        });

        webView.setListener(new H5WebView.H5Listener() {
            @Override
            public void onOpenUrl(String url) {
                // Every URL the page asks to open is handed to downloadApk; nothing here checks
                // what the URL points to.
                downloadApk(url);
            }

            @Override
            public void onPageStarted2(String url) {
                showLoading();
            }

            @Override
            public void onPageError(String error) {
                dismissLoading();
            }

            @Override
            public void onPageFinished2(String url) {
                dismissLoading();
            }

            @Override
            public void onBack() {
                finishIfNeeded();
            }

            @Override
            public void onLogin() {
                // The session is pushed now only when checkLogin returns true; otherwise the page
                // waits for the "Login" event handled in Login(String).
                if (UserSession.checkLogin(activity)) {
                    notifyLoginSuccess();
                }
            }

            @Override
            public void onInput(String type) {
                // Switching to a different comment type discards text typed for the previous one,
                // while the same type keeps the draft; e.g. type "1" then "2" clears the box, then
                // "1" again keeps it.
                if (!StringUtils.equals(commentType, type)) {
                    inputView.clearInput();
                }
                commentType = type;
                showInputView();
            }

            @Override
            public void onComment(boolean success, String msg) {

                String defaultMsg = success ? "评论成功" : "评论发送失败";
                // A message from the page takes priority; the built-in text is used only when msg
                // is null or empty.
                ToastUtils.show(activity, !TextUtils.isEmpty(msg) ? msg : defaultMsg);
                // Only a successful post clears and closes the box, so after a failure the user
                // can retry with the same text.
                if (success) {
                    inputView.clearInput();
                    hideInputView();
                }
            }

            @Override
            public void onNightModeChanged(boolean isNightMode) {
                // The input box is a native view outside the page, so its background is set here;
                // setNightMode must run before initStatusBar because the status bar color is read
                // back from ThemeUtils.
                int color = activity.getResources().getColor(isNightMode ? R.color.black : R.color.white);
                inputView.setBackgroundColor(color);
                ThemeUtils.setNightMode(isNightMode);
                initStatusBar();
                // The shared helper event is reused with a new type and posted on the event bus
                // for any other subscriber.
                helper.type = EventEnum.CHANGE_NOVEL_NIGHT_MODEL;
                eventBus
                        .post(helper);
            }
        });
    }

    /**
     * Time of the last back press that only stepped back in page history; onBackPressed compares
     * it with the next press to spot a second press within 2000 ms.
     */
    private long lastBackTime = 0;


    /**
     * The decision is left to UrlUtils.shouldFinish; when it returns false the activity stays
     * open.
     */
    private void finishIfNeeded() {
        if (UrlUtils.shouldFinish(this)) {
            finish();
        }
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded and the web view stays blank.
        if (CollectionUtils.isEmpty(url)) {
            return;
        }
        // The &isBookHome=1 suffix marks the start page; onBackPressed looks for it in the current
        // URL to tell the start page from pages reached later.
        url = UrlUtils.appendCommonParams(url) + "&isBookHome=1";
        webView.loadUrl2(url);
    }


    @Override
    protected void initListeners() {
        SoftKeyboardUtils.setListener(this, new SoftKeyboardUtils.SoftKeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                AppLogger.d("send: hide");
                // Closing the keyboard by any means also hides the comment box, keeping the two in
                // step.
                hideInputView();
            }
        });
        inputView.setSendListener(new H5InputView.SendListener() {
            @Override
            public void onSend(final String content) {
                AppLogger.d("send:" + content);
                // The text is first checked on the server under the "REPLY" scene; a false result
                // blocks sending and shows a toast instead.
                CommentManager.getInstance().checkContent(activity, "REPLY", content,
                        new RequestCallback<ServerCheckByMachine, Boolean>() {

                            @Override
                            public void onSuccess(Boolean isSuccess, ServerCheckByMachine data, Response call) {
                                if (!isSuccess) {
                                    ToastUtils.show(activity, "书评内容包含敏感词，请修改后发表");
                                    return;
                                }
                                sendCommentToJs(content);
                            }

                            @Override
                            public void onError(String code, String message, Response call, Exception e) {
                                //接口异常时直接发送评论
                                sendCommentToJs(content);
                            }
                        });
            }
        });
    }

    /**
     * The data part is added as a JSON string nested inside the outer object, not as an object,
     * e.g.
     * {"code":"0","type":"comment","message":"评论","data":"{\"content\":\"hi\",\"type\":\"1\"}"}.
     */
    private void sendCommentToJs(String content) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", "0");
            json.put("type", "comment");
            json.put("message", "评论");

            JSONObject jsonData = new JSONObject();
            jsonData.put("content", content);
            jsonData.put("type", commentType);
            json.put("data", jsonData.toString());
            AppLogger.d("callJs data:" + json.toString());
            if (webView != null) {
                webView.callH5Handler("callNative", json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A reload is requested elsewhere through UserSession; clearing the flag afterwards makes
        // it happen once per request.
        if (webView != null && UserSession.needReload()) {
            webView.getmWebView().reload();
            UserSession.setNeedReload(false);
        }
    }

    /**
     * Sends the session token, uid and user name to the page in the same callNative envelope as
     * comments, again with data as a JSON string.
     */
    public void notifyLoginSuccess() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", "0");
            json.put("type", "login");
            json.put("message", "登录成功");

            JSONObject jsonData = new JSONObject();
            jsonData.put("token", UserSession.getToken());
            jsonData.put("uid", UserSession.getUid());
            jsonData.put("uname", UserSession.getUserName());
            json.put("data", jsonData.toString());
            AppLogger.d("callJs type:login");
            if (webView != null) {
                webView.callH5Handler("callNative", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives plain String events from the bus; only the exact string "Login" triggers the
     * handoff and any other string is ignored. It runs on the main thread because it touches the
     * web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(String s) {
        if ("Login".equals(s)) {
            notifyLoginSuccess();
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so it is not left attached to the closing window.
        dismissLoading();
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);

        // The inner WebView is detached from its parent, stopped, stripped of JavaScript, cache
        // and history, and only then destroyed.
        if (webView != null && webView.getmWebView() != null) {
            ViewParent parent = webView.getmWebView().getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView.getmWebView());
            }
            webView.getmWebView().stopLoading();
            webView.getmWebView().getSettings().setJavaScriptEnabled(false);
            webView.getmWebView().clearCache(true);
            webView.getmWebView().clearHistory();
            webView.getmWebView().clearView();
            webView.getmWebView().removeAllViews();
            webView.getmWebView().destroy();
        }


        // Nulling the field makes the null checks in the bridge methods skip any callback that
        // arrives after teardown.
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open comment box takes the first back press and is only hidden.
        if (inputView.getVisibility() == View.VISIBLE) {
            hideInputView();
        } else {
            long current = System.currentTimeMillis();
            String url = webView.getmWebView().getUrl();
            if (webView.getmWebView().canGoBack()) {
                if (!StringUtils.isEmpty(url) && !url.contains("&isBookHome=1")) {//非首页可以再返回
                    // Inside page history a back press steps back one page, and if the previous
                    // such press was within 2000 ms the activity also closes; e.g. presses at 0
                    // and 1500 ms go back twice and finish on the second, while presses at 0 and
                    // 3000 ms only go back.
                    webView.getmWebView().goBack();
                    if (current - lastBackTime <= 2000) {
                        super.onBackPressed();
                        return;
                    } else {
                        lastBackTime = System.currentTimeMillis();
                    }
                } else {
                    // On the start page, or with no history, back behaves normally and leaves the
                    // activity.
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Empty URLs are ignored; the file name comes from the current time in milliseconds, so
     * repeated downloads get distinct names, and any exception from the builder is only printed.
     */
    private void downloadApk(String url) {
        if (StringUtils.isEmpty(url))
            return;
        try {
            ToastUtils.show(activity, "App下载中，请稍后...");
            new Updater.Builder(activity).setDownloadUrl(url)
                    .setFileName(System.currentTimeMillis() + ".apk")
                    .setTitle("下载应用")
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * Setting the field to null after dismissing makes the next showLoading build a new dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 显示评论输入框
     */
    private void showInputView() {
        inputView.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(inputView.getEditTxt());
    }


    /**
     * 隐藏评论输入框
     */
    private void hideInputView() {
        inputView.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(inputView.getEditTxt());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down while an EditText has focus, the touch's y is compared with that
        // field's top in window coordinates, and a touch above it closes the comment box; the
        // event is still passed on, so the tap also reaches the page.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                if (ev.getY() < top) {//点击输入框上方区域时隐藏输入框
                    hideInputView();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
