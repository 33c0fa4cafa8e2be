/*
 * Every public method funnels into record, which sends one event to MobclickAgent and joins the
 * remaining values into a single label. Methods with different names but the same arguments
 * produce identical events. The click, exposure, page, share and post methods put a fixed event
 * name first and shift their own arguments into the label. reportPlay also posts the play to the
 * server through DouYinRequest.
 */
package com.lannonex.activity.utils;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计打点：事件、点击、曝光、页面停留、分享、推送点击……都记给统计 SDK（友盟 {@link MobclickAgent}）。
 * 新版代码没有给统计的服务器地址，事件名之后的各项用 "|" 连成标签。
 */
public class StatisticsUtils {

    /**
     * Values are joined with '|' and nulls become empty text. For example, record("click", "home",
     * "tab", null) sends event click with label home|tab|, and with no values the label is empty.
     */
    private static void record(String event, Object... values) {
        StringBuilder label = new StringBuilder();
        for (Object value : values) {
            if (label.length() > 0) {
                label.append('|');
            }
            label.append(value == null ? "" : value);
        }
        MobclickAgent.onEvent(AppContext.getContext(), event, label.toString());
    }

    public static void onEvent(String event, String type, String value) {
        record(event, type, value);
    }

    public static void trackEvent(String event, String type, String value) {
        record(event, type, value);
    }

    public static void recordEvent(String event, String type, String value) {
        record(event, type, value);
    }

    public static void track(String event, String type, String value) {
        record(event, type, value);
    }

    /**
     * The duration becomes a third label part: ("ev", "t", "v", 1500) gives event ev with label
     * t|v|1500.
     */
    public static void track(String event, String type, String value, long duration) {
        record(event, type, value, duration);
    }

    /** A page's stay: interval in whole seconds ("" for the periodic ticks). */
    public static void track(String event, String type, String value, String interval) {
        record(event, type, value, interval);
    }

    public static void report(String event, String type, String value) {
        record(event, type, value);
    }

    public static void report(String event, String type, String value, long duration) {
        record(event, type, value, duration);
    }

    public static void onClickEvent(String event, String type, String value) {
        // The caller's event goes into the label under the fixed event click, unlike onEvent,
        // which uses it as the event name.
        record("click", event, type, value);
    }

    public static void reportClick(String name, String type, String value) {
        record("click", name, type, value);
    }

    public static void reportExposure(String name, String type, String value) {
        record("exposure", name, type, value);
    }

    public static void onPageEvent(String url, String type, String value) {
        record("page", url, type, value);
    }

    public static void reportPageClick(String page, String type, String value) {
        record("page_click", page, type, value);
    }

    public static void onShare(String url, String platform, String type) {
        record("share", url, platform, type);
    }

    public static void onShareEvent(String url, String platform, String type) {
        // All four share methods end in onShare and send identical events.
        onShare(url, platform, type);
    }

    public static void reportShare(String url, String platform, String type) {
        onShare(url, platform, type);
    }

    public static void statShare(String url, String platform, String type) {
        onShare(url, platform, type);
    }

    public static void reportPushClick(String url, String page, String channel, String label) {
        record("push_click", url, page, channel, label);
    }

    /** A post tapped in a list: the post, where it sits and how it was shown. */
    public static void onPostClick(Object post, Object from, String type, String position) {
        record("post_click", post, from, type, position);
    }

    /**
     * Uses the same post_click event as onPostClick, so the x and y values fill the label slots
     * that type and position use there; the event name cannot tell them apart.
     */
    public static void reportClick(Object post, Object from, String x, String y) {
        record("post_click", post, from, x, y);
    }

    public static void reportPostClick(Object post, Object from, String type, String position) {
        record("post_click", post, from, type, position);
    }

    /** Statistics set up when the home screen opens: a new session. */
    public static void init() {
        startSession();
    }

    public static void startSession() {
        // Sent with an empty label.
        record("session_start");
    }

    public static void reportLaunch() {
        record("launch");
    }

    public static void reportDevice() {
        // The label is the model string, then '|', then the API level number.
        record("device", android.os.Build.MODEL, android.os.Build.VERSION.SDK_INT);
    }

    public static void reportHeartbeat() {
        record("heartbeat");
    }

    public static void endPage() {
        record("page_end");
    }

    /** Records that what was gathered so far is handed on (the SDK keeps it). */
    public static void flush() {
        record("flush");
    }

    public static void reset() {
        // Only records a reset event; this class holds no state to clear.
        record("reset");
    }

    /** The page is gone: what it gathered is dropped. */
    public static void release() {
        reset();
    }

    // ---- video area: a short video's play (counted here and on the server) ----

    public static void reportPlay(com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity video,
                                  com.lannonex.activity.module.douyinvideo.bean.PlayRecord record,
                                  com.lannonex.activity.module.douyinvideo.callback.VideoPlayCallback callback) {
        // Logged even when the rowkey is null, giving the label play|null&…. The server post below
        // is skipped in that case.
        report("xiaoshipin", "play", video.getRowkey() + "&" + record);
        if (video.getRowkey() == null) {
            return;
        }
        // The server counts the play (the video's play count).
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        fields.put("rowkey", video.getRowkey());
        // The record is sent as its string form, and a null record becomes "null".
        fields.put("record", String.valueOf(record));
        com.lannonex.activity.module.douyinvideo.request.DouYinRequest.post("douyin/play.json", fields,
                com.lannonex.activity.common.serverbean.ServerCodeMsg.class,
                new com.lannonex.activity.module.douyinvideo.request.DouYinRequest.Converter<com.lannonex.activity.common.serverbean.ServerCodeMsg, String>() {
                    @Override
                    public String convert(com.lannonex.activity.common.serverbean.ServerCodeMsg server) {
                        // Keeps only the data field of the server reply.
                        return server.data;
                    }
                }, new net.gaoxin.easttv.framework.network.request.callback.RequestCallback<com.lannonex.activity.common.serverbean.ServerCodeMsg, String>() {
                });
    }
}
