/*
 * Receives callbacks from the push SDK, turns each relevant event into a PushBean tagged with a
 * pushType code, and broadcasts it for the app to observe. Notification clicks become type 1 and
 * arrivals type 2, both filled by fillFromNotification. Pass-through payloads become type 3 via
 * dispatchPayload, and a new client id becomes type 4. Every path ends in broadcastBean, which
 * sends nothing while the configured action is empty. Pid, online-state and command callbacks are
 * ignored.
 */
package com.lannonex.moppush.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lannonex.moppush.util.PushLogger;
import com.lannonex.moppush.PushConfig;
import com.lannonex.moppush.business.bean.PushBean;

public class MopPushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }




    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        String appid = message.getAppid();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();
        String pkg = message.getPkgName();
        String cid = message.getClientId();

        //第三方回执调用
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid,90001);
        // sendFeedbackMessage runs before the null check on payload, so a receipt goes out even
        // for an empty message; its result is only logged, never acted on.
        PushLogger.log("mop_push","call sendFeedbackMessage = " + (result ? "success" : "failed"));

        PushLogger.log("mop_push",   "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg +
                "\ncid = " + cid);

        if (payload == null) {
            PushLogger.log("mop_push","receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset, since no encoding is given.
            String data = new String(payload);
            PushLogger.log("mop_push","receiver payload = " + data);
            //此处都是后台发起透传数据，需处理
            dispatchPayload(context,data, taskid, messageid);
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("mop_push", "onReceiveClientId -> " + "clientid = " + clientid);
        // A type 4 bean carries only pushType and clientid; all other fields stay null.
        PushBean pushBean = new PushBean();
        pushBean.setPushType(4);
        pushBean.setClientid(clientid);
        broadcastBean(pushBean);


    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        PushLogger.log("mop_push","arrived" + " title:" + msg.getTitle() + " content:" + msg.getContent());
        PushBean pushBean = new PushBean();
        pushBean.setPushType(2);
        fillFromNotification(pushBean,msg);
        broadcastBean(pushBean);

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

        PushLogger.log("mop_push","click" + " title:" + msg.getTitle() + " content:" + msg.getContent());
        PushBean pushBean = new PushBean();
        pushBean.setPushType(1);
        fillFromNotification(pushBean,msg);
        broadcastBean(pushBean);

    }

    /**
     * Copies the message id, task id, title and content; clientid and jsonData stay null.
     */
    private void fillFromNotification(PushBean pushBean, GTNotificationMessage notificationMessage) {
        pushBean.setMessageId(notificationMessage.getMessageId());
        pushBean.setTaskId(notificationMessage.getTaskId());
        pushBean.setTitle(notificationMessage.getTitle());
        pushBean.setContent(notificationMessage.getContent());
    }

    private void dispatchPayload(Context context, String data, String taskId, String messageId) {
        // A type 3 bean keeps the raw payload string in jsonData, while title, content and
        // clientid stay null.
        PushBean pushBean = new PushBean();
        pushBean.setPushType(3);
        pushBean.setTaskId(taskId);
        pushBean.setMessageId(messageId);
        pushBean.setJsonData(data);

        broadcastBean(pushBean);
    }

    private void broadcastBean(PushBean pushBean) {
        // The action is read on each call, so a change made in PushConfig after the service starts
        // still takes effect.
        String observerAction = PushConfig.getInstance().getAction();

        if (!TextUtils.isEmpty(observerAction)) {
            Intent intent = new Intent();
            intent.setAction(observerAction);
            // PushBean is Serializable, which lets it travel as the push_data extra.
            intent.putExtra("push_data", pushBean);
            sendBroadcast(intent);
        }
    }
}
