/*
 * Stand-in for the networkbench (Tingyun) APM SDK's foreground monitor
 * (com.networkbench.agent.impl.background.NBSApplicationStateMonitor). APM does nothing visible: it
 * only counts the screens started and not yet stopped.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private int startedActivities;

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
        startedActivities++;
    }

    public void activityStopped(String name) {
        startedActivities = Math.max(0, startedActivities - 1);
    }
}
