/*
 * Drives the push path end to end under Robolectric: a pass-through JSON payload is wrapped as a
 * transmit message, started on MopPushIntentService, and the shadow NotificationManager is polled
 * until the resulting notification appears. The notification's content intent and first action are
 * then unwrapped from their PendingIntents and started as activities, so the click and close paths
 * run on the intents the app itself built. Counts of one and zero are read after each test's own
 * push.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lannonex.activity.bean.PushBean;
import com.lannonex.activity.module.push.PushCancelActivity;
import com.lannonex.activity.module.push.PushClickActivity;
import com.lannonex.moppush.service.MopPushIntentService;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewerPushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Hands a pass-through message to the Getui stand-in, as its server would. */
	private void push(String json) throws Exception {
		// The payload goes in as UTF-8 bytes so the Chinese title and text survive; the other
		// constructor values are fixed and no assertion reads them.
		GTTransmitMessage message = new GTTransmitMessage("app", "task1", "msg1", json.getBytes(StandardCharsets.UTF_8),
				app.getPackageName(), "cid1");
		// The event extra selects the message-data branch of the intent service, and the message
		// itself travels in EXTRA_MESSAGE.
		Intent intent = new Intent(app, MopPushIntentService.class).putExtra(GTIntentService.EXTRA_EVENT,
				GTIntentService.EVENT_MESSAGE_DATA).putExtra(GTIntentService.EXTRA_MESSAGE, message);
		// create then startCommand runs the service's lifecycle directly, yet the tests still poll
		// for the notification afterwards instead of reading it at once.
		Robolectric.buildService(MopPushIntentService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Polls through Screens.waitFor until exactly one notification is posted, so a duplicate
	 * notification would also fail this check.
	 */
	private boolean notificationShown() throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(notifications).getAllNotifications().size() == 1;
			}
		});
	}

	/** A message reaches MopPushReceiver and shows a notification; its tap opens the post it names through SkipActivity. */
	@Test
	public void messageShowsANotificationWhoseTapOpensThePost() throws Exception {
		// type "1" and rowKey "5001" are what later appear as push type 1 and sub id 5001 on the
		// PushBean handed to SkipActivity.
		push("{\"title\":\"热帖推荐\",\"content\":\"夏日活动开始啦\",\"type\":\"1\",\"rowKey\":\"5001\",\"jsonUrl\":\"http://m.forum.example/p/5001.json\"}");
		assertTrue(notificationShown());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("热帖推荐", shadowOf(shown).getContentTitle().toString());
		assertEquals("夏日活动开始啦", shadowOf(shown).getContentText().toString());

		// The intent saved in the PendingIntent is the one a tap would fire, so starting it
		// reproduces the user's tap without a notification shade.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(PushClickActivity.class.getName(), tap.getComponent().getClassName());
		Screens.start(PushClickActivity.class, tap);
		Intent skip = Screens.nextStarted();
		assertEquals("com.lannonex.activity.module.push.SkipActivity", skip.getComponent().getClassName());
		PushBean bean = (PushBean) skip.getSerializableExtra("pushBean");
		assertEquals(1, bean.getPushType());
		assertEquals(5001L, bean.getSubId());
		assertEquals(1, bean.getProductSource());
		assertEquals("http://m.forum.example/p/5001.json", bean.getJsonUrl());
		// The count falling to 0 after PushClickActivity runs shows that opening the post also
		// clears the notification.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	/** The notification's close action (PushCancelActivity) takes it away. */
	@Test
	public void closeActionCancelsTheNotification() throws Exception {
		push("{\"title\":\"新消息\",\"content\":\"有人回复了你\",\"type\":\"2\",\"rowKey\":\"7\"}");
		assertTrue(notificationShown());
		// actions[0] is taken as the close action, so the order in which the notification adds its
		// actions matters here.
		PendingIntent close = shadowOf(notifications).getAllNotifications().get(0).actions[0].actionIntent;
		Intent cancel = shadowOf(close).getSavedIntent();
		assertEquals(PushCancelActivity.class.getName(), cancel.getComponent().getClassName());
		Screens.start(PushCancelActivity.class, cancel);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	/** A message that names nothing to show (no title, no text) shows no notification. */
	@Test
	public void emptyMessageShowsNothing() throws Exception {
		// With neither title nor content the message must produce nothing; settle(300) waits a
		// fixed while instead of polling, because an absence gives no condition to wait for.
		push("{\"type\":\"1\",\"rowKey\":\"5001\"}");
		Screens.settle(300);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
