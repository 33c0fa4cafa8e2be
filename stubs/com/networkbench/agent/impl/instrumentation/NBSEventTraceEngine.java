/*
 * Stand-in for the networkbench (Tingyun) APM SDK's event tracer
 * (com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine). APM does nothing visible: the
 * calls only count how many traced events are open.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {

    private static int openEvents;

    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object owner) {
        openEvents++;
    }

    public static void onClickEventExit() {
        openEvents = Math.max(0, openEvents - 1);
    }

    public static void onItemClickEnter(View view, int position, Object owner) {
        openEvents++;
    }

    public static void onItemClickExit() {
        openEvents = Math.max(0, openEvents - 1);
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
