/*
 * Turns a pass-through push into a system notification and handles its taps. showPush parses the
 * push's jsonData into a PushMsg and posts it under one fixed id, with two activity intents that
 * carry the message. Tapping the content goes to PushClickActivity, and the close action goes to
 * PushCancelActivity. openPush then clears that notification and forwards the message to
 * SkipActivity as a PushBean.
 */
package com.lannonex.activity.module.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.PushBean;

/**
 * 推送消息的显示与点击：透传消息（jsonData 为 PushMsg 的 JSON）显示为一条通知，点击经
 * PushClickActivity 打开消息所指的帖子，“关闭”经 PushCancelActivity 消退通知。
 */
public class PushDispatcher {

    private static final String CHANNEL_ID = "mop_push";
    /**
     * Every push is posted under this one id, so a new push replaces any still showing and
     * cancelPush clears whichever is there.
     */
    private static final int NOTIFICATION_ID = 1001;

    private static final PushDispatcher INSTANCE = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 显示透传消息的通知
     */
    public void showPush(Context context, com.lannonex.moppush.business.bean.PushBean push) {
        PushMsg msg = null;
        try {
            msg = new Gson().fromJson(push.getJsonData(), PushMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A message that fails to parse, or that has neither title nor content, is dropped without
        // a notification.
        if (msg == null || (TextUtils.isEmpty(msg.getTitle()) && TextUtils.isEmpty(msg.getContent()))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26; creating the same channel again leaves the existing
            // one in place.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, PushClickActivity.class).putExtra("push_msg", msg),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent already held, so
        // both actions always carry the latest message.
        PendingIntent cancel = PendingIntent.getActivity(context, 1,
                new Intent(context, PushCancelActivity.class).putExtra("push_msg", msg),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setAutoCancel(true)
                .setContentIntent(open)
                .addAction(0, "关闭", cancel);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 消退推送通知
     */
    public void cancelPush(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    /**
     * 点击推送：经 SkipActivity 打开消息所指的帖子（首页未运行时先经启动页）。
     */
    public void openPush(Activity activity, PushMsg msg) {
        cancelPush(activity);
        PushBean bean = new PushBean();
        bean.setPushType(1);
        bean.setJsonUrl(msg.getJsonUrl());
        try {
            // A non-numeric row key or type stops at the parse that fails, leaving that field and
            // any after it unset; SkipActivity is still started with the bean.
            bean.setSubId(Long.parseLong(msg.getRowKey()));
            bean.setProductSource(Integer.parseInt(msg.getType()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        activity.startActivity(new Intent(activity, SkipActivity.class).putExtra("pushBean", bean));
    }
}
