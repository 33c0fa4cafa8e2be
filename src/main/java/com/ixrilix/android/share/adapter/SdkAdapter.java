/*
 * Holds what every share adapter needs: the platform code, a mutable map of share entries and an
 * optional listener. Subclasses read entries from snsInfoMap, call checkSnsText to settle the text
 * before building a share, and report the outcome through sendShareFinish.
 */
package com.ixrilix.android.share.adapter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the share adapters: the platform (snsType), the share entries (snsInfoMap: AppKey, title,
 * text, url, clickurl, thumbnail, btye ...) and the listener told once when a share has finished.
 */
public abstract class SdkAdapter {

    /** Told when a share has finished: success, the platform and a message. */
    public interface ShareListener {
        void onShareFinish(boolean success, String snsType, String message);
    }

    /** Longest text handed to a platform. */
    private static final int MAX_TEXT_LENGTH = 512;

    public int snsType;
    public Map<String, Object> snsInfoMap;
    private final ShareListener shareListener;

    protected SdkAdapter(int snsType, Map<String, Object> snsInfoMap, ShareListener shareListener) {
        this.snsType = snsType;
        // A null map becomes an empty one, so entry lookups never need to check the map for null.
        this.snsInfoMap = snsInfoMap != null ? snsInfoMap : new HashMap<String, Object>();
        this.shareListener = shareListener;
    }

    /** Text falls back to the title when empty and is cut to the length the platforms take. */
    public void checkSnsText() {
        // The casts require the text and title entries to be strings; any other type throws
        // ClassCastException.
        String text = (String) snsInfoMap.get("text");
        if (TextUtils.isEmpty(text)) {
            // Empty means null or zero length, so a text of "" also falls back to the title.
            text = (String) snsInfoMap.get("title");
        }
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            // A 600-character text keeps characters 0 to 511.
            text = text.substring(0, MAX_TEXT_LENGTH);
        }
        // Written back even when both entries are missing, which leaves text null in the map.
        snsInfoMap.put("text", text);
    }

    public void sendShareFinish(boolean success, String snsType, String message) {
        // Without a listener, the finish is dropped.
        if (shareListener != null) {
            shareListener.onShareFinish(success, snsType, message);
        }
    }
}
