/*
 * Stand-in for the Getui push SDK's manager (com.igexin.sdk.PushManager; the app calls its singleton
 * under a shrunk name, see stubs-map.md). Receipts of handled messages have no server to go to: they
 * are counted, and accepted when they name a task and a message.
 */
package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private int feedbackCount;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) {
            return false;
        }
        feedbackCount++;
        return true;
    }
}
