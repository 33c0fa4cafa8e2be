/*
 * Receives JPush broadcasts and acts on them by action. A registration stores the JPush
 * registration id as the client id. A custom message is parsed in two JSON steps and, for push
 * type 3, posted on EventBus with the push flag set. An opened notification is parsed, handed to
 * SkipActivity and reported as a click. Received notifications and unknown actions are only
 * logged.
 */
package com.lannonex.activity.module.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lannonex.activity.bean.PushBean;
import com.lannonex.activity.bean.PushTransText;
import com.lannonex.activity.utils.AppUtils.UserTypeUtils;
import com.lannonex.activity.utils.PushPrefs;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.StatisticsUtils;

import org.greenrobot.eventbus.EventBus;

public class MopReceiver extends BroadcastReceiver {

	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched once per receiver instance, from the first context it sees.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			PushPrefs.saveClientId(JPushInterface.getRegistrationID(context));
			LogUtils.log("JPush用户注册成功:" + JPushInterface.getRegistrationID(context));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtils.log("接受到推送下来的自定义西安一外卖小哥疑猥亵小女孩 被女孩父亲捅死");
			// A missing bundle or extra leaves message empty or null, and TextUtils.isEmpty below
			// skips both cases.
			String message = bundle == null ? "" : bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtils.log("消息内容：" + message);
			if (!TextUtils.isEmpty(message)) {
				PushTransText push = null;
				// The payload is a PushBean whose transText is itself JSON for a PushTransText.
				// Malformed JSON at either step leaves push null, so nothing is posted.
				try {
					PushBean pushBean = new Gson().fromJson(message, PushBean.class);
					push = new Gson().fromJson(pushBean.getTransText(), PushTransText.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (push != null && push.getPushType() == 3) {
					EventBus.getDefault().post(push);
					UserTypeUtils.setPushFlag(true);
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.log("接受到推送下来的通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtils.log("用户点击打开了通知");

			String extra = bundle == null ? "" : bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!TextUtils.isEmpty(extra)) {
				PushBean push = null;
				try {
					push = new Gson().fromJson(extra, PushBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// SkipActivity is started even when parsing failed; its pushBean extra is then
				// null, and SkipActivity skips both the detail and the sticky post.
				// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
				// Activity.
				Intent i = new Intent(context, SkipActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("pushBean", push);
				i.putExtras(b);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

				//添加推送点击统计
				if (push != null) {
					StatisticsUtils.reportPushClick(push.getJsonUrl(),"detail","jpush","");
				}
			}

		}else {
			LogUtils.log("Unhandled intent - " + intent.getAction());
		}
		
	}

}
