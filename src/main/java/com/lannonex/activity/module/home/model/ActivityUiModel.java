/*
 * Fetches the activity configuration for a numeric type and turns it into an AppTheme holding a
 * single TabItem. The result is null when the activity is switched off or absent. The conversion
 * runs inside the ApiCall converter, so the callback receives the finished theme.
 */
package com.lannonex.activity.module.home.model;

import android.content.Context;

import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.serverbean.ServerActivityUi;

import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页活动位：按类型（5 浮动运营位，6 启动弹窗活动）取活动配置，转为 AppTheme。
 */
public class ActivityUiModel {

    private static final ActivityUiModel INSTANCE = new ActivityUiModel();

    public static ActivityUiModel getInstance() {
        return INSTANCE;
    }

    /** 活动关闭时（Switch 为 false）回调空的主题 */
    public void getAppTheme(Context context, final int type, RequestCallback<ServerActivityUi, AppTheme> callback) {
        // The int type is sent as text, so 6 becomes "6", and it is copied the same way into the
        // TabItem.
        ApiCall.get("/hotchpotch/theme.json", Collections.singletonMap("type", "" + type), ServerActivityUi.class,
                new ApiCall.Converter<ServerActivityUi, AppTheme>() {
                    @Override
                    public AppTheme convert(ServerActivityUi server) {
                        ServerActivityUi ui = server.data;
                        // A missing data block or Switch set to false both yield a null theme for
                        // the callback.
                        if (ui == null || !ui.Switch) {
                            return null;
                        }
                        // Image fields come from the nested Floatimg block when the server sends
                        // one, otherwise from the top-level data itself.
                        ServerActivityUi img = ui.Floatimg == null ? ui : ui.Floatimg;
                        TabItem item = new TabItem();
                        item.setType("" + type);
                        item.setTabName(ui.title);
                        item.setToTitle(ui.title);
                        item.setSwicth(ui.Switch);
                        item.setGgid(ui.ggid);
                        item.setToUrl(ui.jumplink);
                        item.setToDesc(ui.sharetext);
                        item.setRequireLogin(ui.loginswitch);
                        // Falls back to logourl when the chosen image block has no small image
                        // URL.
                        item.setNormalIcon(img.smallimgUrl == null ? ui.logourl : img.smallimgUrl);
                        // NumberUtils.toInt yields 0 for a null or non-numeric size, so a missing
                        // width or height reaches the TabItem as 0.
                        item.setWidth(NumberUtils.toInt(img.smallwidth));
                        item.setHeight(NumberUtils.toInt(img.smallgheight));
                        ArrayList<TabItem> items = new ArrayList<>();
                        items.add(item);
                        AppTheme theme = new AppTheme();
                        theme.setTabItemList(items);
                        return theme;
                    }
                }, callback);
    }
}
