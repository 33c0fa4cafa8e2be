/*
 * Handles broadcasts carrying a PushBean under push_data and dispatches on its push type. Type 1
 * cancels the shown push through PushDispatcher, type 3 shows it, and type 4 stores the client id
 * before starting the main activity. A missing extra or any other type does nothing.
 */
package com.lannonex.activity.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannonex.activity.utils.PushPrefs;
import com.lannonex.moppush.business.bean.PushBean;

public class MopPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushBean push = (PushBean) intent.getSerializableExtra("push_data");
		if (push == null) return;
		switch (push.getPushType()){
			case 1:
				PushDispatcher.getInstance().cancelPush(context);
				break;
			case 3:
				PushDispatcher.getInstance().showPush(context, push);
				break;
			case 4:
			PushPrefs.saveClientId(push.getClientid());

			PushHelper.startMainActivity(context);
				break;
		}
	}
}
