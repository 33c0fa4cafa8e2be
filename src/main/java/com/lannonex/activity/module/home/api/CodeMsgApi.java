package com.lannonex.activity.module.home.api;

import android.content.Context;

import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.serverbean.ServerAppTheme;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.Collections;

/**
 * 按 key 取的客户端配置（如浏览记录、列表刷新的冷却周期）。
 */
public class CodeMsgApi {

    private static final CodeMsgApi INSTANCE = new CodeMsgApi();

    public static CodeMsgApi getInstance() {
        return INSTANCE;
    }

    /**
     * 配置 key 的值：data.cycle 为周期（秒）
     */
    public void fetchCodeConfig(Context context, String key, RequestCallback<ServerAppTheme, AppTheme> callback) {
        ApiCall.get("config/code.json", Collections.singletonMap("key", key), ServerAppTheme.class,
                new ApiCall.Converter<ServerAppTheme, AppTheme>() {
                    @Override
                    public AppTheme convert(ServerAppTheme server) {
                        if (server.data == null) {
                            return null;
                        }
                        AppTheme theme = new AppTheme();
                        theme.setCycle(NumberUtils.toLong(server.data.cycle));
                        return theme;
                    }
                }, callback);
    }

    // ---- posts area: the client activity dialog's tap ----

    /** 活动弹窗点击后通知服务端（码信息），之后打开活动页 */
    public void requestActivity(Context context, RequestCallback<ServerCodeMsg, String> callback) {
        com.lannonex.activity.module.home.model.CodeMsgModel.getInstance().getCodeMsg(context, callback);
    }
}
