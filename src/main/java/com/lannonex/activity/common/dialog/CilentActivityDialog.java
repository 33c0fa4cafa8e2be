/*
 * Shows a bottom-sheet dialog whose clickable image comes from the first tab item of the session's
 * app theme, sized to that item's width and height. bindView finds the views, loads the image and
 * stores the item in activityItem, then attaches listeners that read it at click time. A tap
 * checks the item's login and mobile-binding requirements. When they are met it logs a page event,
 * sends a request and opens the item once the request finishes; when they are not, it only logs a
 * page event. The close area just dismisses the dialog.
 */
package com.lannonex.activity.common.dialog;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.home.api.CodeMsgApi;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;

import me.shaohui.bottomdialog.BaseBottomDialog;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

/**
 * 客户端活动对话框
 */
@SuppressLint("ValidFragment")
public class CilentActivityDialog extends BaseBottomDialog {

    ImageView activityBgView;
    LinearLayout closeLayout;
    protected DisplayOptions imageOptions;
    /**
     * Set only by loadBackground; it keeps its initial value when the theme or its tab list is
     * reported empty, and the click handler checks it before use.
     */
    TabItem activityItem;

    @Override
    public int getLayoutRes() {
        return R.layout.mop_layout_dialog_cilent_activity;
    }

    @Override
    public void bindView(View view) {
        activityBgView = (ImageView) view.findViewById(R.id.iv_activity_bg);
        closeLayout = (LinearLayout) view.findViewById(R.id.ll_colse);
        // Must run before the image can be clicked, since bindListeners' handler depends on
        // activityItem being filled in here.
        loadBackground();
        bindListeners();
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * 动态加载背景
     */
    private void loadBackground() {
        AppTheme appTheme = UserSession.getAppTheme();
        if (CollectionUtils.isEmpty(appTheme) || CollectionUtils.isEmpty(appTheme.getTabItemList())) {
            return;
        }
        activityItem = appTheme.getTabItemList().get(0);
        // The item's width and height are passed straight through as the image's layout size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activityItem.getWidth(), activityItem.getHeight());
        activityBgView.setLayoutParams(layoutParams);
        // Builds imageOptions before displayImage reads that field; the same default drawable
        // serves as placeholder and error image.
        initImageOptions(R.drawable.mop_ic_default_pic, R.drawable.mop_ic_default_pic, true);
        ImageLoader2.getInstance().displayImage(activityItem.getNormalIcon(), activityBgView, imageOptions, 10);
    }

    /**
     * 初始化ImageLoader的配置
     */
    protected void initImageOptions(int placeholderResId, int errorResId, boolean crossFade) {
        imageOptions = new DisplayOptions.Builder()
                .placeholder(placeholderResId)          //设置图片在下载期间显示的图片
                .error(errorResId)                       //设置图片加载失败显示的图片
                .crossFade(crossFade)
                .build();
    }

    /**
     * 事件监听器
     */
    private void bindListeners() {
        activityBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(activityItem)) {
                    boolean isGoTo = true;
                    // Example: requireLogin true and no login gives isGoTo false, so the mobile
                    // check is skipped.
                    if (activityItem.isRequireLogin()) {                      //判断是否需要登录
                        isGoTo = UserSession.isLogin(CilentActivityDialog.this.getActivity());
                    }
                    // Login is checked again here so a mobile-only item still needs a logged-in
                    // user; the binding check runs only once login passes.
                    if (isGoTo && activityItem.isRequireMobile()) {          //判断是否需要绑定手机号码
                        isGoTo = UserSession.isLogin(CilentActivityDialog.this.getActivity());
                        if (isGoTo) {
                            isGoTo = UserSession.isMobileBound(CilentActivityDialog.this.getActivity());
                        }
                    }
                    if (isGoTo) {
                        requestActivityAction();                             //登录了或 不需要登录的处理
                    } else {                                                 //未绑定手机或未登录
                        // Blocked taps are still recorded, with an empty third argument, unlike
                        // the successful path, which passes the URL again.
                        StatisticsUtils.onPageEvent(activityItem.getToUrl(), "", "");
                    }
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 向服务器发送请求
     */
    public void requestActivityAction() {
        // Logs the tap before the network call, so it is counted even if the request fails.
        StatisticsUtils.onPageEvent(activityItem.getToUrl(), "", activityItem.getToUrl());
        CodeMsgApi.getInstance().requestActivity(getActivity(), new RequestCallback<ServerCodeMsg, String>() {
            @Override
            public void onSuccess(String call, ServerCodeMsg o, Response response) {
                // Navigation does not depend on the response; success and failure both open the
                // item and close the dialog.
                UserProfileNavigator.navigateTo(getActivity(), activityItem);
                CilentActivityDialog.this.dismiss();
            }

            @Override
            public void onFailure(String call, String error, Response response, Exception e) {
                UserProfileNavigator.navigateTo(getActivity(), activityItem);
                CilentActivityDialog.this.dismiss();
            }
        });
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Placing the dialog on the back stack lets the back key pop it like a fragment.
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commit();
    }

    @Override
    public void dismiss() {
        // Dismissing may happen from a network callback after the activity saved its state; the
        // state-loss variant avoids the exception a plain dismiss would throw then.
        dismissAllowingStateLoss();
    }

}
