/*
 * Fetches start-up settings through ServerCall.enqueue. Each method passes an ApiClient request
 * together with a Converter whose convert builds the app-side object and whose code and msg expose
 * the bean's status fields. Converters read numeric strings with NumberUtils, which gives 0 for
 * null or non-numeric text, so a malformed number never throws. loadAdsConfig also writes the
 * list-ad switch into ConfigManager as a side effect, and checkUpdate compares the server version
 * with the installed one, read before the request.
 */
package com.lannonex.activity.module.home.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.AdsConfig;
import com.lannonex.activity.common.bean.AdsSwitchConfig;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.serverbean.ServerAdsConfig;
import com.lannonex.activity.common.serverbean.ServerDataRefreshTime;
import com.lannonex.activity.common.serverbean.ServerSwitchConfig;
import com.lannonex.activity.common.serverbean.ServerTabUi;
import com.lannonex.activity.common.serverbean.ServerUpateInfo;
import com.lannonex.activity.common.serverbean.ServerVideoCate;
import com.lannonex.activity.common.serverbean.ServerVideoUploadConfig;
import com.lannonex.activity.utils.ConfigManager;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ServerCall;
import com.lannonex.activity.utils.update.UpdateInfo;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版的启动设置：底部导航的图标（皮肤）、数据刷新间隔、版本更新、视频上传设置、功能开关。
 */
public class AppThemeApi {

    /**
     * Single shared instance; the class keeps no state of its own.
     */
    private static final AppThemeApi INSTANCE = new AppThemeApi();

    public static AppThemeApi getInstance() {
        return INSTANCE;
    }

    /**
     * 开屏广告配置（data.openadvert）：Switch 为自有广告开关，radio 为 "baidu" 时用百度开屏，value 为展示秒数。
     * 列表广告的开关（data.flowadvert）交给 ConfigManager。
     */
    public void loadAdsConfig(Context context, RequestCallback<ServerAdsConfig, AdsConfig> callback) {
        ServerCall.enqueue(ApiClient.getInstance().getAdsConfig(), new ServerCall.Converter<ServerAdsConfig, AdsConfig>() {
            @Override
            public AdsConfig convert(ServerAdsConfig server) {
                // The list-ad switch is stored before the open-ad check, so ConfigManager is
                // updated even when the answer carries no openadvert and convert returns null.
                if (server.data != null && server.data.flowadvert != null) {
                    AdsSwitchConfig flow = new AdsSwitchConfig();
                    flow.setAdsOpen(server.data.flowadvert.Switch);
                    // Only the exact lowercase text "baidu" selects Baidu ads; any other radio
                    // value, or null, gives false.
                    flow.setBaiduAdsOpen("baidu".equals(server.data.flowadvert.radio));
                    ConfigManager.getInstance().setAdsSwitchConfig(flow);
                }
                if (server.data == null || server.data.openadvert == null) {
                    return null;
                }
                ServerAdsConfig open = server.data.openadvert;
                AdsConfig config = new AdsConfig();
                config.setOwnAdEnabled(open.Switch);
                config.setBaiduAd("baidu".equals(open.radio));
                // value is parsed with NumberUtils.toInt, so "5" gives 5, while null or "5s" gives
                // 0.
                config.setShowSeconds(NumberUtils.toInt(open.value));
                return config;
            }

            // code and msg give ServerCall this bean's status and message fields, and every method
            // here supplies them the same way.
            @Override
            public String code(ServerAdsConfig server) {
                return server.code;
            }

            @Override
            public String msg(ServerAdsConfig server) {
                return server.msg;
            }
        }, callback);
    }

    /** The bottom tabs' icons as an AppTheme (no items when the server sets none). */
    public void fetchTabUi(Context context, RequestCallback<ServerTabUi, AppTheme> callback) {
        ServerCall.enqueue(ApiClient.getInstance().getTabUi(), new ServerCall.Converter<ServerTabUi, AppTheme>() {
            @Override
            public AppTheme convert(ServerTabUi server) {
                // An AppTheme is returned even when data is missing, with no tab items added in
                // that case.
                AppTheme theme = new AppTheme();
                ServerTabUi data = server.data;
                if (data != null) {
                    // The array order fixes each tab's index: home 0, video 1, circle 2, post 3,
                    // account 4. A missing icon is skipped without shifting the rest, so with no
                    // video icon the list holds indexes 0, 2, 3 and 4.
                    ServerTabUi[] icons = {data.homeicon, data.videoicon, data.circleicon, data.posticon, data.accounticon};
                    for (int i = 0; i < icons.length; i++) {
                        if (icons[i] != null) {
                            TabItem item = new TabItem();
                            item.setIndex(i);
                            item.setTabName(icons[i].title);
                            item.setNormalIcon(icons[i].smallimgUrl);
                            item.setSelectIcon(icons[i].selectSmallimgUrl);
                            // Sizes arrive as text, and a missing or non-numeric size becomes 0.
                            item.setWidth(NumberUtils.toInt(icons[i].smallwidth));
                            item.setHeight(NumberUtils.toInt(icons[i].smallgheight));
                            item.setSelectWidth(NumberUtils.toInt(icons[i].selectSmallwidth));
                            item.setSelectHeight(NumberUtils.toInt(icons[i].selectSmallgheight));
                            theme.getTabItemList().add(item);
                        }
                    }
                }
                return theme;
            }

            @Override
            public String code(ServerTabUi server) {
                return server.code;
            }

            @Override
            public String msg(ServerTabUi server) {
                return server.msg;
            }
        }, callback);
    }

