/*
 * Stand-in for the Sina Weibo SDK's single-sign-on handler (kept under its shrunk name
 * com.sina.weibo.sdk.a.a.a, the only name the app gives it). The app only declares a field of this
 * type and signs in to Weibo through the Umeng social stand-in, so it has no members.
 */
package com.sina.weibo.sdk.a.a;

public class a {
}
