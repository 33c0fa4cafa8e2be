/*
 * Stand-in for the networkbench (Tingyun) APM SDK's marker of traced classes
 * (com.networkbench.agent.impl.api.v2.TraceFieldInterface). APM does nothing visible.
 */
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
