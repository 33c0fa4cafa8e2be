/*
 * Keeps a static list of activities in the order callers add them, so the newest open one can be
 * found and a run of pages can be closed back to a named one. It also wraps the default EventBus
 * to register subscribers and to post plain or sticky events. The list and the bus are separate:
 * adding an activity does not register it, and each needs its own remove or unregister call.
 */
package com.lannonex.activity.utils;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面收集与跨页面的消息：收集的页面可一并关闭；消息经 EventBus 送给已登记的页面（更新信息为粘性消息，
 * 之后打开的首页也能收到）。
 */
public class ActivityCollector {

    /**
     * Index size()-1 is the newest page; callers must call remove themselves, or finished
     * activities stay referenced here.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        // The contains check keeps an activity in the list only once, so a single remove, which
        // drops the first match, clears it completely.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void addActivity(Activity activity) {
        add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void removeActivity(Activity activity) {
        remove(activity);
    }

    /** The most recently collected page still open, or null. */
    public static Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Pages already finishing are skipped; for example, if the newest is finishing, the
            // one added before it is returned.
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Closes the collected pages from the newest down to the first whose class name contains name (which stays). */
    public static void finishTo(String name) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // A substring match on the simple class name: "Main" matches MainActivity. The first
            // match from the top stops the loop, so it and every older page stay. When nothing
            // matches, every collected page is finished and the list ends empty.
            if (activity.getClass().getSimpleName().contains(name)) {
                return;
            }
            // Removing by index before finish() means a later remove(activity) from that page
            // finds nothing. Walking downward keeps the lower indices valid.
            activities.remove(i);
            activity.finish();
        }
    }

    public static void register(Object subscriber) {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postUpdateInfo(Object updateInfo) {
        // Sticky: EventBus keeps the last event of this class and delivers it to subscribers that
        // register afterwards.
        EventBus.getDefault().postSticky(updateInfo);
    }

    public static void stashMedia(Object media) {
        // An ordinary post, the same as postEvent; nothing is kept for later subscribers.
        EventBus.getDefault().post(media);
    }
}
