/*
 * Stand-in for the Baidu mobile ads SDK's splash-ad callback (com.baidu.mobads.SplashAdListener): told
 * how the splash ad went. The stand-in serves no ad, so only onAdFailed is ever called.
 */
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
