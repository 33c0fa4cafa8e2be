package com.lannonex.activity.module.home.api;

import android.content.Context;

import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.AdsConfig;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.serverbean.ServerAdsConfig;
import com.lannonex.activity.common.serverbean.ServerDataRefreshTime;
import com.lannonex.activity.common.serverbean.ServerSwitchConfig;
import com.lannonex.activity.common.serverbean.ServerTabUi;
import com.lannonex.activity.common.serverbean.ServerUpateInfo;
import com.lannonex.activity.common.serverbean.ServerVideoCate;
import com.lannonex.activity.common.serverbean.ServerVideoUploadConfig;
import com.lannonex.activity.utils.update.UpdateInfo;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的启动配置：广告配置、底部 tab 的皮肤、开关、数据刷新时间、视频上传配置和版本更新。
 */
public class AppThemeApi {

    private static final AppThemeApi INSTANCE = new AppThemeApi();

    public static AppThemeApi getInstance() {
        return INSTANCE;
    }

    /**
     * 开屏广告配置（data.openadvert）：Switch 为自有广告开关，radio 为 "baidu" 时用百度开屏，value 为展示秒数。
     */
    public void loadAdsConfig(Context context, RequestCallback<ServerAdsConfig, AdsConfig> callback) {
        ApiCall.get("config/ads.json", null, ServerAdsConfig.class, new ApiCall.Converter<ServerAdsConfig, AdsConfig>() {
            @Override
            public AdsConfig convert(ServerAdsConfig server) {
                if (server.data == null || server.data.openadvert == null) {
                    return null;
                }
                ServerAdsConfig open = server.data.openadvert;
                AdsConfig config = new AdsConfig();
                config.setOwnAdEnabled(open.Switch);
                config.setBaiduAd("baidu".equals(open.radio));
                config.setShowSeconds(NumberUtils.toInt(open.value));
                return config;
            }
        }, callback);
    }

    /**
     * 底部 tab 的皮肤：首页（小视频）、帖子、发现、账户四个 tab。
     */
    public void fetchTabUi(Context context, RequestCallback<ServerTabUi, AppTheme> callback) {
        ApiCall.get("config/tabui.json", null, ServerTabUi.class, new ApiCall.Converter<ServerTabUi, AppTheme>() {
            @Override
            public AppTheme convert(ServerTabUi server) {
                if (server.data == null) {
                    return null;
                }
                AppTheme theme = new AppTheme();
                ArrayList<TabItem> items = new ArrayList<>();
                ServerTabUi[] tabs = {server.data.videoicon, server.data.homeicon, server.data.circleicon, server.data.accounticon};
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i] != null) {
                        TabItem item = new TabItem();
                        item.setIndex(i);
                        item.setTabName(tabs[i].title);
                        item.setNormalIcon(tabs[i].smallimgUrl);
                        item.setSelectIcon(tabs[i].selectSmallimgUrl);
                        item.setWidth(NumberUtils.toInt(tabs[i].smallwidth));
                        item.setHeight(NumberUtils.toInt(tabs[i].smallgheight));
                        item.setSelectWidth(NumberUtils.toInt(tabs[i].selectSmallwidth));
                        item.setSelectHeight(NumberUtils.toInt(tabs[i].selectSmallgheight));
                        item.setSwicth(tabs[i].Switch);
                        items.add(item);
                    }
                }
                theme.setTabItemList(items);
                return theme;
            }
        }, callback);
    }

    public void fetchSwitchConfig(Context context, RequestCallback<ServerSwitchConfig, ServerSwitchConfig> callback) {
        ApiCall.get("config/switch.json", null, ServerSwitchConfig.class, new ApiCall.Converter<ServerSwitchConfig, ServerSwitchConfig>() {
            @Override
            public ServerSwitchConfig convert(ServerSwitchConfig server) {
                return server.data;
            }
        }, callback);
    }

    /**
     * 数据刷新时间（毫秒），没有时为 0
     */
    public void fetchDataRefreshTime(Context context, RequestCallback<ServerDataRefreshTime, Long> callback) {
        ApiCall.get("config/refreshtime.json", null, ServerDataRefreshTime.class, new ApiCall.Converter<ServerDataRefreshTime, Long>() {
            @Override
            public Long convert(ServerDataRefreshTime server) {
                return server.data == null ? 0L : NumberUtils.toLong(server.data.refreshTime);
            }
        }, callback);
    }

    /**
     * 视频上传配置：视频分类
     */
    public void fetchVideoUploadConfig(Context context, boolean refresh, RequestCallback<ServerVideoUploadConfig, List<Type>> callback) {
        ApiCall.get("config/videoupload.json", null, ServerVideoUploadConfig.class, new ApiCall.Converter<ServerVideoUploadConfig, List<Type>>() {
            @Override
            public List<Type> convert(ServerVideoUploadConfig server) {
                List<Type> types = new ArrayList<>();
                if (server.data != null && server.data.videoText != null) {
                    for (ServerVideoCate cate : server.data.videoText) {
                        Type type = new Type();
                        type.setId(cate.categoryId);
                        type.setTitle(cate.categoryName);
                        types.add(type);
                    }
                }
                return types;
            }
        }, callback);
    }

    /**
     * 检查新版本：服务端版本号大于本应用时有更新
     */
    public void checkUpdate(final Context context, RequestCallback<ServerUpateInfo, UpdateInfo> callback) {
        ApiCall.get("config/update.json", null, ServerUpateInfo.class, new ApiCall.Converter<ServerUpateInfo, UpdateInfo>() {
            @Override
            public UpdateInfo convert(ServerUpateInfo server) throws Exception {
                ServerUpateInfo result = server.result;
                int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (result == null || NumberUtils.toInt(result.versionCode) <= current) {
                    return null;
                }
                UpdateInfo info = new UpdateInfo();
                info.hasUpdate = true;
                info.versionCode = NumberUtils.toInt(result.versionCode);
                info.updateTitle = result.upgreadeTitle;
                info.updateContent = result.upgreadeInfo;
                info.url = result.url;
                info.size = NumberUtils.toLong(result.fileSize);
                info.isForce = "1".equals(result.isForce);
                return info;
            }
        }, callback);
    }
}
