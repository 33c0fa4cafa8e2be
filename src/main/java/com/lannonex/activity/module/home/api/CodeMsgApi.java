/*
 * Wraps three server calls. A keyed setting and the activity request go through ServerCall.enqueue
 * with Converters like AppThemeApi's, while a plate's post list goes through ApiCall.get on a
 * fixed path with query parameters. Each Converter builds the value the RequestCallback receives,
 * and numeric strings are parsed with NumberUtils, so bad or missing numbers become 0.
 */
package com.lannonex.activity.module.home.api;

import android.content.Context;

import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerAppTheme;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerHotchpotch;
import com.lannonex.activity.module.home.model.AttentionRepository;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ServerCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按键名取服务器的设置值（如上报周期），以及参加活动的请求。
 */
public class CodeMsgApi {

    /**
     * Single shared instance with no state of its own.
     */
    private static final CodeMsgApi INSTANCE = new CodeMsgApi();

    public static CodeMsgApi getInstance() {
        return INSTANCE;
    }

    /** The setting under key; its cycle (seconds) comes back in an AppTheme. */
    public void fetchCodeConfig(Context context, String key, RequestCallback<ServerAppTheme, AppTheme> callback) {
        ServerCall.enqueue(ApiClient.getInstance().getCodeConfig(key), new ServerCall.Converter<ServerAppTheme, AppTheme>() {
            @Override
            public AppTheme convert(ServerAppTheme server) {
                // Only cycle and version are filled. Without data both stay at AppTheme's
                // defaults, and non-numeric text becomes 0.
                AppTheme theme = new AppTheme();
                if (server.data != null) {
                    theme.setCycle(NumberUtils.toLong(server.data.cycle));
                    theme.setVersion(NumberUtils.toLong(server.data.version));
                }
                return theme;
            }

            @Override
            public String code(ServerAppTheme server) {
                return server.code;
            }

            @Override
            public String msg(ServerAppTheme server) {
                return server.msg;
            }
        }, callback);
    }

    /** Tells the server the user joins the current activity. */
    public void requestActivity(Context context, RequestCallback<ServerCodeMsg, String> callback) {
        ServerCall.enqueue(ApiClient.getInstance().requestActivity(), new ServerCall.Converter<ServerCodeMsg, String>() {
            @Override
            public String convert(ServerCodeMsg server) {
                // The answer's data string is passed on as it is, or null when absent.
                return server.data;
            }

            @Override
            public String code(ServerCodeMsg server) {
                return server.code;
            }

            @Override
            public String msg(ServerCodeMsg server) {
                return server.msg;
            }
        }, callback);
    }

    // ---- plates area: a plate's posts ----

    /** One page (from 0) of the column's (a plate's) posts, sort "1001" by the newest reply, "1002" the newest post. */
    public void getPostList(Context context, final int page, int pageSize, final Column column, String sort,
                            RequestCallback<ServerHotchpotch, List<Post>> callback) {
        Map<String, String> params = new HashMap<>();
        // A null column sends an empty column id. All values go as strings, so page 2 and pageSize
        // 20 become "2" and "20".
        params.put("column", column == null ? "" : column.getColumnId());
        params.put("sort", sort);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        // This method uses ApiCall, so a code other than "0" reaches onFailure through the
        // reflection check whenever ServerHotchpotch has a public code field.
        ApiCall.get("/plate/posts.json", params, ServerHotchpotch.class, new ApiCall.Converter<ServerHotchpotch, List<Post>>() {
            @Override
            public List<Post> convert(ServerHotchpotch server) {
                // Each item becomes a Post through AttentionRepository.toPost and is tagged with
                // the requested column and page; missing data gives an empty list.
                List<Post> posts = new ArrayList<>();
                if (server.data != null) {
                    for (ServerHotchpotch item : server.data) {
                        Post post = AttentionRepository.toPost(item);
                        post.setColumn(column);
                        post.setPage(page);
                        posts.add(post);
                    }
                }
                return posts;
            }
        }, callback);
    }
}
