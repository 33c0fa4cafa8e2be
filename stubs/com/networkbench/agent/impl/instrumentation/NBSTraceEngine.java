/*
 * Stand-in for the networkbench (Tingyun) APM SDK's trace engine
 * (com.networkbench.agent.impl.instrumentation.NBSTraceEngine). APM does nothing visible: the name of
 * the last screen traced is only kept.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    private static volatile String lastTrace;

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
        lastTrace = name;
    }
}
