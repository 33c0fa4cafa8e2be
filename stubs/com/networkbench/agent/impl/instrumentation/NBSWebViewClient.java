/*
 * Stand-in for the networkbench (Tingyun) APM SDK's traced WebViewClient
 * (com.networkbench.agent.impl.instrumentation.NBSWebViewClient): a plain WebViewClient.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
