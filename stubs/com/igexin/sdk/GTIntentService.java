/*
 * Stand-in for the Getui push SDK's receiving service (com.igexin.sdk.GTIntentService). There is no
 * push server, so nothing arrives by itself; an intent started at this service hands one event to
 * the matching callback: extra EXTRA_EVENT names it (EVENT_CLIENT_ID with String EXTRA_CLIENT_ID,
 * EVENT_MESSAGE_DATA / EVENT_NOTIFICATION_ARRIVED / EVENT_NOTIFICATION_CLICKED / EVENT_COMMAND_RESULT
 * with the message as Serializable EXTRA_MESSAGE, EVENT_ONLINE_STATE with boolean EXTRA_ONLINE,
 * EVENT_SERVICE_PID with int EXTRA_PID).
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Events in this stub come only from intents started at this service and are read from the extras
 * above; the SDK delivers them from its own push connection.
 */
public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_EVENT = "gt_event";
    public static final String EXTRA_CLIENT_ID = "gt_client_id";
    public static final String EXTRA_MESSAGE = "gt_message";
    public static final String EXTRA_ONLINE = "gt_online";
    public static final String EXTRA_PID = "gt_pid";

    public static final String EVENT_CLIENT_ID = "clientId";
    public static final String EVENT_MESSAGE_DATA = "messageData";
    public static final String EVENT_NOTIFICATION_ARRIVED = "notificationArrived";
    public static final String EVENT_NOTIFICATION_CLICKED = "notificationClicked";
    public static final String EVENT_COMMAND_RESULT = "commandResult";
    public static final String EVENT_ONLINE_STATE = "onlineState";
    public static final String EVENT_SERVICE_PID = "servicePid";

    public GTIntentService() {
        super("GTIntentService");
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_EVENT) == null) {
            return;
        }
        String event = intent.getStringExtra(EXTRA_EVENT);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (EVENT_CLIENT_ID.equals(event)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (EVENT_MESSAGE_DATA.equals(event) && message instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) message);
        } else if (EVENT_NOTIFICATION_ARRIVED.equals(event) && message instanceof GTNotificationMessage) {
            onNotificationMessageArrived(this, (GTNotificationMessage) message);
        } else if (EVENT_NOTIFICATION_CLICKED.equals(event) && message instanceof GTNotificationMessage) {
            onNotificationMessageClicked(this, (GTNotificationMessage) message);
        } else if (EVENT_COMMAND_RESULT.equals(event) && message instanceof GTCmdMessage) {
            onReceiveCommandResult(this, (GTCmdMessage) message);
        } else if (EVENT_ONLINE_STATE.equals(event)) {
            onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
        } else if (EVENT_SERVICE_PID.equals(event)) {
            onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
        }
    }
}
