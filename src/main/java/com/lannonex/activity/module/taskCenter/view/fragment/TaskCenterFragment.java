/*
 * Shows the task center H5 page inside a TaskH5Webview, under a custom title bar that reaches up
 * behind the translucent status bar. bindViews sizes that bar and routes web callbacks to a
 * loading image and to JsInvoker. initData then asks the presenter for data and config and loads
 * the page URL with common parameters added. The back icon finishes the host activity, and the
 * right text opens the wallet for logged-in users. onDestroyView notifies TaskPopupManager and
 * tears the web view down.
 */
package com.lannonex.activity.module.taskCenter.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.taskCenter.helper.JsInvoker;
import com.lannonex.activity.module.taskCenter.manager.TaskPopupManager;
import com.lannonex.activity.module.taskCenter.helper.ContentNavigator;
import com.lannonex.activity.module.taskCenter.presenter.TaskCenterPresenter;
import com.lannonex.activity.module.taskCenter.view.widget.TaskH5Webview;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.DensityUtils;

@PresenterBinding(presenter = TaskCenterPresenter.class)
public class TaskCenterFragment extends BaseFragment<TaskCenterPresenter> {
    private View rootView;
    private ImageView ivLoading;
    private TaskH5Webview webView;
    private ImageView ivBack;
    private TextView tvRight;
    /**
     * Read only in bindViews, so callers must set it before the view is created; the default false
     * leaves the back icon GONE.
     */
    private boolean showBackButton = false;

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.mop_fragment_task_center, null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        ivBack = (ImageView) findView(rootView, R.id.iv_back);
        ivBack.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        tvRight = (TextView) findView(rootView, R.id.tv_right);
        // Bar height is the status bar height plus 45dp; for example, a 72px status bar at density
        // 3 gives 72 + 135 = 207px.
        int titleHeight = BarUtils.getStatusBarHeight(activity) + DensityUtils.dp2px(activity, 45f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        rootView.findViewById(R.id.rl_title).setLayoutParams(params);
        // Top padding equal to the status bar height keeps the title, right text and back icon
        // below the system icons, while the bar's background extends behind them.
        rootView.findViewById(R.id.tv_title).setPadding(0, BarUtils.getStatusBarHeight(activity), 0, 0);
        tvRight.setPadding(0, BarUtils.getStatusBarHeight(activity), DensityUtils.dp2px(activity, 15f), 0);
        ivBack.setPadding(DensityUtils.dp2px(activity, 15f), BarUtils.getStatusBarHeight(activity), DensityUtils.dp2px(activity, 15f), 0);

        webView = (TaskH5Webview) rootView.findViewById(R.id.webview_task_center);
        ivLoading = (ImageView) rootView.findViewById(R.id.iv_loading);
        webView.setmListener(new TaskH5Webview.TaskWebListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onJsEvent(String event) {
                // Raw event strings from the page's JSToNative bridge are handed to JsInvoker
                // together with the inner WebView and the host activity.
                JsInvoker.invoke(webView.getmWebView(), getHostActivity(), event);
            }

            @Override
            public void onPageStart(String url) {
                showLoading();
            }

            @Override
            public void onPageFinish(String url) {
                hideLoading();
            }

            @Override
            public void onLoadError(String url) {
                hideLoading();
            }
        });

        webView.setProgressChangedListener(new ProgressBarWebView.ProgressListener() {
            @Override
            public void onProgressChanged2(int mProgress) {
                // Hides the loading image once progress reaches 85, before onPageFinished arrives;
                // hiding it again later changes nothing.
                if (mProgress >= 85) {
                    hideLoading();
                }
            }
        });

    }


    private void showLoading() {
        ivLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        ivLoading.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle bundle) {
        getPresenter().loadData();
        getPresenter().loadConfig();
        webView.loadUrl2(UrlUtils.addCommonParams("https://m.portal.example/app/taskCenter.html"));
        // The same URL is stored as the reload target, so a reload returns to the task center
        // page.
        webView.setReloadUrl(UrlUtils.addCommonParams("https://m.portal.example/app/taskCenter.html"));

    }

    @Override
    protected void initListeners() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the click does nothing.
                if (UserSession.isLogin()) {
                    StatisticsUtils.onEvent("1600", "任务中心H5的顶部", "我的钱包bt");
                    ContentNavigator.openWallet(activity);
                }

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // handleExit is called on every view teardown, whatever it returns.
        TaskPopupManager.getInstance().handleExit();
        if (webView != null && webView.getmWebView() != null) {
            // The inner WebView is detached from its parent before destroy. Loading is then
            // stopped, JavaScript is disabled, and the cache, history and child views are cleared.
            ViewParent vp = webView.getmWebView().getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(webView.getmWebView());
            }

            webView.getmWebView().stopLoading();
            webView.getmWebView().getSettings().setJavaScriptEnabled(false);
            webView.getmWebView().clearCache(true);
            webView.getmWebView().clearHistory();
            webView.getmWebView().clearView();
            webView.getmWebView().removeAllViews();
            webView.getmWebView().destroy();
        }
        // With the field null, a repeated onDestroyView skips the teardown block.
        webView = null;
        super.onDestroyView();
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // Back is consumed when TaskPopupManager.handleExit() returns true or the base flag is
        // set. The manager is asked first, and a true result short-circuits the base check.
        return TaskPopupManager.getInstance().handleExit() || super.isLazyLoadEnabled();
    }
}