    /** How long (seconds) list data stay fresh. */
    public void fetchDataRefreshTime(Context context, RequestCallback<ServerDataRefreshTime, Long> callback) {
        ServerCall.enqueue(ApiClient.getInstance().getDataRefreshTime(), new ServerCall.Converter<ServerDataRefreshTime, Long>() {
            @Override
            public Long convert(ServerDataRefreshTime server) {
                // Missing data gives null rather than 0, while an unparsable refreshTime gives 0L.
                return server.data == null ? null : NumberUtils.toLong(server.data.refreshTime);
            }

            @Override
            public String code(ServerDataRefreshTime server) {
                return server.code;
            }

            @Override
            public String msg(ServerDataRefreshTime server) {
                return server.msg;
            }
        }, callback);
    }

    /** The newest version, compared with the installed one; hasUpdate false when the installed one is the newest. */
    public void checkUpdate(final Context context, RequestCallback<ServerUpateInfo, UpdateInfo> callback) {
        // The installed versionCode is read once, before the request. It is both sent with the
        // request and used for the comparison in convert.
        final int installed = installedVersion(context);
        ServerCall.enqueue(ApiClient.getInstance().checkUpdate(installed), new ServerCall.Converter<ServerUpateInfo, UpdateInfo>() {
            @Override
            public UpdateInfo convert(ServerUpateInfo server) {
                UpdateInfo info = new UpdateInfo();
                ServerUpateInfo r = server.result;
                // Without result, the UpdateInfo keeps its default field values.
                if (r != null) {
                    // versionName is filled with the same raw versionCode text. hasUpdate holds
                    // only for a strictly larger number: with 120 installed, a server value of
                    // "121" gives true, while "120" or "abc" (parsed as 0) gives false.
                    info.versionCode = NumberUtils.toInt(r.versionCode);
                    info.versionName = r.versionCode;
                    info.hasUpdate = info.versionCode > installed;
                    // A forced update is set only by "1" or "true"; "TRUE", "yes" or null leave it
                    // false.
                    info.isForce = "1".equals(r.isForce) || "true".equals(r.isForce);
                    info.url = r.url;
                    info.updateContent = r.upgreadeInfo;
                    info.updateTitle = r.upgreadeTitle;
                    info.size = NumberUtils.toLong(r.fileSize);
                }
                return info;
            }

            @Override
            public String code(ServerUpateInfo server) {
                return server.code;
            }

            @Override
            public String msg(ServerUpateInfo server) {
                return server.msg;
            }
        }, callback);
    }

    /** The video categories a new video can be filed under (as types with their titles). */
    public void fetchVideoUploadConfig(Context context, boolean refresh,
                                       RequestCallback<ServerVideoUploadConfig, List<Type>> callback) {
        ServerCall.enqueue(ApiClient.getInstance().getVideoUploadConfig(), new ServerCall.Converter<ServerVideoUploadConfig, List<Type>>() {
            @Override
            public List<Type> convert(ServerVideoUploadConfig server) {
                // Each category becomes a Type with only a title and an id. No data or no
                // videoText yields an empty list, never null.
                List<Type> types = new ArrayList<>();
                if (server.data != null && server.data.videoText != null) {
                    for (ServerVideoCate cate : server.data.videoText) {
                        Type type = new Type();
                        type.setTitle(cate.categoryName);
                        type.setId(cate.categoryId);
                        types.add(type);
                    }
                }
                return types;
            }

            @Override
            public String code(ServerVideoUploadConfig server) {
                return server.code;
            }

            @Override
            public String msg(ServerVideoUploadConfig server) {
                return server.msg;
            }
        }, callback);
    }

    public void fetchSwitchConfig(Context context, RequestCallback<ServerSwitchConfig, ServerSwitchConfig> callback) {
        ServerCall.enqueue(ApiClient.getInstance().getSwitchConfig(), new ServerCall.Converter<ServerSwitchConfig, ServerSwitchConfig>() {
            @Override
            public ServerSwitchConfig convert(ServerSwitchConfig server) {
                // The nested data bean is handed on as it is, or null when the answer has none.
                return server.data;
            }

            @Override
            public String code(ServerSwitchConfig server) {
                return server.code;
            }

            @Override
            public String msg(ServerSwitchConfig server) {
                return server.msg;
            }
        }, callback);
    }

    /**
     * Falls back to 0 when the package can't be found, so any positive server versionCode then
     * counts as an update.
     */
    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
