/*
 * Stand-in for the networkbench (Tingyun) APM SDK's fragment tracer
 * (com.networkbench.agent.impl.instrumentation.NBSFragmentSession). APM does nothing visible.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private int started;

    private NBSFragmentSession() {
    }

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name) {
        started++;
    }

    public void fragmentSessionStopped(String name, boolean visible) {
        started = Math.max(0, started - 1);
    }
}
