/*
 * Presenter for the web activity page: it shows a share panel for the page's TabItem, records ad
 * results the page reports, and answers messages the page sends through callNative. The TabItem
 * supplies the title, description and link for sharing and the page key for events. Messages are
 * JSON with a type field, and a login message is answered by calling back into the page.
 */
package com.lannonex.activity.module.home.presenter;

import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.module.home.ui.WebActiveActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.shareutil.ShareHelper;
import com.lannonex.activity.utils.shareutil.ShareUtils;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动页的 Presenter：分享活动页、页面上报的广告结果、页面通过 callNative 发来的消息（登录、分享、返回）。
 */
public class HomePresenter extends BasePresenter<WebActiveActivity> {

    /** 弹出分享面板，选中的平台分享活动页（标题、描述、链接） */
    public void share() {
        final TabItem item = getView().getTabItem();
        // With no TabItem there is nothing to share, so no panel is shown.
        if (item == null) {
            return;
        }
        // The panel hides copy-link and collect, leaving only the platforms.
        new ShareDialog().setCopyLinkVisible(false).setCollectVisible(false)
                .setOnItemClickListener(new ActionListener() {
                    @Override
                    public void onAction(int action, Object data, Object extra) {
                        // The selected item's id is parsed as the platform number; a non-numeric
                        // id gives 0.
                        int platform = NumberUtils.toInt(((Type) extra).getId());
                        ShareUtils.share(getActivity(), platform, item.getToTitle(), item.getToDesc(), item.getToUrl(), null,
                                new ShareHelper.ShareCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.show(getActivity(), "分享成功");
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        ToastUtils.show(getActivity(), "分享失败");
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                })
                .show(getView().getSupportFragmentManager());
    }

    /** 页面上报的广告（按广告 id）记为活动页的事件 */
    public void onJsResult(String adId) {
        TabItem item = getView().getTabItem();
        // Without a TabItem the event is recorded under an empty page key.
        StatisticsUtils.onPageEvent(item == null ? "" : item.getToUrl(), "ad", adId);
    }

    /** 页面发来的消息：login 登录后把登录信息回传页面，share 分享，back 关闭 */
    public void handleH5Data(String message) {
        try {
            // optString returns an empty string when type is absent, so such messages match no
            // branch and are ignored, as are unknown types.
            String type = new JSONObject(message).optString("type");
            if ("login".equals(type)) {
                // When the user is not logged in, nothing is sent back to the page.
                if (UserSession.checkLogin(getActivity())) {
                    JSONObject data = new JSONObject();
                    data.put("token", UserSession.getToken());
                    data.put("uid", UserSession.getUid());
                    data.put("uname", UserSession.getUserName());
                    JSONObject json = new JSONObject();
                    json.put("code", "0");
                    json.put("type", "login");
                    // The login data is embedded as a JSON string inside the reply, not as a
                    // nested object.
                    json.put("data", data.toString());
                    // Sends the reply, with code "0", back through the page's callNative handler.
                    getView().callH5Handler("callNative", json.toString());
                }
            } else if ("share".equals(type)) {
                share();
            } else if ("back".equals(type)) {
                getView().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
